/*
 * Decides from an INI-style block list whether a serial number is blocked and which message goes
 * with it. isBlocked and parsePoint check in the same order: the "Block All" flag first, then a
 * case-insensitive match against the keys of "Blocked SN".
 */
package teltetec;

import app.ftpclient.Messages;
import app.util.IniFile;

/**
 * Reads the list of blocked serial numbers and their messages.
 *
 */
public class BlockFile extends IniFile {
    public BlockFile(String fName) {
        super(fName);
    }

    /**
     * A null serial is never blocked, but when "Block All" is true every non-null serial is
     * blocked.
     */
    public boolean isBlocked(String sn) {
        if (sn == null) {
            return false;
        }
        boolean block;

        block = getBoolean("Block All", "Block", false);
        if (block) {
            return true;
        }
        String[] serialNumbers = getKeys("Blocked SN");

        for (int i = 0; i < serialNumbers.length; i++) {
            if (serialNumbers[i].equalsIgnoreCase(sn)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns the block message, or null when "Block All" is off and the serial is not listed.
     */
    public String parsePoint(String sn) {
        boolean block;

        block = getBoolean("Block All", "Block", false);
        if (block) {
            return getValue("Block All", "Msg", Messages.getString("OnlineSystemPrefs.7"));
        }

        String[] serialNumbers = getKeys("Blocked SN");

        for (int i = 0; i < serialNumbers.length; i++) {
            if (serialNumbers[i].equalsIgnoreCase(sn)) {
                String msgCode = getValue("Blocked SN", serialNumbers[i], "");
                String logMsg;
                // A value starting with '*' refers to a shared message
                if (msgCode.startsWith("*")) {
                    // The lookup key keeps its asterisk, so a value of "*2" reads key "*2" of
                    // "Blocked SN Messages".
                    logMsg = getValue("Blocked SN Messages", msgCode,
                                      Messages.getString("OnlineSystemPrefs.13"));
                }
                else {
                    logMsg = msgCode;
                }
                return logMsg;
            }
        }

        return null;
    }

    public int getValidationGrace() {
        // Falls back to 5 when the "Options" section lacks the key.
        return getInt("Options", "ValidationGrace", 5);
    }
}
