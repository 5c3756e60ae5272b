package udb;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * One band's printout data, sent as request parameters and filled from a semicolon-separated
 * server reply.
 */
public class UdbPrintRecord {



	public String udbBandName;
	public PrintJobList printJobs;
	public int jobLimit;
	public long createDate;
	public boolean parsed = false;
	public String alerts; // LicenseLimits.describePrintLimitExceeded()
	public Short responseCode;
	public String responseMessage;

	public String getBandNameParam() {
		// The band name is URL encoded so that & or = cannot change the query.
		try {
			return "&udbBandName=" + URLEncoder.encode(this.udbBandName, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private String getPrintJobsParam() {
		return "&printJobs=" + this.printJobs.serialize();
	}

	private String getAlertsParam() {
		return "&alerts=" + this.alerts;
	}

	private String getTotalJobsParam() {
		return "&udbtotalJobs=" + this.printJobs.size();
	}

	private String getCreateDateParam() {
		return "&udbCreateDate=" + this.createDate;
	}

	// all record fields as request parameters
	public String getQueryParams() {
		return getBandNameParam() + getPrintJobsParam() + getAlertsParam() + getTotalJobsParam() + getCreateDateParam();
	}

	public UdbPrintRecord()
	{
		super();
		this.reset();
	}

	private void recordError(String string) {

	}

	public void reset(){
		this.udbBandName = "";

		this.printJobs = new PrintJobList(this);
		this.jobLimit = 0;
		this.alerts = "";
		this.createDate =  System.currentTimeMillis();
		this.parsed = false;
		this.responseCode = (short) 0;
		this.responseMessage = null;
	}

	public void addPrintJob(String printFilename, String scoreTitle, int pageLength, int numSidegroups, int numPerfProps){
		this.printJobs.addJob(printFilename, scoreTitle, pageLength, System.currentTimeMillis(), numSidegroups, numPerfProps);		
	}

	public void setAlertsFrom(LicenseLimits limits){
		this.alerts = limits.describePrintLimitExceeded(this);		
	}
	/**
	 * The reply is status;band;jobs;alerts;limit. A success reply with fewer than four fields
	 * keeps the reset values and parsed stays false.
	 */
	public void parsePywareResponse(String text) throws UdbException {
		this.responseCode = (short) 0;
		this.responseMessage = null;
		if (text == null || text.isEmpty()){
			this.recordError("Could not connect to Pyware server.");
			// responseMessage is still null here, so the exception carries no message.
			this.responseCode = ReturnCodes.codeMinusSixteen;
			throw new UdbException(31, responseMessage); 
		}

		// a trailing space keeps the last empty field when splitting
		String cleanText = text.endsWith(";") ? text + " " : text;
		String[] tokens = cleanText.split(";");
		// A non-numeric status is reported as a parsing error, as the fields below are.
		try{
			short v = Short.parseShort(tokens[0].trim());
			// Not found returns normally so the caller can add a new record; other non-success codes
			// throw 34.
			if (v == ReturnCodes.codeMinusThree){
				this.responseCode = v ;
				this.responseMessage = tokens[1];
				return;
			}
			else if (v != ReturnCodes.codeOne) {// errorCode or Not Found
				this.responseCode = v ;
				this.responseMessage = tokens[1];
				throw new UdbException(34, responseMessage); 
			}
			else if (tokens.length < 4){
				return;
			}

			// ok to parse and
			this.udbBandName = tokens[1].trim();

			this.printJobs.parseJobs(tokens[2].trim());

			this.alerts = tokens[3].trim();
			// A missing limit (exactly four fields) or an empty limit gives 0, e.g. "0;Band;;;"
			// becomes limit 0.
			this.jobLimit = (tokens.length < 5 || tokens[4].trim().isEmpty()) ? 0 : Integer.parseInt(tokens[4].trim());	

			this.parsed = true;
		}catch (NumberFormatException e) {
			this.responseCode = ReturnCodes.codeMinusSeventeen;
			this.responseMessage = "parsePywareResponse parsing error.";
			throw new UdbException(34, responseMessage); 
		}
	}

	// convenience
	public void logMessage(String msg){
	}
}
