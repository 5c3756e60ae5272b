/*
 * Describes one user account with a name, password, level, read/write permission strings and
 * contact details. Each record is stored in its own IniFile section named ":" followed by the user
 * name. The level decides which permissions are kept: read permission only for levels 1 and 2, and
 * write permission only for level 2. Static factories build a new user, a blank placeholder and a
 * root-level default.
 */
package app.ftpclient;

import app.util.IniFile;

public class PurchaseRecord {
  /**
   * Marks user sections; SettingsStore keeps or removes sections by checking this prefix.
   */
  public static String keyPrefix = ":";
  /**
   * These labels are resolved once when the class loads, so a later Messages.setLanguage does not
   * change them.
   */
  public static String anonymousUserLabel = Messages.getString("User.1");
  public static int levelNone = 0;
  public static int levelWrite = 1;
  public static int levelRead = 2;
  public static int levelRoot = 3;
  public static int modeNone = 0;
  public static int modeRead = 1;
  public static int modeWrite = 2;
  public static String blankUserName = Messages.getString("User.2");
  public static String emptyMarker = Messages.getString("User.3");
  public static String defaultMarker = Messages.getString("User.4");
  private String name = "";
  private String password = "";
  private String comment = "";
  private int level = PurchaseRecord.levelNone;
  private String readPermission = null;
  private String writePermission = null;
  private String email = "";
  private String phone = "";
  private boolean notify = false;

  public PurchaseRecord() {
  }

  public PurchaseRecord(IniFile prefs, String store) {
    // Drops the first character of the section name, which is the one-character keyPrefix, so
    // ":bob" gives "bob".
    name = store.substring(1, store.length());
    password = prefs.getValue(store, "pwd", "");
    // The level must be set before the permissions, since both setters consult it; with the
    // default level 0 both would be discarded as null.
    setLevel(prefs.getInt(store, "lvl", 0));
    setReadPermission(prefs.getValue(store, "r", ""));
    setWritePermission(prefs.getValue(store, "w", ""));
    email = prefs.getValue(store, "eMail", "");
    phone = prefs.getValue(store, "phone", "");
    notify = prefs.getBoolean(store, "notify", false);
  }

  public void save(IniFile dest) {
    String section = keyPrefix + getName();
    String r = getReadPermission();
    String w = getWritePermission();
    // Null permissions are skipped, so root and level-0 users get no r/w keys at all.
    if (r != null) dest.setValue(section, "r", r);
    if (w != null) dest.setValue(section, "w", w);
    dest.setValue(section, "pwd", getPassword());
    dest.setInt(section, "lvl", getLevel());
    // notify is written only alongside a non-empty e-mail.
    if (email.length() > 0) {
      dest.setValue(section, "eMail", email);
      dest.setBoolean(section, "notify", notify);
    }
    if (phone.length() > 0) {
      dest.setValue(section, "phone", phone);
    }
  }

  /**
   * The blank and named factories both create write-level users whose read permission is the empty
   * marker.
   */
  public static PurchaseRecord createBlank() {
    PurchaseRecord user = new PurchaseRecord();
    user.name = blankUserName;
    user.level = PurchaseRecord.levelWrite;
    user.readPermission = PurchaseRecord.emptyMarker;
    return user;
  }

  public static PurchaseRecord create(String name, String pwd) {
    PurchaseRecord user = new PurchaseRecord();
    user.name = name;
    user.password = pwd;
    user.level = PurchaseRecord.levelWrite;
    user.readPermission = PurchaseRecord.emptyMarker;
    return user;
  }

  /**
   * The default user gets root level, which makes findAdmin find it, and no permission strings.
   */
  public static PurchaseRecord createDefault() {
    PurchaseRecord user = new PurchaseRecord();
    user.name = anonymousUserLabel;
    user.level = PurchaseRecord.levelRoot;
    return user;
  }

  private String getReadPermission() {
    // A null return tells save to omit the "r" key.
    if  (level == levelRoot | level == levelNone)
      return null;
    else
      return new String(readPermission);
  }

  public void setReadPermission(String perm) {
    // Root and level-0 users never keep a read permission. A value equal to emptyMarker is kept as
    // is, and any other value is normalised.
    if (level == levelRoot | level == levelNone)
      readPermission = null;
    else if (perm.compareTo(emptyMarker) == 0)
      readPermission = emptyMarker;
    else
      readPermission = new String(normalizePermission(perm));
  }

  private String getWritePermission() {
    if (level == levelRoot | level == levelWrite | level == levelNone)
      return null;
    else
      return new String(writePermission);
  }

  public void setWritePermission(String perm) {
    // Write permission survives only at level 2 (levelRead); every other level stores null.
    if (level == levelRoot | level == levelWrite | level == levelNone)
      writePermission = null;
    else if (perm.compareTo(emptyMarker) == 0)
      writePermission = emptyMarker;
    else
      writePermission = new String(normalizePermission(perm));
  }

  public boolean isBlankName() {
    return name.compareTo(blankUserName) == 0;
  }

  private String normalizePermission(String perm) {
    String s = perm.toLowerCase();
    // Lower-cases the value and wraps it in bars: "Docs" becomes "|docs|", "a|b" becomes "|a|b|",
    // and "" becomes "||".
    if (s.length() == 0) s = "||";
    if (!s.startsWith("|")) s = '|' + s;
    if (!s.endsWith("|")) s = s + '|';
    // A lone "|" already passes both bar checks, so it is widened here to "||" to match the empty
    // case.
    if (s.equalsIgnoreCase("|")) s = "||";
    return s;
  }


  public String getName() {
    return name;
  }

  public String getPassword() {
    return password;
  }
  public void setLevel(int v) {
     level = v;
   }

   public int getLevel() {
        return level;
    }

}
