/*
 * Reads and writes server settings and licence limits in an IniFile, under the sections "UDB" and
 * "3DUDB". Each getter falls back to a default when its key is absent, and each string setter
 * ignores null so the existing value is kept. getLimits and setLimits move six integer limits
 * between the file and a LicenseLimits object.
 */
package udb;

import app.util.IniFile;

public class UdbSettings {

   /**
    * Shared IniFile passed in by the caller; the setters change it in place.
    */
   private IniFile settings;

   public UdbSettings(IniFile s) {
      settings = s;
   }

   public String getServerAddress() {
      return settings.getString("UDB", "ServerAddress", "http://203.0.113.10:8084");
   }

   public void setServerAddress(String s) {
      if (s != null)
         settings.setValue("UDB", "ServerAddress", s);
   }

   public void setTestServerAddress(String s) {
      if (s != null)
         settings.setValue("UDB", "TestServerAddress", s);
   }

   public String getServerPathVersion() {
      return settings.getString("UDB", "ServerPathVersion", "/v1.0");
   }

   public void setServerPathVersion(String s) {
      if (s != null)
         settings.setValue("UDB", "ServerPathVersion", s);

   }

   public void setTestServerPathVersion(String s) {
      if (s != null)
         settings.setValue("UDB", "TestServerPathVersion", s);
   }

   public String getPywareServerAddress() {
      return settings.getValue("3DUDB", "PywareServerAddress", "https://udb-server.example");
   }

   public void setPywareServerAddress(String s) {
      if (s != null)
         settings.setValue("3DUDB", "PywareServerAddress", s);
   }

   /**
    * The licence field maxSubTime is stored under the key "maxTime"; the other five limits share
    * their key names.
    */
   public LicenseLimits getLimits() {
      LicenseLimits limits = new LicenseLimits();
      limits.maxDirectors = settings.getInt("3DUDB", "maxDirectors", 6);
      limits.maxSNs = settings.getInt("3DUDB", "maxSNs", 6);
      limits.maxUsers = settings.getInt("3DUDB", "maxUsers", 600);
      limits.maxSongs = settings.getInt("3DUDB", "maxSongs", 20);
      limits.maxSubTime = settings.getInt("3DUDB", "maxTime", 370);
      limits.maxPrintJobs = settings.getInt("3DUDB", "maxPrintJobs", 20);
      return limits;
   }

   public void setLimits(LicenseLimits limits) {
      settings.setInt("3DUDB", "maxDirectors", limits.maxDirectors);
      settings.setInt("3DUDB", "maxSNs", limits.maxSNs);
      settings.setInt("3DUDB", "maxUsers", limits.maxUsers);
      settings.setInt("3DUDB", "maxSongs", limits.maxSongs);
      settings.setInt("3DUDB", "maxTime", limits.maxSubTime);
      settings.setInt("3DUDB", "maxPrintJobs", limits.maxPrintJobs);
   }

   /**
    * Makes no network call here: it saves the file if it has unsaved changes, and returns false
    * when that throws.
    */
   public boolean tryConnect() {
      try {
         settings.saveIfDirty();
         return true;
      } catch (Exception e) {
         return false;
      }
   }

}
