package teltetec;

import app.ftpclient.VersionInfo;
import app.util.FileUtil;
import app.util.IniFile;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * For updating the version stamps in the versions.txt file for a download group
 *
 */
public class VersionFile extends IniFile {
    /**
     * Owner of the base path and current account; the client id used in every key prefix comes
     * from here.
     */
    FTPJobManager app;

    public VersionFile(FTPJobManager app) throws DownloadException {
        super(app.getBasePath() + "versions.txt");
        this.app = app;
        // Runs the one-time format conversion before any caller reads keys, so callers only see
        // client-prefixed entries.
        readLines();
    }

    /**
     * Converts the old "Download" version entries and the old download.stamps
     * file to entries prefixed with the client id, then saves the file.
     */
    private void readLines() throws DownloadException {
        try {
            //Only convert the version file when it is still at version 0
            if (getInt("Properties", "IniFileVer", 0) == 0) {
                // Without an account there is no client id to prefix with; the file stays at
                // version 0 and conversion is retried on the next construction.
                if (app.getCurrentAccountInfo() == null) {
                    return;
                }

                // The client id is put in front of every key so that
                // different clients can share the same file.
                setInt("Properties", "IniFileVer", 1);
                String cid = app.getCurrentAccountInfo().getPrefix();
                String[] keys = this.getKeys("Download");
                for (int i = 0; i < keys.length; i++) {
                    String key = keys[i];
                    // Old "Download" values are read as ints and rewritten under "Version" as
                    // "cid:encodedName".
                    setInt("Version", cid + ":" + FileUtil.encodeName(key,
                            "UTF-8"), getInt("Download", key, 0));
                }
                this.removeSection("Download");
                //the above converted the version entries to the new format
                //with the client id in front. Now the time stamps from the
                //old stamps file are moved to the versions.txt file with
                //the client id in front of them.
                File stampFile = new File(app.getBasePath() + "download.stamps");
                if (!stampFile.exists()) {
                    return;
                }

                DataInputStream in = new DataInputStream(new FileInputStream(
                        stampFile));

                // The stamps file begins with a short entry count followed by pairs of UTF
                // strings, name then stamp.
                int count = in.readShort();

                for (int i = 0; i < count; i++) {
                    String theName = in.readUTF();
                    String theStamp = in.readUTF();
                    this.setValue("Time", cid + ":" + theName, theStamp);
                }

                in.close();
                // Deleted only after every pair was read, so a truncated file raises an exception
                // and is left in place.
                stampFile.delete();
            }

            this.saveIfDirty();
        }
        catch (Exception e) {
            // Any failure, I/O or missing data, is reported as a single UPDATE_ERROR and the cause
            // is dropped.
            throw new DownloadException("Unable to updateVersionFile",
                                        DownloadException.UPDATE_ERROR);
        }
    }

    /**
     * Prunes the time stamps of this client that don't have a corresponding
     * modified file entry so that versions.txt does not get too long.
     *
     * @param act the listed files
     * @param clientID the client id the time keys are prefixed with
     */
    public void pruneStaleTimes(FileCache act, String clientID) {
        String[] keys = this.getKeys("Time");
        String clientPrefix = clientID + ":";

        for (int i = 0; i < keys.length; i++) {
            String key = keys[i];

            boolean foundFile = false;
            // Only modified files keep their time stamp; the inner loop stops at the first match.
            for (int z = 0; z < act.size() && !foundFile; z++) {
                CachedFile cf = act.getEntry(z);
                if (cf.marked) {
                    // The match ignores case, but the prefix test below is case sensitive.
                    if (key.equalsIgnoreCase(clientID + ":" + cf.getFileName())) {
                        foundFile = true;
                    }
                }
            }
            // Keys of other clients are never removed, so clients sharing the file keep their
            // stamps.
            if (!foundFile && key.startsWith(clientPrefix)) {
                this.removeKey("Time", key);
            }
        }

        try {
            // Save errors are ignored here and in the other save methods below; the in-memory
            // values still hold the change.
            if (this.isDirty()) {
                this.saveIfDirty();
            }
        }
        catch (java.io.IOException ioe) {

        }
    }

    /**
     * updates the version stamps in versions.txt
     * keys are prepend with cid: in front of them
     */
    public void saveTimes(String clientID, FileCache act) {
        for (int i = 0; i < act.size(); i++) {
            CachedFile cf = act.getEntry(i);
            // Files with no stamp leave any earlier stored stamp for that name untouched.
            if (cf.getSavedFileTime() != null) {
                this.setValue("Time", clientID + ":" + cf.getFileName(), cf.getSavedFileTime());
            }
        }

        try {
            this.saveIfDirty();
        }
        catch (java.io.IOException ioe) {

        }
    }

    /**
     * Saves the desired version based on the key and value in the VersionInfo
     * object.
     */
    public void saveVersion(VersionInfo version) {
        setLong("Version", version.getOwnerKey(), version.getVersion());
        try {
            saveIfDirty();
        }
        catch (IOException ioe) {

        }
    }

    /**
     * Gets the download time stamp for a CachedFile.
     */
    public String getTimeKey(CachedFile cf) {
        // Returns null when no stamp is recorded for this account and file name.
        String theTime = this.getValue("Time", cf.getRemoteLocation().getPrefix() + ":" +
                                       cf.getFileName(), null);
        return theTime;
    }
}
