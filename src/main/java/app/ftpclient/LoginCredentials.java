/*
 * Reads FTP, path-mapping and merchant settings from a ParameterFile that is decoded with the
 * given LineFilter. Path-like values store '|' in place of the FTP path separator, and the
 * constructor swaps it for the separator it reads first. Host names, user names, passwords and the
 * gateway URL are held only as base-36 digit pairs from encode, and the getters run decode on
 * every call to return plain text. lookupMapping resolves a downloaded file's local target through
 * the "source:target" entries of the downloaded file map.
 */
package app.ftpclient;

import app.util.FileUtil;
import app.util.LineFilter;
import app.util.ParameterFile;

import java.io.IOException;

/*
 * Параметры FTP-доступа, прочитанные из файла параметров. Учетные данные
 * хранятся в памяти в закодированном виде.
 */
public class LoginCredentials {

  public String localFtpDir;
  public String remoteRootDir;
  public String[] downloadedFileMap;
  public String[] uploadableFileMap;
  public String localDataFilesDefault;
  public String[] fileTypeNameMap;
  public String virtualHostName;
  public String shortFileTypeDesc;
  public boolean guestAccountAccess;
  public boolean showOfflineFiles;
  public char ftpPathSeparator;
  public boolean downloadsLockable;
  public boolean useVirtualHost;
  public String systemPrefsFileName;
  public String  accountPrefsFileName;
  public String headquartersRootDir;
  public String messagesFileName;
  private String encodedFtpHost;
  private String encodedFtpUser;
  private String encodedFtpPassword;
  private String encodedAltFtpUser;
  private String encodedAltFtpPassword;
  private String encodedCcLogin;
  private String encodedCcPassword;
  private String encodedCcGatewayUrl;
  private String encodedMailPassword;

  public LoginCredentials(String bin, LineFilter filter) throws IOException {
    ParameterFile store = new ParameterFile(bin, filter);

    // The separator must be read before any replace below uses it. An empty "FTP Path Separator"
    // value makes charAt(0) throw StringIndexOutOfBoundsException.
    ftpPathSeparator = store.getString("FTP Path Separator").charAt(0);
    localFtpDir = store.getString("Local FTP Dir").replace('|', ftpPathSeparator);
    remoteRootDir = store.getString("Remote Root Dir").replace('|', ftpPathSeparator);
    localDataFilesDefault = store.getString("Local Data Files Default").replace('|', ftpPathSeparator);
    downloadedFileMap = store.getList("Downloaded File Map");
    uploadableFileMap = store.getList("Uploadable File Map");
    fileTypeNameMap = store.getList("File Type Name Map");
    virtualHostName = store.getString("FTP Virtual Host Name");
    shortFileTypeDesc = store.getString("Short File Type Desc");
    guestAccountAccess = store.getBoolean("Guest Account Access");
    useVirtualHost = store.getBoolean("Use Virtual Host");
    showOfflineFiles = store.getBoolean("Show Offline Files");
    downloadsLockable = store.getBoolean("Downloads Lockable");
    accountPrefsFileName = store.getString("Account Prefs File Name");
    systemPrefsFileName = store.getString("System Prefs File Name");
    headquartersRootDir = store.getString("Headquarters Root Dir").replace('|', ftpPathSeparator);
    messagesFileName = store.getString("Messages File Name");
    // Each secret is encoded as soon as it is read, so the plain text is not kept in a field.
    encodedFtpHost = encode(store.getString("FTP Host Name"));
    encodedFtpUser = encode(store.getString("FTP User Name"));
    encodedFtpPassword = encode(store.getString("FTP Password"));
    encodedAltFtpUser = encode(store.getString("Alt FTP User Name"));
    encodedAltFtpPassword = encode(store.getString("Alt FTP Password"));
    encodedMailPassword = encode(store.getString("Mail Password"));

    //
    // Заменить '|' на разделитель пути FTP
    //
    for (int i = 0; i < downloadedFileMap.length; i++) {
      // The list entries are rewritten in place, so the arrays returned by getList end up holding
      // separator-converted paths.
      downloadedFileMap[i] = downloadedFileMap[i].replace('|', ftpPathSeparator);
    }
    for (int i = 0; i < uploadableFileMap.length; i++) {
      uploadableFileMap[i] = uploadableFileMap[i].replace('|', ftpPathSeparator);
    }

    encodedCcLogin = encode(store.getString("CC Merchant LogIn"));
    encodedCcPassword = encode(store.getString("CC Merchant Password"));
    // The gateway URL is separator-converted before encoding, so getCcGatewayUrl returns the
    // converted form.
    encodedCcGatewayUrl = encode(store.getString("CC Gateway URL").replace('|', ftpPathSeparator));
  }

  /*
   * Downloaded file map contains entries of the form "source:target".
   * Returns the target (lower case) of the entry whose source matches the
   * base name of the given source name, prefixed by baseDir if it is not null.
   */
  public String lookupMapping(String baseDir, String relativeSourceName) {
    // The base name is lower-cased and a colon is appended, so "Report.TXT" becomes the key
    // "report.txt:". Because the key includes the colon, an entry "report.txt.bak:x" does not
    // match it.
    String srcBaseName = FileUtil.fileName(relativeSourceName).toLowerCase();
    String key = srcBaseName + ':';
    for (int i = 0; i < downloadedFileMap.length; ++i) {
      String targetBaseName = downloadedFileMap[i].toLowerCase();
      // Only the first matching entry is used; null is returned when none matches.
      if (targetBaseName.startsWith(key)) {
        int colonPos = targetBaseName.indexOf(':');
        String baseName = targetBaseName.substring(colonPos + 1);
        // baseDir is joined without adding a separator: baseDir "data/" with entry
        // "report.txt:rep.dat" gives "data/rep.dat".
        return baseDir == null ? baseName : baseDir + baseName;
      }
    }
    return null;
  }

  /*
   * Each character (as a byte) is written as a two-digit base-36 number.
   */
  private String encode(String plain) {
    StringBuffer pwdBufer = new StringBuffer(plain);
    StringBuffer encBuffer = new StringBuffer();

    for (int j = 0; j < pwdBufer.length(); j++) {
      // 'A' is 65 = 1×36 + 29, which gives "1t". A value below 36, such as a tab (9), gets a
      // leading zero to become "09", so every character takes exactly two digits.
      String hex = Integer.toString((byte) pwdBufer.charAt(j), 36);
      if (hex.length() == 1) hex = "0" + hex;
      encBuffer.append(hex);
    }
    return encBuffer.toString();
  }

  private String decode(String enc) {
    StringBuffer buffer = new StringBuffer();

    // Works in two-digit steps: "1t" parses back to 65, which is 'A'. A trailing odd character is
    // dropped by the integer division.
    for (int j = 0; j < enc.length() / 2; j++) {
      int pos = 2 * j;
      String hex = enc.substring(pos, pos + 2);
      char c = (char) Integer.parseInt(hex, 36);
      buffer.append(c);
    }
    return buffer.toString();
  }

  public String getFtpHost() {return decode(encodedFtpHost);}

  public String getFtpUser() {return decode(encodedFtpUser);}

  public String getFtpPassword() {return decode(encodedFtpPassword);}

  public String getAltFtpUser() {return decode(encodedAltFtpUser);}

  public String getAltFtpPassword() {return decode(encodedAltFtpPassword);}

  public String getCcLogin() {return decode(encodedCcLogin);}

  public String getCcPassword() {return decode(encodedCcPassword);}

  public String getCcGatewayUrl() {return decode(encodedCcGatewayUrl);}
}
