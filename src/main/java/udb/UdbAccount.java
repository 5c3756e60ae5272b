/*
 * Holds the state of one UDB account together with its vendor licensing record, fills it from two
 * server replies, and writes it back out as URL query parameters. parseUdbResponse reads the
 * account fields from a JSON object and turns its date strings into milliseconds;
 * parseVendorResponse reads a semicolon-separated vendor reply into the current period, activation
 * count, renew and serial-number histories, status and alerts. recordActivation, advancePeriod and
 * hasChanged compare the current period with the subscription period and move it forward. The
 * constructor calls resetState, which creates the list objects the other methods use.
 */
package udb;

import java.text.SimpleDateFormat;
import java.time.ZonedDateTime;
import java.util.Calendar;
import java.util.Date;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

import app.core.MainController;
import app.util.FileUtil;

public class UdbAccount
{
   // instance fields...
   
   private MainController host;
   public String udbRef;
   public String udbCode;
   /**
    * Set true only at the end of a successful parseUdbResponse and cleared by resetDetails.
    */
   public boolean parsed = false;
   /**
    * Set true only when parseVendorResponse reads a success reply of at least 22 parts; cleared by
    * resetFields.
    */
   public boolean loaded = false;
   
   public String ensembleId;  // _id
   public boolean subscribed;  // subscribed
   public String createDate;
   public long createDateMillis;  // msec
   public String subscriptionStart;
   public long subscriptionStartMillis;  // msec
   public String subscriptionEnd;
   public long subscriptionEndMillis;  // msec
   public String organization;
   public String city;
   public String state;
   public String country;
   public int maxUsers;

   public PropertyList2 directors;
   public ActivationList license;

   // members defined in vendor accounts
   public boolean vendorStatus;
   public String vendorSN;
   public String vendorUserName;
   public String vendorOrganization;
   public long currentStartDate;
   public long currentEndDate;
   public int currentActivationCount;
   /**
    * Past activation periods, rebuilt from the vendor reply and extended by recordActivation.
    */
   public ActivationRangeList renewHistory;
   public ItemCountList snHistory;
   public String alerts;
   
   /**
    * Outcome of the last parseVendorResponse, reset to 0 by resetState and at the start of each
    * parse.
    */
   public Short statusCode;
   public String statusMessage;

   // instance methods...
   
   public String ensembleIdParam()
   {
       // Each param method returns one '&name=value' pair; toQueryString joins them in a fixed
       // order, so the result starts with '&' rather than '?'.
       return "&udbID=" + this.ensembleId;
   }
   
   private String udbStatusParam()
   {
       // Booleans are sent as '1' or '0'.
       return "&udbStatus=" + (subscribed ? "1" : "0");
   }
   
   private String createDateParam()
   {
       return "&udbCreateDateMSec=" + createDateMillis;
   }
   
   private String startDateParam()
   {
       return "&udbStartDateMSec=" + subscriptionStartMillis;
   }
   
   private String endDateParam()
   {
       return "&udbEndDateMSec=" + subscriptionEndMillis;
   }
   
   private String directorsParam()
   {
       // Relies on directors having been created by resetDetails.
       return "&udbDirectors=" + directors.toKeyValueString();
   }
   
   private String organizationParam()
   {
       return "&udbOrganization=" + organization;
   }
   
   private String cityParam()
   {
       return "&udbCity=" + city;
   }
   
   private String stateParam()
   {
       return "&udbState=" + state;
   }
   
   private String countryParam()
   {
       return "&udbCountry=" + country;
   }
   
   private String maxUsersParam()
   {
       return "&udbMaxUsers=" + maxUsers;
   }
   
   // vendor params
   
   public String vendorSNParam()
   {
       return "&pywareSN=" + vendorSN;
   }
   
   private String vendorUserNameParam()
   {
       return "&pywareUserName=" + vendorUserName;
   }
   
   private String vendorOrganizationParam()
   {
       return "&pywareOrganization=" + vendorOrganization;
   }
   
   private String currentStartDateParam()
   {
       return "&currentStartDate=" + currentStartDate;
   }
   
   private String currentEndDateParam()
   {
       return "&currentEndDate=" + currentEndDate;
   }
   
   private String currentActivationCountParam()
   {
       return "&currentActivationCount=" + currentActivationCount;
   }
   
   private String renewHistoryParam()
   {
       // Writes the history in the start:end:count form that ActivationRangeList.loadFromString
       // reads back.
       return "&renewHistory=" + renewHistory.toStorageString();
   }
   
   private String snHistoryParam()
   {
       return "&SNHistory=" + snHistory.serialize();
   }
   
   private String vendorStatusParam()
   {
       return "&pywareStatus=" + (vendorStatus ? "1" : "0");
   }
   
   private String alertsParam()
   {
       return "&alerts=" + alerts;
   }

   /**
    * return url query string for all Account fields.
    */
   public String toQueryString()
   {
       // eg, http://.../a/fn?p=v&p=v
       
       return ensembleIdParam() +
           udbStatusParam() +
           createDateParam() +
           startDateParam() +
           endDateParam() +
           directorsParam() +
           organizationParam() +
           cityParam() +
           stateParam() +
           countryParam() +
           maxUsersParam() +
           // vendor params
           vendorSNParam() +
           vendorUserNameParam() +
           vendorOrganizationParam() +
           currentStartDateParam() +
           currentEndDateParam() +
           currentActivationCountParam() +
           renewHistoryParam() +
           snHistoryParam() +
           vendorStatusParam() +
           alertsParam();
   }
   
    
    ///////////////////////////////
    // construction
    ///////////////////////////////
    
    public UdbAccount(MainController params)
    {
        // host must be set before resetState because resetFields reads the serial number, user and
        // name through it.
        host = params;
        resetState();
    }

    ///////////////////////////////
    // private methods
    ///////////////////////////////
    
    private void logDebug(String vm)
    {
    }
    
    /**
     * Turns a UDB date string into epoch milliseconds, or 0 for null or empty input. After
     * FileUtil.normalizeDate the text must hold a year-month-day part and an hour:minute:second
     * part separated by 'T'; a string without 'T' or with non-numeric pieces throws. formatDate,
     * parseMillisValue and parseDate repeat the same steps and differ only in what they return.
     */
    private long parseMillis(String vd)
    {
        if (vd == null)
            return 0;
        if (vd.isEmpty())
            return 0;
        
        vd = FileUtil.normalizeDate(vd);
        String[] ps = vd.split("T");
        String datePart = ps[0];
        String timePart = ps[1];

        String[] datePieces = datePart.split("-");
        String[] timePieces = timePart.split(":");
        
        Calendar calendar = Calendar.getInstance();
        // Calendar months start at zero, so month '03' is stored as 2; set keeps the current
        // milliseconds until they are zeroed after the offset step.
        calendar.set(
            Integer.parseInt(datePieces[0]),
            Integer.parseInt(datePieces[1]) - 1,
            Integer.parseInt(datePieces[2]),
            Integer.parseInt(timePieces[0]),
            Integer.parseInt(timePieces[1]),
            Integer.parseInt(timePieces[2]));
        
        // correct for server timezone
        Integer offsetInSeconds = ZonedDateTime.now().getOffset().getTotalSeconds();
        // Adds the local UTC offset, so a +02:00 offset adds 7,200,000 ms and a negative one
        // subtracts; the product fits an int because offsets are at most 18 hours, 64,800,000 ms.
        calendar.setTimeInMillis(calendar.getTimeInMillis() + (offsetInSeconds * 1000));

        // no ms is best
        calendar.set(Calendar.MILLISECOND, 0);
        
        return calendar.getTimeInMillis();
    }

   /**
    * Parses and shifts like parseMillis, then formats as weekday, month abbreviation, day, year,
    * 12-hour time, AM/PM marker and zone name in the default locale; null or empty gives ''.
    */
   final String formatDate(String vd)
   {
      if (vd == null)
         return "";
      if (vd.isEmpty())
         return "";

      // expects UDB format
      vd = FileUtil.normalizeDate(vd);
      String[] ps = vd.split("T");
      String datePart = ps[0];
      String timePart = ps[1];

      String[] datePieces = datePart.split("-");
      String[] timePieces = timePart.split(":");

      Calendar calendar = Calendar.getInstance();
      calendar.set(
          Integer.parseInt(datePieces[0]),
          Integer.parseInt(datePieces[1]) - 1,
          Integer.parseInt(datePieces[2]),
          Integer.parseInt(timePieces[0]),
          Integer.parseInt(timePieces[1]),
          Integer.parseInt(timePieces[2]));

        // correct for server timezone
        Integer offsetInSeconds = ZonedDateTime.now().getOffset().getTotalSeconds();
        calendar.setTimeInMillis(calendar.getTimeInMillis() + (offsetInSeconds * 1000));

      // no ms is best
      calendar.set(Calendar.MILLISECOND, 0);

      // format into readable string
      SimpleDateFormat sdf = new SimpleDateFormat("E, MMM-dd-yyyy hh:mm a z");
      String s = sdf.format(calendar.getTime());

      return s;
   }
   
   /**
    * Package-level twin of parseMillis, used by SongInfo for update dates; null or empty gives 0.
    */
   final long parseMillisValue(String vd)
   {
      if (vd == null)
         return 0;
      if (vd.isEmpty())
         return 0;

      // expects UDB format
      vd = FileUtil.normalizeDate(vd);
      String[] ps = vd.split("T");
      String datePart = ps[0];
      String timePart = ps[1];

      String[] datePieces = datePart.split("-");
      String[] timePieces = timePart.split(":");

      Calendar calendar = Calendar.getInstance();
      calendar.set(
          Integer.parseInt(datePieces[0]),
          Integer.parseInt(datePieces[1]) - 1,
          Integer.parseInt(datePieces[2]),
          Integer.parseInt(timePieces[0]),
          Integer.parseInt(timePieces[1]),
          Integer.parseInt(timePieces[2]));

        // correct for server timezone
        Integer offsetInSeconds = ZonedDateTime.now().getOffset().getTotalSeconds();
        calendar.setTimeInMillis(calendar.getTimeInMillis() + (offsetInSeconds * 1000));

      // no ms is best
      calendar.set(Calendar.MILLISECOND, 0);

      long ms = calendar.getTimeInMillis();
      
      return ms;
   }
   
   /**
    * Unlike the millisecond parsers, null or empty input yields the current time rather than the
    * epoch.
    */
   final Date parseDate(String vd)
   {
      Date result = new Date();
      if (vd == null)
          return result;  //------------------------------------------------------>
      
      if (vd.isEmpty())
          return result;  //------------------------------------------------------>

      // convert format from udb request
      vd = FileUtil.normalizeDate(vd);
      String[] ps = vd.split("T");
      String datePart = ps[0];
      String timePart = ps[1];

      // split date & time
      String[] datePieces = datePart.split("-");
      String[] timePieces = timePart.split(":");

      // convert to java calendar
      Calendar calendar = Calendar.getInstance();
      calendar.set(
          Integer.parseInt(datePieces[0]),
          Integer.parseInt(datePieces[1]) - 1,
          Integer.parseInt(datePieces[2]),
          Integer.parseInt(timePieces[0]),
          Integer.parseInt(timePieces[1]),
          Integer.parseInt(timePieces[2]));

      // correct for server timezone
      Integer offsetInSeconds = ZonedDateTime.now().getOffset().getTotalSeconds();
      calendar.setTimeInMillis(calendar.getTimeInMillis() + (offsetInSeconds * 1000));

      // no ms is good
      calendar.set(Calendar.MILLISECOND, 0);

      // convert calendar to Java date
      result = calendar.getTime();
      
      return result;
   }
   
   /**
    * Absent keys, and keys holding JSON null, become ''; present values are trimmed, so callers
    * never get null.
    */
   private String getStringField(JSONObject vc, String vn)
   {
      Object v = vc.get(vn);
      if (v == null)
         return "";
      return v.toString().trim();
   }
   
    ///////////////////////////////
    // public methods
    ///////////////////////////////

   /**
    * reset all udb values
    * 
    */
   public void resetState()
   {
      statusCode = (short)0;
      statusMessage = null;
      // resetFields refills the vendor fields from local values and recreates the histories;
      // resetDetails clears the UDB fields and recreates directors and the license list.
      resetFields();
      resetDetails();
   }
   
   /**
    * load from current local values and clear others
    */
   public void resetFields()
   {
      // The vendor identity comes from the local session, so these fields have values before any
      // reply is parsed.
      vendorSN = host.getGameWindow().getSerialNumber();
      vendorUserName = host.getSessionState().getFtpUser();
      vendorOrganization = host.getGameWindow().getLicensingString("Name", "");

      // vendor members
      currentStartDate = (long)0;
      currentEndDate = (long)0;
      currentActivationCount = 0;
      // Fresh lists replace the old ones rather than being cleared.
      renewHistory = new ActivationRangeList();
      snHistory = new ItemCountList();
      vendorStatus = false;
      
      alerts = "";
      
      loaded = false;
   }
   
   /**
    * clear all except user supplied values
    */
   public void resetDetails()
   {
      // UDB information
      udbCode = null;
      udbRef = null;
      ensembleId = null;
      subscribed = false;
      createDate = "";
      createDateMillis = 0;
      subscriptionStart = "";
      subscriptionStartMillis = 0;
      subscriptionEnd = "";
      subscriptionEndMillis = 0;
      organization = "";
      city = "";
      state = "";
      country = "";
      maxUsers = 0;
      directors = new PropertyList2();
      // The activation list is given this account and is recreated on every reset.
      license = new ActivationList(this);
      parsed = false;
   }
   
   /**
    * True when the subscription end is before now; after a reset the end is 0, so an unparsed
    * account counts as expired.
    */
   public boolean isExpired()
   {
      long t = System.currentTimeMillis();
      
      boolean result = (subscriptionEndMillis < t);
      
      return result;
   }
   
   /**
    * Same test on the vendor's current period end, which is also 0 after resetFields.
    */
   public boolean isCurrentPeriodOver()
   {
      long t = System.currentTimeMillis();
      
      boolean result = (currentEndDate < t);
      
      return result;
   }
   
   /**
    * True when the vendor's current period differs from the UDB subscription period in either
    * bound; right after advancePeriod it is false until either side changes.
    */
   public boolean hasChanged()
   {
      if (this.currentStartDate != this.subscriptionStartMillis)
         return true;  //------------------------------------------------------->

      if (this.currentEndDate != this.subscriptionEndMillis)
         return true;  //------------------------------------------------------->

      return false;
   }

   public boolean isSubscribed()
   {
       return subscribed;
   }
   
   public boolean isVendorActive()
   {
       return vendorStatus;
   }
   
   /**
    * Archives the current period before advancePeriod overwrites it; a period with a zero bound,
    * as after a reset, is not archived, and a period already listed keeps its old count.
    */
   public void recordActivation()
   {
      // save current values
      renewHistory.getOrAddRange(
          currentStartDate,
          currentEndDate,
          currentActivationCount);

      advancePeriod();
   }

   public void advancePeriod()
   {
      currentStartDate = subscriptionStartMillis;
      currentEndDate = subscriptionEndMillis;
      // A new period starts with one activation.
      currentActivationCount = 1;
   }
   
   /**
    * Gives the whole-day length of the current period, not the time left from now: an end
    * 216,000,000 ms (2.5 days) after the start gives 2, and a reset period gives 0.
    */
   public int getDaysRemaining()
   {
      long days = (currentEndDate - currentStartDate) / 86400000;
      return (int)days;
   }
   
   public void recordSN()
   {
       // Counts the current vendor serial in the serial-number history.
       snHistory.countItem(vendorSN);
   }
   
   public void applyAlerts(LicenseLimits vl)
   {
      // Replaces alerts with whatever the limits report for this account.
      alerts = vl.describeLimitExceeded(this);
   }
   
   /**
    * parse a semicolon separated server response into fields
    * @param vd
    * @throws UdbException
    */
   public void parseVendorResponse(String vd) throws UdbException
   {
      String[] p;
      short code;
      
      // Reply layout: part 0 is a return code, part 1 a message, and parts 12 to 21 the vendor
      // fields; parts 2 to 11 are not read. A trailing ';' gets a space appended before splitting
      // because String.split drops trailing empty parts, so '1;msg;' splits into three parts, not
      // two.
      logDebug("   parseAcmewareResponse: " + vd);
      
      // clear any old status
      statusCode = (short)0;
      statusMessage = null;
      
      // check for no valid string from request
      if (vd == null)
      {
         logDebug("Could not connect to Acmeware server.");
         // A null reply means no connection: the status is set and UdbException 31 is thrown.
         statusCode = ReturnCodes.codeMinusSixteen;
         statusMessage = "Unable to connect";
         throw new UdbException(31, statusMessage);  //>>>>>>>>>
      }
      
      // fixes split() issue when ends with delimiter
      if (vd.endsWith(";"))
         vd = vd + " ";
      
      // split on semi colons
      p = vd.split(";");
      
      // parse first part
      code = Short.parseShort(p[0].trim());
      
      // The code is parsed outside the try below, so a non-numeric first part throws
      // NumberFormatException to the caller. codeMinusThree stores the status and message and
      // returns without throwing, leaving the fields as they were.
      if (code == ReturnCodes.codeMinusThree)
      {
         statusCode = code;
         statusMessage = p[1];
         return;  //>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>
      }
      
      // Any code other than codeOne stores the status and message and throws UdbException 34; a
      // reply with no ';' has no p[1] and throws ArrayIndexOutOfBoundsException instead.
      if (code != ReturnCodes.codeOne)
      {
         statusCode = code;
         statusMessage = p[1];
         throw new UdbException(34, statusMessage);  //>>>>>>>>>>>>
      }
      
      // check return length
      if (p.length < 22)
          return;  //----------------------------------------------------->

      // A success reply shorter than 22 parts has already returned, leaving loaded unchanged. Only
      // NumberFormatException is caught; fields assigned before the failing part keep their new
      // values and loaded is not set.
      try
      {
         // parse remaining values when okay
         vendorSN = p[12].trim();
         vendorUserName = p[13].trim();
         vendorOrganization = p[14].trim();
         currentStartDate = Long.parseLong(p[15].trim());
         currentEndDate = Long.parseLong(p[16].trim());
         currentActivationCount = Integer.parseInt(p[17].trim());
         // A malformed history record can throw NumberFormatException, caught below, or
         // ArrayIndexOutOfBoundsException, which is not.
         renewHistory.loadFromString(p[18]);
         snHistory.parseList(p[19]);
         // Only an exact '1' marks the vendor active.
         vendorStatus = p[20].trim().equals("1");
          
         alerts = p[21].trim();
         
         loaded = true;
      }
      catch(NumberFormatException x)
      {
         // handle it
         statusCode = ReturnCodes.codeMinusSeventeen;
         statusMessage = "parseAcmewareResponse parsing error.";
         x.printStackTrace();
      }
   }
   
   /**
    * parse response from udb server into formatted fields.
    * 
    * @param parser
    * @param ensemble
    * @throws UdbException
    */
   public void parseUdbResponse(JSONParser parser, JSONObject ensemble) throws UdbException
   {
      
      // get the udb data for the Account
      try
      {
         // Any exception from these steps, such as an empty users_max, is rethrown as UdbException
         // 2; fields set before the failure keep their new values, and parsed stays false because
         // it is set last.
         ensembleId = getStringField(ensemble, "ensembleId");
         createDate = getStringField(ensemble, "createDate");
         organization = getStringField(ensemble, "name");
         city = getStringField(ensemble, "city");
         state = getStringField(ensemble, "state");
         country = getStringField(ensemble, "country");
         String s = getStringField(ensemble, "users_max");
         maxUsers = Integer.parseInt(s);
         directors.loadFromJson("directors", parser, ensemble);
         
         // Only the text 'true', in any case, counts as subscribed.
         subscribed = getStringField(ensemble, "subscribed").equalsIgnoreCase("true");
         subscriptionStart = getStringField(ensemble, "subscriptionStart");
         subscriptionEnd = getStringField(ensemble, "subscriptionEnd");
         // Milliseconds are derived after the strings are read, giving 0 for absent dates.
         createDateMillis = parseMillis(createDate);
         subscriptionStartMillis = parseMillis(subscriptionStart);
         subscriptionEndMillis = parseMillis(subscriptionEnd);
         
         parsed = true;
         
         logInfo("   after parseUDBResponse: parseData=" + ensemble);
      }
      catch (Exception x)
      {
         throw new UdbException(2, "Invalid information in UDB User Account.\n" + x.getMessage());  //>>>>>>>>>>
      }      
   }

    /**
     * info logging hook; does nothing
     * @param vt
     */
    public void logInfo(String vt)
    {
    }
}
