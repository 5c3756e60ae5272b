/*
 * Assembles registration data from the account panel, contact controller and serial panel into two
 * text forms: a key: value report with CRLF line breaks in toString, and a chain of &name=value
 * pairs in buildQueryString. Both read the getters at call time, so they reflect whatever the
 * panels hold at that moment. buildQueryString also copies email, phone and computer type into the
 * controller's game window, a side effect toString does not have.
 */
package activator;

import java.sql.Date;
import java.text.DateFormat;

import app.core.MainController;
import app.setup.AppBrand;
import app.util.AppVersion;
import app.util.LicenseKey;

public class RegistrationReport
{
  /**
   * Public and not final: changing it alters the line breaks of every report built afterward.
   */
  public static String LINE_SEPARATOR = "\r\n";

  private MainController activator;
  private NewAccountInfoPanel accountInfo;
  private SatelliteController contactInfo;
  private SerialNumberPanel serialPanel;

  public RegistrationReport(MainController activator, NewAccountInfoPanel accountInfo, SatelliteController contactInfo, SerialNumberPanel serialPanel)
  {
    this.activator = activator;
    this.accountInfo = accountInfo;
    this.contactInfo = contactInfo;
    this.serialPanel = serialPanel;
  }

  @Override
  public String toString()
  {
    // Full-style date in the default locale, taken from the current time on each call.
    DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.FULL);
    StringBuffer buffer = new StringBuffer();

    buffer.append("Auto-generated email from Fieldplan Studio submitted by {");
    buffer.append(contactInfo.getEmail());
    buffer.append(") on (");
    buffer.append(dateFormat.format(new Date(System.currentTimeMillis())));
    buffer.append(LINE_SEPARATOR);
    buffer.append(LINE_SEPARATOR);
    buffer.append("form: 3DJH.REG.04");
    buffer.append(LINE_SEPARATOR);
    // The subject joins the serial body and key1 part with nothing between them, inside
    // parentheses after a fixed prefix.
    buffer.append("subject: 3D Registration (SN:3DJH-");
    buffer.append(serialPanel.getSerialBody());
    buffer.append(serialPanel.getKey1Part());
    buffer.append(")");
    buffer.append(LINE_SEPARATOR);
    buffer.append("owner_name: ");
    buffer.append(accountInfo.getOwnerName());
    buffer.append(LINE_SEPARATOR);
    buffer.append("serial_number: ");
    // Both outputs use getSerial(false), so the report and the query string carry the same serial
    // form.
    buffer.append(serialPanel.getSerial(false));
    buffer.append(LINE_SEPARATOR);
    // Computer id is the machine id, a dot, then the brand version number; buildQueryString builds
    // it the same way.
    buffer.append("computer_id: ");
    buffer.append(LicenseKey.getMachineId());
    buffer.append('.');
    buffer.append(AppBrand.versionNumber());
    buffer.append(LINE_SEPARATOR);
    buffer.append("contact_name: ");
    buffer.append(contactInfo.getContactName());
    buffer.append(LINE_SEPARATOR);
    buffer.append("address: ");
    buffer.append(accountInfo.getAddress());
    buffer.append(LINE_SEPARATOR);
    buffer.append("city: ");
    buffer.append(accountInfo.getCity());
    buffer.append(LINE_SEPARATOR);
    buffer.append("st: ");
    buffer.append(accountInfo.getState());
    buffer.append(LINE_SEPARATOR);
    buffer.append("zip: ");
    buffer.append(accountInfo.getZip());
    buffer.append(LINE_SEPARATOR);
    buffer.append("counry: ");
    buffer.append(accountInfo.getCountry());
    buffer.append(LINE_SEPARATOR);
    buffer.append("phone: ");
    buffer.append(contactInfo.getPhone());
    buffer.append(LINE_SEPARATOR);
    buffer.append("email: ");
    buffer.append(contactInfo.getEmail());
    buffer.append(LINE_SEPARATOR);
    buffer.append("email_use: ");
    // The boolean opt-in is written as yes or no rather than true or false.
    if (contactInfo.isEmailUse())
      buffer.append("yes");
    else
      buffer.append("no");
    buffer.append(LINE_SEPARATOR);
    buffer.append("computer_type: ");
    buffer.append(contactInfo.getComputerType());
    buffer.append(LINE_SEPARATOR);
    buffer.append("version: ");
    // A fixed version string rather than AppBrand.versionNumber(), used in both outputs.
    buffer.append("10.02.01");
    buffer.append(LINE_SEPARATOR);
    buffer.append("prod_code: ");
    buffer.append(serialPanel.getProductCode());
    buffer.append(LINE_SEPARATOR);

    return buffer.toString();
  }

  public String buildQueryString()
  {
    StringBuffer buffer = new StringBuffer();
    // Every pair begins with &, including the first, so the result can be appended to an existing
    // query; values go in exactly as the getters return them.
    buffer.append("&3DSerialNumber=");
    buffer.append(serialPanel.getSerial(false));
    buffer.append("&ComputerID=");
    buffer.append(LicenseKey.getMachineId());
    buffer.append('.');
    buffer.append(AppBrand.versionNumber());
    buffer.append("&ComputerType=");
    buffer.append(contactInfo.getComputerType());
    buffer.append("&3DLicenseName=");
    buffer.append(accountInfo.getOwnerName());
    buffer.append("&ContactName=");
    buffer.append(contactInfo.getContactName());
    buffer.append("&address=");
    buffer.append(accountInfo.getAddress());
    buffer.append("&city=");
    buffer.append(accountInfo.getCity());
    buffer.append("&state=");
    buffer.append(accountInfo.getState());
    buffer.append("&zip=");
    buffer.append(accountInfo.getZip());
    buffer.append("&country=");
    buffer.append(accountInfo.getCountry());
    buffer.append("&3DPhoneNumber=");
    buffer.append(contactInfo.getPhone());
    buffer.append("&3DEmail=");
    buffer.append(contactInfo.getEmail()); // contains the email address
    buffer.append("&EmailUse=");
    if (contactInfo.isEmailUse())
      buffer.append("yes");
    else
      buffer.append("no");
    buffer.append("&3DVersion=");
    buffer.append("10.02.01");
    buffer.append("&ProdCode=");
    buffer.append(serialPanel.getProductCode());
    buffer.append("&ComputerSerialNumber=");
    // These two parameters appear only in the query string, not in the text report.
    buffer.append(AppVersion.getSerialNumber(0));
    buffer.append("&SerialNumberMethod=");
    buffer.append(AppVersion.getSerialNumberMethod());

    // The contact values are pushed to the game window on each call, so building the query string
    // also updates that state.
    activator.getGameWindow().setEmail(contactInfo.getEmail());
    activator.getGameWindow().setPhone(contactInfo.getPhone());
    activator.getGameWindow().setComputerType(contactInfo.getComputerType());

    return buffer.toString();
  }

}
