package teltetec;

import app.ftpclient.SettingsStore;
import app.util.Checksum;
import app.util.IniFile;

import java.io.IOException;
import java.sql.Timestamp;
import java.util.Vector;

/**
 * Wrapper class for the license file that adds the various functions needed to
 * access and modify it.
 *
 */
public class LicenseFile extends IniFile {
    /**
     * Registered with the store in the two-argument constructor and persisted on every save.
     */
    private SettingsStore store = new SettingsStore();
    private String productId = null;

    public LicenseFile() {
    }

    /**
     * Creates new instance of the LicenseFile.
     * @param pid an identifier for what type of product this is.
     * @param fName the license filename.
     */
    public LicenseFile(String pid, String fName) {
        super(fName);
        productId = pid;
        store.loadAll(this);
    }

    private void logInstall(String theVer) {
        // The install time at log time, as milliseconds, serves as the log key; recordActivation
        // sets it just before, so each activation gets its own entry.
        String theCount = Long.toString(getLong("Install", "Time", 0));
        StringBuffer temp = new StringBuffer();
        temp.append(getCompanyId());
        temp.append("-");
        temp.append(theVer);
        temp.append(" ");
        temp.append(getCompType());
        temp.append(" (");
        temp.append(getActivationCode());
        temp.append(")");

        setValue("Install Log", theCount, temp.toString());
    }

    /**
     * Adds a company id to the comma separated list of valid ids.
     */
    private void addValidCid(String cid) {
        String cids = getValidCids();
        // Plain substring test, so an id contained in a longer id already in the list counts as
        // present.
        if (cids.indexOf(cid) != -1) {
            return;
        }
        if (cids.length() == 0) {
            setValue("Install", "ValidCIDs", cid);
        }
        else {
            setValue("Install", "ValidCIDs", cids + ',' + cid);
        }
    }

    /**
     * Removes an id from the comma separated list of valid ids so that the
     * activation can be used again.
     */
    public void registerSection(String sn) {
        // A comma is appended to both sides so the last id can be matched like the others; e.g.
        // "A,B" with sn "B" searches "B," in "A,B," giving "A,", then the trailing comma is
        // trimmed to "A".
        String search = sn + ',';
        String cids = getValidCids() + ',';
        if (cids.indexOf(search) == -1) {
            return;
        }
        // replaceFirst treats the search text as a regular expression, so ids are taken literally
        // only when they hold no regex characters.
        cids = cids.replaceFirst(search, "");
        if (cids.endsWith(",")) {
            cids = cids.substring(0, cids.length() - 1);
        }
        setValue("Install", "ValidCIDs", cids);
    }

    /**
     * Clears the list of valid ids.
     */
    public void readLines() {
        setValue("Install", "ValidCIDs", "");
    }

    public boolean matchesProduct(String pid) {
        return productId.equalsIgnoreCase(pid);
    }

    public String getLicensee() {
        return getValue("Account", "Licensee", "");
    }

    public boolean hasOperatorMessage() {
        return getValue("Account", "OperatorMessage", "").length() > 0;
    }

    /**
     * Gets the operator message, with '|' turned into line breaks.
     * @return a String representing the operator message.
     */
    public String getOperatorMessage() {
        return getValue("Account", "OperatorMessage", "").replace('|', '\n');
    }

    /**
     * returns the serial number stored in the license file.
     */
    public String commit() {
        return getValue("Account", "SN", "");
    }

    /**
     * Gets the product specific prefix to attach to the SN.
     *
     * @return a String containing the product serial prefix.
     */
    public String compactBlankLines() {
        // "3DJIA" is returned when the file holds no prefix.
        return getValue("Account", "SNPrefix", "3DJIA");
    }

    public void setSerialPrefix(String pSNPrefix) {
        if (pSNPrefix != null) {
            this.setValue("Account", "SNPrefix", pSNPrefix);
        }
    }

    public boolean hasExpiry() {
        int expire = getInt("Limits", "AccountExpire", 0);
        return expire > 0;
    }

    public int getDaysRemaining() {
        if (!hasExpiry()) {
            // No expiry limit is reported as an unbounded number of days.
            return Integer.MAX_VALUE;
        }
        if (isAccountExpired()) {
            return 0;
        }
        // A missing creation time counts from the epoch.
        long start = getTimestamp("Account", "Created", new Timestamp(0)).
                getTime();
        long now = System.currentTimeMillis();
        // Whole elapsed days are subtracted; the floor of 1 keeps an unexpired account from
        // showing 0 days on its last day.
        return Math.max(getInt("Limits", "AccountExpire", 0) -
                        (int) ( (now - start) / Checksum.MILLIS_PER_DAY), 1);
    }

    public boolean isAccountExpired() {
        Timestamp start = getTimestamp("Account", "Created", new Timestamp(0));
        int accExpire = getInt("Limits", "AccountExpire", 0);
        if (accExpire == 0) {
            return false;
        }
        // accExpire is an int times MILLIS_PER_DAY; the product is only free of int overflow if
        // that constant is a long.
        if (start.getTime() + accExpire * Checksum.MILLIS_PER_DAY <
            System.currentTimeMillis()) {
            return true;
        }
        else {
            return false;
        }
    }

    public boolean isStatusGood() {
        return getValue("Account", "Status", "").toLowerCase().startsWith("good");
    }

    public boolean isStatusExpired() {
        return getValue("Account", "Status", "").toLowerCase().startsWith(
                "expired");
    }

    public boolean isSerialMatch(String serialNumber) {
        // An empty serial number matches any license.
        if (serialNumber.length() == 0) {
            return true;
        }
        return this.commit().equalsIgnoreCase(serialNumber);
    }

    public int getMaximumFiles() {
        return this.getInt("Limits", "MaximumFiles", 0);
    }

    public void getLine(int pMaximumFiles) {
        this.setInt("Limits", "MaximumFiles", pMaximumFiles);
    }

    public int getMaxCids() {
        return this.getInt("Limits", "MaxCIDs", 2);
    }

    public void setMaxCids(int pMaxCids) {
        this.setInt("Limits", "MaxCIDs", pMaxCids);
    }

    public boolean allowsOnlineActivations() {
        return this.getBoolean("Limits", "OnlineActivations", true);
    }

    public int getValidCidCount() {
        int count = 0;
        // Reads key "ValidCIDS" while the writers use "ValidCIDs"; whether these match depends on
        // IniFile's key case handling.
        String str = getValue("Install", "ValidCIDS", "");
        int len = str.length();
        // Count is commas plus one for a non-empty list; e.g. "A,B,C" gives 3, "" gives 0.
        if (len > 0) {
            count++;
        }
        for (int i = 0; i < len; i++) {
            if (str.charAt(i) == ',') {
                count++;
            }
        }
        return count;
    }

    /**
     * Gets the stored activation code.
     * @return a String containing the act code.
     */
    public String getActivationCode() {
        return getValue("Install", "ActCode", "");
    }

    public String findLogEntry(String sn) {
        // Find the first install log entry starting with the given text and
        // return what is inside its trailing parentheses
        String[] keys = getKeys("Install Log");
        boolean found = false;
        // "()" as the default keeps the right-to-left scan within bounds for an empty entry.
        String value = "()";
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < keys.length && !found; i++) {
            value = getValue("Install Log", keys[i], "()");
            found = value.startsWith(sn);
        }
        if (found) {
            // Starting at the right hand side
            boolean more = true;
            // Starts before the trailing ')' and collects characters leftward until '(' or the
            // start, e.g. "X-1 PC (ABC)" yields "ABC".
            int i = value.length() - 2;
            while (more) {
                char c = value.charAt(i--);
                more = c != '(' && i >= 0;
                if (more) {
                    sb.insert(0, c);
                }
            }
        }

        return sb.toString();
    }

    public int getActCodeExpire() {
        return getInt("Install", "ActCodeExpire", 0);
    }

    public int getProgramExpire() {
        return getInt("Install", "ProgramExpire", 0);
    }

    public String getCompanyId() {
        return getValue("Install", "CompID", "");
    }

    public int getValidationGrace() {
        return getInt("Install", "ValidationGrace", 30);
    }

    public String getValidCids() {
        return getValue("Install", "ValidCIDs", "").toUpperCase();
    }

    public boolean isValidCid(String pCid) {
        if (pCid.length() == 0) {
            return true;
        }
        String validCids = getValidCids();
        // "000" and the empty id are accepted regardless of the stored list.
        if (pCid.equalsIgnoreCase("000")) {
            return true;
        }
        // Substring match against the upper-cased list, so a lower-case argument fails unless it
        // has no letters.
        return validCids.indexOf(pCid) != -1;
    }

    public String getCompType() {
        return this.getValue("Install", "CompType", "");
    }

    // Plug In Management
    public void addPlugIns(String[] inPlugins) {
        Vector<String> v = new Vector<String>();

        // Reads "PlugIns" but writes "Plugins" below; the two only refer to the same key if
        // IniFile ignores key case.
        String[] plugins = this.getStringArray("Install", "PlugIns");
        for (int i = 0; i < plugins.length; i++) {
            v.add(plugins[i]);
        }

        for (int i = 0; i < inPlugins.length; i++) {

            boolean found = false;
            for (int j = 0; j < v.size(); j++) {
                String plugin = v.elementAt(j);
                // Duplicates are compared without case, so the first spelling stored is kept.
                if (plugin.equalsIgnoreCase(inPlugins[i])) {
                    found = true;
                }
            }

            if (!found) {
                v.add(inPlugins[i]);
            }

        }

        this.setVector("Install", "Plugins", v);
    }

    /**
     * Called to update the license file with new account information after an
     * activation.
     * @param appVer the new product version.
     */
    public void recordActivation(String appVer,
                                 String issuedSection,
                                 String compType,
                                 int programExpire, int actCodeExpire,
                                 int valGrace, String sn) {
        addValidCid(issuedSection);
        setLong("Install", "Time", System.currentTimeMillis());
        setValue("Install", "CompType", compType);
        setValue("Install", "CompID", issuedSection);
        setInt("Install", "ProgramExpire", programExpire);
        setInt("Install", "ActCodeExpire", actCodeExpire);
        setInt("Install", "ValidationGrace", valGrace);

        setValue("Install", "AppVer", appVer);
        // Built from the values just stored, so the setters above must run first.
        setValue("Install", "ActCode",
                 Checksum.makeActivationCode(this.commit() +
                  Checksum.encodeActCodeExpire(getActCodeExpire())
                  + Checksum.encodeProgramExpire(getProgramExpire())
                  + Checksum.encodeGrace(getValidationGrace())
                  + Checksum.hashString(this.getCompanyId()), getLicensee(),
                  sn));

        // Must come after the new CompID, CompType, Time and ActCode are set, since the log line
        // is built from them.
        logInstall(appVer);
    }

    /**
     * Sets a group name line in the license as an array of Strings, use
     * recordEntry or recordEntryNumber for simpler lines.
     *
     * @param name The name of the group line.
     * @param key An account key.
     * @param value Value for this line.
     * @param expire The expiration value.
     * @param update Current Update Code.
     * @param status status of this line.
     */
    public void recordGroup(String name, String key, String value, String expire,
                            String update, String status) {
        String[] values = {
                key, value, expire, update, status};
        this.setStringArray("PPT:GRP", name, values);
    }

    public void recordEntry(String name, String key, String value, String expire) {
        recordGroup(name, key, value, expire, "0", "OK");
    }

    public void recordEntryNumber(String name, String key, String value,
                                  int number) {
        recordEntry(name, key, value, Integer.toString(number));
    }

    /**
     * Gets the settings store registered with this license file.
     * @return the SettingsStore object.
     */
    public SettingsStore getStore() {
        return store;
    }

    /**
     * Saves all of the changes made to this license file to disk.
     *
     * @throws DownloadException If an exception occurs writing to the
     * file.
     */
    public void save() throws DownloadException {
        // Every save stamps the upload time, so the file is always dirty and always written.
        setTimestamp("Account", "LastUpload",
                     new Timestamp(System.currentTimeMillis()));
        store.saveAll(this);
        try {
            saveIfDirty();
        }
        catch (IOException ioe) {
            throw new DownloadException("Unable to save account settings.",
                                        DownloadException.SAVE_ERROR);
        }
    }

    public void updateAppVer(String version) throws DownloadException {
        String ver = this.getValue("Install", "AppVer", null);
        if (ver == null) {
            setValue("Install", "AppVer", version);
        }
        else if (version.compareToIgnoreCase(ver) > 0) {
            setValue("Install", "AppVer", version);
        }
        save();

    }
}
