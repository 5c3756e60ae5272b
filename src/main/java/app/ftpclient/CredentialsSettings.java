/*
 * Gives typed access to an IniFile holding FTP, credit-card, licensing, version and account
 * settings. Each getter reads one section/key with a default, each setter writes back into the
 * same IniFile, and save flushes pending changes. The constructor at once prunes the "FTP SignOn"
 * section against the accounts in "Accounts", so the IniFile must already be loaded when passed
 * in. loadAccounts turns each "Accounts" key into an AccountInfo and returns the list sorted.
 */
package app.ftpclient;

import app.util.IniFile;

import java.sql.Timestamp;

public class CredentialsSettings {

  private IniFile prefs;

  public CredentialsSettings(IniFile prefs) {
    this.prefs = prefs;
    // This needs prefs set first, since pruning reads the Accounts section through loadAccounts.
    addMissingSignOns();
  }

  public boolean isBlocked() {
    String bdt = prefs.getValue("Licensing", "BlockDate", "");
    // Only a BlockDate of exactly "0" counts as blocked; a missing key (default "") or any other
    // value does not.
    return bdt.compareTo("0") == 0;
  }

  public IniFile getStore() {
    return prefs;
  }

  public String getSerialNumber() {
    return prefs.getValue("Licensing", "SN", "");
  }

  public String getActCode() {
    return prefs.getValue("Version", "ActCode", "2");
  }

  public String getComputerId() {
    // Returned upper-cased, so a stored "ab12" reads back as "AB12".
    return prefs.getValue("Licensing", "ComputerID", "").toUpperCase();
  }

  public void setFtpUser(String login) {
    prefs.setValue("FTP", "User", login);
  }

  public void setFtpPassword(String pwd) {
    prefs.setValue("FTP", "Password", pwd);
  }

  public void setFtpIp(String ip) {
    prefs.setValue("FTP", "ip", ip);
  }

  public String[] getProxies() {
    return prefs.getStringArray("Proxies", "FTP");
  }

  public void setAutoFillPassword(boolean fill) {
    prefs.setBoolean("FTP", "AutoFillPassword", fill);
  }

  public void setFtpMasterUser(String usr) {
    // A null argument leaves the stored value untouched instead of clearing it. The other master
    // setters behave the same way.
    if (usr != null) {
      prefs.setValue("FTP", "MastUsr", usr);
    }
  }

  public String getFtpMasterPassword() {
    return prefs.getString("FTP", "MastPwd", "");
  }

  public void setFtpMasterPassword(String pwd) {
    if (pwd != null) {
      prefs.setValue("FTP", "MastPwd", pwd);
    }
  }

  public String getCcMasterUser() {
    return prefs.getString("CC", "MastUsr", "");
  }

  public void setCcMasterUser(String usr) {
    if (usr != null) {
      prefs.setValue("CC", "MastUsr", usr);
    }
  }

  public String getCcMasterPassword() {
    return prefs.getString("CC", "MastPwd", "");
  }

  public void setCcMasterPassword(String pwd) {
    if (pwd != null) {
      prefs.setValue("CC", "MastPwd", pwd);
    }
  }

  public AccountList loadAccounts() {
    AccountList accounts = new AccountList();
    String[] keys = prefs.getKeys("Accounts");
    boolean isBlocked = isBlocked();

    for (int i = 0; i < keys.length; ++i) {
      String path = prefs.getValue("Accounts", keys[i], "");
      if (isBlocked) {
        // When blocked, accounts are relabelled guest0, guest1, … by position, so none of them
        // counts as a home account.
        accounts.add(path, "guest" + i);
      } else {
        accounts.add(path, keys[i]);
      }
    }
    accounts.sort();
    return accounts;
  }

  /*
   * Удаляет из "FTP SignOn" ключи, для которых нет учетной записи с таким префиксом
   */
  private void addMissingSignOns() {
    AccountList x = loadAccounts();
    String[] prefixes = prefs.getKeys("FTP SignOn");

    for (int i = 0; i < prefixes.length; ++i) {
      String prefix = prefixes[i];
      // Keys are matched case-insensitively against account path prefixes, since findByPrefix uses
      // equalsIgnoreCase.
      if (x.findByPrefix(prefix) == null) {
        prefs.removeKey("FTP SignOn", prefix);
      }
    }
  }

  public AccountInfo getHomeAccount() {
    // Only the fixed key "home1" is consulted, and the label "home1" makes the returned account
    // report isHome as true.
    String path = prefs.getValue("Accounts", "home1", null);
    return path == null ? null : new AccountInfo(path, "home1");
  }

  public String getAppPaddedVersion() {
    return prefs.getValue("Version", "AppPaddedVer", "");
  }

  public int getBetaBuild() {return prefs.getInt("Version", "BetaBuild", 0);}

  public String getSerialNumberPrefix() {
    return prefs.getValue("Licensing", "SNPrefix", "");
  }

  public Timestamp getExpiryDate() {
    return prefs.getTimestamp("Licensing", "DDate", new Timestamp(0));
  }

  public boolean isExpired() {
    if (!hasExpiryDate()) return false;      // Not expired
    String edt = prefs.getValue("Licensing", "DDate", "0");
    // Expired only when DDate is present and equals "0"; any other date string counts as not
    // expired.
    return "0".equals(edt);
  }

  public boolean hasExpiryDate() {
    return prefs.getValue("Licensing", "DDate", "").length() > 0;
  }

  public String getRestrictions() {
    return prefs.getValue("Licensing", "Restrictions", "11111111");
  }

  public String getSecurity() {
    return prefs.getValue("Licensing", "Security", "11111111");
  }

  public String[] getPlugIns() {
    return prefs.getKeys("PlugIns");

  }

  public Timestamp getInstallDate() {
    return prefs.getTimestamp("Licensing", "InstallDate", new Timestamp(0));
  }

  /** Until an install date is recorded the program is on its first run. */
  public boolean getFirstRun() {
    return prefs.getValue("Licensing", "InstallDate", "").length() == 0;
  }

  public boolean getRegistered() {
    // Registered requires a non-empty serial number and a Deauthorized flag that is absent or
    // false.
    return getSerialNumber().length() > 0 && !prefs.getBoolean("Licensing", "Deauthorized", false);
  }

  public int getEncryptorFlag() {
    return prefs.getInt("Licensing", "Encryptor", 0);
  }

  public int getInstallCount() {
    return prefs.getInt("Licensing", "Install", 0);
  }

  public String[] getMessageKeys() {
    return prefs.getKeys("Pygraphics Messages");
  }

  public void save() {
    try {
      // Any exception from saveIfDirty is caught here, so save never throws.
      prefs.saveIfDirty();
    } catch (Exception ex) {

    }
  }
}
