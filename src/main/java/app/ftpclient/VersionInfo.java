/*
 * Keeps a version record in INI sections: the owner's file name, a version counter, upload time
 * and a short history list. Publishing bumps the version and stamps the time, then writes a
 * history line, notifies the UI, drops the Offline key and saves under the account's path. The
 * history line reads Ver and UploadDate, so readLines must run before addHistoryEntry.
 */
package app.ftpclient;

import app.util.FileUtil;
import app.util.IniFile;
import teltetec.FTPJobManager;

import java.io.File;
import java.io.IOException;
import java.sql.Timestamp;

public class VersionInfo extends IniFile {
  public static String semExtension = ".sem";
  public FTPJobManager ftpSession;
  private AccountInfo account = null;

  public VersionInfo(String source) {
    super(source);
  }

  /**
   * On first load, when no owner name is stored, records the file name with the .sem extension
   * plus its sanitized form and saves at once.
   */
  public VersionInfo(FTPJobManager ftpSession, String source, String fileName) throws IOException {
    this.ftpSession = ftpSession;
    this.account = ftpSession.getCurrentAccount();
    loadFile(source);
    if (getValue("Properties", "ownersOriginalName", null) == null) {
      String ownersOriginalName = FileUtil.withExtension(fileName, semExtension);
      String ownerSanatizedName = FileUtil.sanitize(ownersOriginalName);
      setValue("Properties", "ownersOriginalName", ownersOriginalName);
      setValue("Properties", "ownersSanatizedName", ownerSanatizedName);
      trySave();
    }
  }

  public void registerSection(String target) throws IOException {
    super.saveToFile(target);
  }

  public void readLines() {
    // Ver defaults to 0 when absent, so the first call writes 1.
    setLong("Properties", "Ver", getVersion() + 1L);
    Timestamp now = new Timestamp(System.currentTimeMillis());
    // Keeps the first 16 characters of Timestamp.toString(), the date plus hours and minutes,
    // without seconds.
    String uploadedAt = now.toString().substring(0,16);
    setValue("Properties", "UploadDate", uploadedAt);
    setTimestamp("Properties", "UploadStamp", now);
  }

  /*
   * Сдвигает записи истории Hist 1..3 на одну позицию вниз
   * и записывает новую запись в Hist 1
   */
  public void addHistoryEntry(PurchaseRecord manager) {
    String k1 = getValue("Hist", "1", "");
    String k2 = getValue("Hist", "2", "");
    String k3 = getValue("Hist", "3", "");

    String uploadDate = getValue("Properties", "UploadDate", "");
    String ver = getValue("Properties", "Ver", "0");
    String history = manager.getName() + " on " + uploadDate + " v." + ver;
    // Keeps four slots; Hist 1..3 = A, B, C become new, A, B, C, and the old Hist 4 is lost.
    setValue("Hist", "4", k3);
    setValue("Hist", "3", k2);
    setValue("Hist", "2", k1);
    setValue("Hist", "1", history);
  }

  public long getVersion() {
    return getLong("Properties", "Ver", 0l);
  }

  public String getOwnerKey() {
    return account.getPrefix() + ":" + getOriginalName();
  }

  public void commit() {
    ftpSession.getUiNotifier().saveVersion(this);
  }

  public void publish(AccountInfo account, PurchaseRecord manager) throws IOException {
    this.account = account;
    readLines();
    addHistoryEntry(manager);
    commit();
    removeKey("Properties", "Offline");
    // The target is the account's path string with the source file's name appended.
    registerSection(ftpSession.getAccountPathFor(account) + getFileName());
  }

  public String getFileName() {
    return new File(getSource().getPath()).getName();
  }

  public String getOriginalName() {
    return getValue("Properties", "ownersOriginalName", null);
  }
}
