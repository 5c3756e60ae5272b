/*
 * Talks to the vendor server and keeps the local activation state. Each search, add and update
 * call builds a URL from serverUrl and a fixed path, posts the parameters of the UdbAccount or
 * UdbPrintRecord through postRequest, and hands the response text back to that object's parser.
 * Activation state, the band code and password, the temporary key and the check timestamps live in
 * the LicenseManager taken from the controller, and each setter saves storage at once. Activation
 * codes come from the temporary key and the serial; day codes are base-14 millisecond timestamps
 * prefixed by a checksum letter that decodeTimestamp verifies.
 */
package udb;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import app.core.DisplayUtil;
import app.core.LicenseManager;
import app.core.MainController;
import R.MessageDialog;

public class ActivationManager {
  private MainController host;
  private LicenseManager store;
  private UdbAccount account;  // User's Directors.
  private UdbPrintRecord printLicense;  // User's printout account
  /**
   * Null until setLimits is called; the add and update calls pass it on to applyAlerts or
   * setAlertsFrom.
   */
  private LicenseLimits limits;

  /**
   * Holds only the base address, which setServerUrl can replace before any request.
   */
  private String serverUrl = "https://www.vendor.example";

  private final String searchUdbPath = "/MasterPanel/UDBTables/UDB/searchudb.php";  
  private final String searchSnPath = "/MasterPanel/UDBTables/UDB/searchsn.php";
  private final String addPath = "/MasterPanel/UDBTables/UDB/add.php";    
  private final String updatePath = "/MasterPanel/UDBTables/UDB/update.php";  
  private final String deleteSnPath = "/MasterPanel/UDBTables/UDB/deletesn.php";  
  private final String deleteUdbIdPath = "/MasterPanel/UDBTables/UDB/deleteudbid.php";  

  private final String printSearchPath = "/MasterPanel/UDBTables/UDBPrintout/searchudb.php";  
  private final String printAddPath = "/MasterPanel/UDBTables/UDBPrintout/add.php";    
  private final String printUpdatePath = "/MasterPanel/UDBTables/UDBPrintout/update.php";
  private final String printDeletePath = "/MasterPanel/UDBTables/UDBPrintout/deleteudb.php";  

  
  //******* CONSTRUCTOR ***********
  public ActivationManager(MainController mc, UdbAccount acc, UdbPrintRecord po) {
    host = mc;
    store = mc.getGameWindow();
    account = acc;
    printLicense = po;
  }
  
  //*************** Private Methods **********************  
  // Logging is disabled.
  private void log(String msg) {
  }  

  /**
   * Posts params as UTF-8 without following redirects and returns the response lines joined
   * without line breaks. Any exception becomes UdbException 31, an empty body becomes 35, and the
   * connection is disconnected in both cases.
   */
  private String postRequest(String url, String params) throws UdbException {
    HttpsURLConnection urlCon = null;
    String retn = "";
    try {
      URL obj = new URL(url);
      urlCon = (HttpsURLConnection)obj.openConnection();
      urlCon.setDoOutput(true);
      urlCon.setInstanceFollowRedirects( false );
      urlCon.setRequestMethod( "POST" );
      urlCon.setUseCaches( false );
      DataOutputStream wr = new DataOutputStream(urlCon.getOutputStream());
      wr.write(params.getBytes("UTF-8"));
      BufferedReader in = new BufferedReader(
                    new InputStreamReader (urlCon.getInputStream()));

      String ln;
      while ((ln = in.readLine())!=null) {
        retn += ln;
      }
    }
    catch (Exception e) {
      e.printStackTrace();
      throw new UdbException(31,"Unable to connect with the Fieldnote Server.\n" + e.getMessage());
    }
    finally {
      if(urlCon!=null){
        urlCon.disconnect();
      }
    }
    // Reached only when no exception was thrown, so an empty retn here means the server sent no
    // content.
    if (retn.isEmpty()) {
      throw new UdbException(35,"No response from the Fieldnote Server.");
    }
    else return retn;
    
  }
  
  

 /***************************************************************************
 * searchUdb:
 *
 * @Comments:   Looks up the Directors account and parses the server response into it.
 */
  public void searchUdb(String bandName) throws UdbException {
  String url = serverUrl + searchUdbPath;
  
    // Do Post
    String retn = postRequest(url,account.ensembleIdParam());
    account.parseVendorResponse(retn);
    
  } 

 /***************************************************************************
 * addUdbRecord:   Will Create a NEW UDB Record 
 *
 * @Comments:   Will create a new UDB record and parse the server response.
 */
  public void addUdbRecord() throws UdbException  {
  String url = serverUrl + addPath;

    // These three steps change the account before toQueryString runs, so the posted query already
    // holds the new period, serial and alerts.
    account.advancePeriod();  // Need to set the end date period.
    account.recordSN();
    account.applyAlerts(limits);
    account.vendorStatus = true;
        
    //Do Post
    String retn = postRequest(url, account.toQueryString());
    account.parseVendorResponse(retn);

    // Reached only if the post and the parse did not throw, so a failed request leaves the
    // online-check clock unchanged.
    markOnlineCheck();  // Will reset timeout
    account.loaded = true;
  }

 /***************************************************************************
 * updateUdbRecord:
 *
 * @Comments:   Will Update Directors and other info at the directors level
 */
  public void updateUdbRecord() throws UdbException  {
  String url = serverUrl + updatePath;
  
    //Do Post
    account.recordSN();
    account.applyAlerts(limits);
    log("******* updatePywareRecord:\nURL=" + url + "\nParams=" + account.toQueryString());
    String retn = postRequest(url, account.toQueryString());
    account.parseVendorResponse(retn);
    markOnlineCheck();  // Will reset timeout
    account.loaded = true;
    }

  // Printout Registration *******************************************
 /***************************************************************************
 * searchPrintout:
 *
 * @Comments:   Looks up the printout record and parses the server response into it.
 */
  public void searchPrintout() throws UdbException {
  String url = serverUrl + printSearchPath;
  
    // Do Post
    String retn = postRequest(url, printLicense.getBandNameParam());
    printLicense.parsePywareResponse(retn);    
  } 
  

 /***************************************************************************
 * addPrintout:   Will Create a NEW printout record 
 */
  public void addPrintout() throws UdbException {
  String url = serverUrl + printAddPath;
    
    // Do Post
    String retn = postRequest(url, printLicense.getQueryParams());
    printLicense.parsePywareResponse(retn);    
  }

 /***************************************************************************
 * updatePrintout:
 *
 * @Comments:   Will Update the printout record
 */
  public void updatePrintout() throws UdbException {
  String url = serverUrl + printUpdatePath;
 
    // Alerts are copied from limits before serializing, so they travel in the posted parameters.
    printLicense.setAlertsFrom(limits);
    // Do Post
    String retn = postRequest(url,printLicense.getQueryParams());
    printLicense.parsePywareResponse(retn);    
  }
  
  //===== START SPECIAL LICENSE KEY FUNCTIONS =====
  
  public String[] getBandNames() {
    return store.getUDBUsers();
  }
  
  /**
   * Each change to the stored user list is written to storage at once.
   */
  public void storeSetting(String bandName, String bandCode, String bandPassword) {
    store.addUDBUser(bandName, bandCode, bandPassword);
    store.saveStorage();
  }
  
  public void removeSetting(String bandName) {
    store.removeUDBUser(bandName);
    store.saveStorage();
  }
  
  public String lookupBand(String bandName) {
    return store.getUDBUser(bandName);
  }
  

  
  //====== END Special License Key functions
  
  public String getBandCode() {
    return store.getLicensingString("UDBBandCode","");
  }
  
  public String getBandPassword() {
    return store.getLicensingString("UDBBandPassword","");
  }
  
  /**
   * Trims the input but not the stored value, and ignores case, so " ab12 " matches a stored
   * "AB12".
   */
  private boolean matchesBandCode(String bc) {
    bc = bc.trim();
    String ref = getBandCode();
    return (ref.equalsIgnoreCase(bc));
  }
  
  /**
   * Trimmed like the band code, but compared case-sensitively.
   */
  private boolean matchesBandPassword(String pw) {
    pw = pw.trim();
    String ref = getBandPassword();
    return (ref.equals(pw));
  }
  
  /**
   * With no check recorded the stored time is 0, so the result is the current epoch time and both
   * check tests below report a check as due.
   */
  public long getTimeSinceOnlineCheck() {
    long lastCheck = store.getLicensingLong("UDBLastOnlineCheckTime", 0);
    long timeout = System.currentTimeMillis() - lastCheck;
    return timeout;
  }
  
  public void markOnlineCheck() {
    store.setLicensingLong("UDBLastOnlineCheckTime", System.currentTimeMillis());
    store.saveStorage();
  }
   
  public boolean isLocallyActivated(String bandCode, String bandPassword) {
    // A zero activation time means none was recorded; the code and password are compared only
    // after that test passes.
    if (store.getLicensingLong("UDBLastActivationTime", 0L) == 0) {
      // No local activation recorded.
      return false;
    }
    if (!matchesBandCode(bandCode)) return false;
    if (!matchesBandPassword(bandPassword)) return false;
    
    return true;
  }
  
  
  public void deactivateLocally() {
    log("!!!deactivateLocalActivation called");
    // Only the time is cleared. The stored band code and password remain, but isLocallyActivated
    // returns false until setLocallyActivated runs again.
    store.setLicensingLong("UDBLastActivationTime", 0L);
    store.saveStorage();
  }
  
  public void setLocallyActivated() {
    log("!!!setLocallyActivated: bandCode=" + account.udbRef + " bandPassword=" + account.udbCode);
    // The account's udbRef and udbCode become the band code and password that isLocallyActivated
    // later compares against.
    store.setLicensingString("UDBBandCode", account.udbRef);
    store.setLicensingString("UDBBandPassword", account.udbCode);
    store.setLicensingLong("UDBLastActivationTime", System.currentTimeMillis());
    store.saveStorage();
  }

  public boolean isMandatoryOnlineCheck() {
    // The value is in milliseconds: 2246400000 is 26 days, against 5 days for the routine check
    // below.
    boolean bln = (getTimeSinceOnlineCheck() > 2246400000L);
    if (bln) log("!!!isManditoryOnlineCheck=true");
    return bln;
  }
  
  public boolean isRoutineOnlineCheck() {
    boolean bln = (getTimeSinceOnlineCheck() > 432000000L);
    if (bln) log ("!!!isRoutineOnlineCheck=true");
    return bln;
  }
  
  /**
   * Squares the temporary key, appends "1" to the serial, multiplies, reduces modulo 9999, adds 1
   * and pads to four digits. Key 3 with serial "1": 9 × 11 = 99, then 99 + 1 = 100, so the output
   * is "0100".
   */
  public String computeActivationCode(String sn) {
    int k = getTempKey();
    int key = (k * k);
    String s = sn + "1";
    // The serial must be digits only; otherwise parseInt throws NumberFormatException, which
    // isValidCode catches.
    int code = Integer.parseInt(s);
    
    // GET ACTIVATION CODE  
    code = key * code;     // Multiply KEY * CODE together.
    code = (code % 9999) + 1;
    String out = code + "";        // Return Activation Code

    // Padd with leading zeros
    while (out.length() < 4) {
      out = "0" + out;
    }
     
    return out;
  }
  
  public String getExpectedCode() {
    return computeActivationCode(getSerial());
  }
  
  public boolean isValidCode(String c) {
    if (c == null) return false;
    try {
      return c.equals(getExpectedCode());
    } catch (NumberFormatException e) {
      // A serial with no number (the demo's "None") has no key code, so no code matches it.
      return false;
    }
  }
  
  public int generateTempKey() {
    // Math.random() * 9999 lies in [0, 9999), so the stored key is 1 to 9999 and never the 0 that
    // getTempKey treats as missing.
    int n = (int)(Math.random() * 9999) + 1;
    store.setLicensingLong("UDBTempKeyCode", (long)n);
    store.saveStorage();
    return n;
  }
  
  public int getTempKey() {
    // Reuses the stored key, so the same key code is shown and used for codes until a new one is
    // generated.
    int n = (int)store.getLicensingLong("UDBTempKeyCode", 0L);
    if (n == 0) {
      n = generateTempKey();
    }
    
    return n;
  }
  
  public String getKeyCodeText() {
    String rslt = getTempKey() + "";
    // Pads to four digits, so key 42 becomes "Key Code: 0042".
    while (rslt.length() < 4) {
      rslt = "0" + rslt;
    }
    
    rslt = "Key Code: " + rslt;
    return rslt;
  }
  
  public String getSerial() {
    return store.getSerialNumber();
  }
  
  public boolean isValidSerial(String sn) {
    // Accepts a check letter from A to N followed by at least one base-14 digit (0-9, A-D); "C1A"
    // passes, while "O1A" and "C" fail.
    sn = sn.trim().toUpperCase();
    if (sn.length() < 2) return false;
    char c = sn.charAt(0);
    if ((c < 'A') || (c > 'N')) return false;
    sn = sn.substring(1);
    try {
      long l = Long.parseLong(sn,14);
      return true;
    }
    catch (Exception e) {
      return false;
    }
  }
  
  public long decodeTimestamp(String code) {
    code = code.trim().toUpperCase();
    if (!isValidSerial(code)) return 0L;
    char ck = code.charAt(0);
    code = code.substring(1);
    // The letter must equal computeChecksum of the remaining digits. For "C1A": '1' + 'A' = 49 +
    // 65 = 114, 114 % 14 = 2, and 2 + 65 gives 'C', so the method returns base-14 1A, which is 24.
    if (computeChecksum(code) != ck) return 0L;
    
    long rslt = 0L;
    try {
      rslt = Long.parseLong(code, 14);
    }
    catch (Exception e) {
      rslt = 0L;
    }

    return rslt;
  }
  
  /**
   * Returns true when time lies more than 14 days ahead of now or already in the past, so only a
   * timestamp within the next two weeks passes.
   */
  public boolean isTimeSkewed(long time) {
    // Check to see if number is too big or too small, maybe user change date or changed it 
    // too much
    if (time > (System.currentTimeMillis() + (14 * 24 * 60 * 60 * 1000))) {
      // Trying 2 WEEKS
      return true;
    }
    else if (time < System.currentTimeMillis()) {
      return true;
    }
    else {
      return false;
    }
  }  

  private char computeChecksum(String code) {
    int total = 0;
    for (int i=0; i<code.length(); i++) total += code.charAt(i);
    // Sums character codes, so the letter depends on which digits are present but not on their
    // order; the result always falls between 'A' and 'N'.
    total = (total % 14) + 65;   // checksum character is between A and N
    return (char)total;
  }
  
  public String createDayCode(String code) {
    // "#" followed by a number of days
    String tst = store.getSerialNumber();
    // Only the two listed serials may create day codes; any other serial gets null.
    if (!tst.equals("00001") && !tst.equals("00013")) return null;
    
    String rslt = null;
    if (!code.startsWith("#")) rslt = null;
    else if (code.length() < 2) rslt = null;
    else {
      long dq = 1L;   // Days
      // More than 14 days shows a message and returns null. Valid input such as "#3" becomes now
      // plus three days in milliseconds, written in upper-case base 14 with its checksum letter in
      // front, which decodeTimestamp reverses.
      int days = (Integer.parseInt(code.substring(1)));
      if (days > 14) {
        MessageDialog.showInfo(DisplayUtil.getMainFrame(), "Days cannot exceed 14.");
        return null;
      }
      else {
        // dq is a long and comes first, so the whole day product is computed in long arithmetic.
        code = (System.currentTimeMillis() + (dq * 24 * 60 * 60 * 1000 * days)) + "";
        code = Long.toString(Long.parseLong(code),14).toUpperCase();      // convert to Base 14 number in String format
        char c = computeChecksum(code);
        rslt = c + code;
      }
    }
    
    return rslt;
  }
  
  public void setPrintoutCode(String val) {
    store.setLicensingString("UDBPrintoutTempCode",val);
    store.saveStorage();
  }
  
  public String getPrintoutCode() {
    return store.getLicensingString("UDBPrintoutTempCode","");
  }
  
  public boolean isPrinterEnabled() {
    return store.getLicensingBoolean("UDBPrinterSwitch",false);
  }
  
  public boolean isAppExporterEnabled() {
    boolean bln = store.getLicensingBoolean("UDBAppExporterSwitch",false);
    if (!bln) return false;
    long lng = store.getLicensingLong("UDBAppExporterBlockFinish",0L);
    // Enabled requires the switch to be on and either no stored block finish (0) or a finish still
    // in the future.
    if ((lng > 0L) && (System.currentTimeMillis() > lng)) return false;
    
    return true;
  }

  public boolean isExporterBlockActive() {
    long start = store.getLicensingLong("UDBAppExporterBlockStart",0L);
    long finish = store.getLicensingLong("UDBAppExporterBlockFinish",0L);
    // Active only when both ends are stored and now lies strictly between them.
    if ((start == 0L) || (finish == 0L)) return false;
    long temp = System.currentTimeMillis();
    return (start < temp && finish > temp);
  }
  
  public void markAccessibilityCheck() {
    store.setLicensingLong("UDBLastAccessibilityCheck", System.currentTimeMillis());
    store.saveStorage();
  }
  
  public void setServerUrl(String s) {
    log("Fieldnote's SERVER_ADDRESS: " + s);
    serverUrl = s;
  }
  
  public void setLimits(LicenseLimits l) {
    limits = l;
  }

  
}
