package app.rules;

/**
 * Rule objects hold the keys from one section in the ini file
 * that describe a rule
 */
public class Rule 
{
	String productId=null;
	String maxVersion=null;
	String minVersion=null;
	String platform=null;
	String locale=null;
	String channel=null;
	String beta=null;
	String extra=null;
	String text=null;
	int flags=0;
	String note=null;
	String enabled;
	
	public Rule(String k,String v)
	{
		String chopped[];
		
		// The value must hold at least eight ';' separated fields or construction throws; locale
		// and channel are never set here, so those checks are always skipped.
		chopped=v.split(";");
		productId=chopped[0];
		platform=chopped[1];
		maxVersion=chopped[2];
		minVersion=chopped[3];
		beta=chopped[4];
		extra=chopped[5];
		text=chopped[6];
		// Stored text uses '|' for line breaks.
		text=text.replace('|','\n');		// put the linefeeds back in
		enabled=chopped[7];
		// An optional ninth field names the update's installer: a URL, or a file name on the
		// update (FTP) server. UpdateDialog downloads it from there.
		if (chopped.length > 8 && chopped[8].trim().length() > 0) {
			note=chopped[8].trim();
		}
	}

	/** The installer's location (URL or server file name), or null when the rule names none. */
	public String getDownloadLocation()
	{
		return note;
	}
	public boolean isEnabled()
	{
		if(enabled.equalsIgnoreCase("yes")) return(true);
		return(false);
	}
}
