/*
 * Wraps a map of text properties describing one file and turns entries such as "FileName" or
 * "FileDateModified" into display strings. Most getters cast the entry to String and append three
 * spaces as trailing padding. Several fields treat the literal text "null" or an empty value as
 * missing and return localized text in its place. Date fields hold millisecond counts as text and
 * are formatted for display.
 */
package app.telrotec;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import app.core.LocalizedStrings;

public class FileInfo {

  public static int STATUS_NEW = 0;
  public static int STATUS_OPEN = 1;
  public static int STATUS_CLOSED = 2;
  public static int STATUS_HOLD = 3;
  public static int STATUS_LOCKED = 4;
  public static int OPTION_NONE = 0;
  public static int OPTION_FIRST = 1;
  public static int OPTION_SECOND = 2;
  public Map properties;
  /**
   * Public and mutable; this class never reads or changes it.
   */
  public boolean flagged = false;

  private int state = STATUS_NEW;

  public FileInfo(long id, Map properties) {
    this.properties = properties;
  }


  public String getDescription() {
      // The "null" test ignores case. A missing key makes the map return null, so the
      // equalsIgnoreCase call throws NullPointerException.
      if (((String)properties.get("FileDescription")).equalsIgnoreCase("null"))
          return LocalizedStrings.getString("portal.PywareAPIAssignment.0") + "   ";
      else
          return (String)properties.get("FileDescription") + "   ";
  }
    public String getShow()
    {
        //"FileShow"
        if (((String)properties.get("FileShow")).equalsIgnoreCase("null"))
            return  "";
        else
            return (String)properties.get("FileShow") + "   ";
    }


  public String getSize() {
    // Returned as stored, with no trailing padding, unlike the other getters.
    return (String)properties.get("FileSize");
  }

    public String getExpirationDate()
            {
                // An empty value is replaced by localized text. Both branches are padded, e.g.
                // "2030-01-01" becomes "2030-01-01   ".
                return (((String)properties.get("FileExpirationDate")).length() > 0) ? (String)properties.get("FileExpirationDate") + "   " : LocalizedStrings.getString("portal.PywareAPIAssignment.1") + "   ";
            }

    public String getLockStatus()
    {
        // The value "null" and the value "unlocked" map to the same localized text; "locked" gets
        // its own. Any other value is passed through with padding.
        if (((String)properties.get("FileLocked")).equalsIgnoreCase("null"))
            return LocalizedStrings.getString("portal.PywareAPIAssignment.2") + "   ";
        else if (((String)properties.get("FileLocked")).equalsIgnoreCase("locked"))
            return LocalizedStrings.getString("portal.PywareAPIAssignment.3") + "   ";
        else if (((String)properties.get("FileLocked")).equalsIgnoreCase("unlocked"))
            return LocalizedStrings.getString("portal.PywareAPIAssignment.2") + "   ";
        else
            return (String)properties.get("FileLocked") + "   ";
    }

    public String getRevision()
            {
                return (String)properties.get("FileRevisionNumber") + "   ";
            }




  public String getName() {
    // String concatenation turns a missing entry into "null   " rather than throwing.
    return (String)properties.get("FileName") + "   ";
  }

  public String getId() {
    // Callers that need the number must trim the padding first, as PracticeCodeDialog does before
    // parsing.
    return (String)properties.get("FileID") + "   ";
  }



  public String getCode() {
    return (String)properties.get("FileCode") + "   ";
  }


  public String getTitle() {
      return (String)properties.get("FileTitle") + "   ";
  }

  public String getDateModified() {
    // A new formatter is built on each call, in the default locale and time zone. For example "0"
    // in a UTC zone gives "01 Jan 1970 00:00:00   ".
    DateFormat formatter = new SimpleDateFormat("dd MMM yyyy HH:mm:ss");
    // Text that is not a valid long, including a missing entry, makes parseLong throw
    // NumberFormatException.
    Date date  = new Date(Long.parseLong((String)properties.get("FileDateModified")));

    return formatter.format(date) + "   ";
  }

  public String getDateCreated() {
    DateFormat formatter = new SimpleDateFormat("dd MMM yyyy HH:mm:ss");
    Date date  = new Date(Long.parseLong((String)properties.get("FileDateCreated")));
    return formatter.format(date) + "   ";
  }

    public String getCreatorEmail()
            {
                return (String)properties.get("FileCreatorEmail") + "   ";
            }
    public String getCreatorName()
            {
                // First and last names are joined with one space, e.g. "Ada" and "Lee" give "Ada
                // Lee   "; a missing part shows as "null".
                return (String)properties.get("FileCreatorFirstName") + " " + (String)properties.get("FileCreatorLastName") + "   ";
            }
    public String getModifierEmail()
            {
                return (String)properties.get("FileModifierEmail") + "   ";
            }
    public String getModifierName()
            {
                return (String)properties.get("FileModifierFirstName") + " " + (String)properties.get("FileModifierLastName") + "   ";
            }
    public String getRevisionText()
            {
                // Returns the same text as getRevision.
                return (String)properties.get("FileRevisionNumber") + "   ";
            }


}
