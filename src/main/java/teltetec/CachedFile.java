/*
 * Keeps what is known about one remote directory entry from an FTP listing, together with its
 * local counterpart. The listing constructor renames the entry to a .zip name, classifies it,
 * reads the saved time key from the manager's UI notifier and copies the listing fields, opening
 * VersionInfo only for an archive that already exists locally. updateFromEvent refreshes the
 * listing fields on later listings. markSaved, isUnchanged and discard maintain the saved-time and
 * marked state that decides whether the local copy matches the remote one.
 */
package teltetec;

import app.ftpclient.AccountInfo;
import app.ftpclient.VersionInfo;
import app.util.FileUtil;

import ipworks.FtpDirListEvent;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;

/**
 * Entry kinds used by classifyType and tested through hasType.
 */
public class CachedFile {
	public static int TYPE_NONE = 0;
	public static int TYPE_EXISTING = 1;
	public static int TYPE_ARCHIVE = 2;
	public static int TYPE_FOLDER = 3;
	
	private AccountInfo remoteLocation;
	private FTPJobManager client;
	/**
	 * Becomes true once listing data has been copied in by updateFromEvent.
	 */
	public boolean hasInfo = false;
	/**
	 * Set by markSaved and by FileCache.markListed and cleared by discard; isUnchanged only
	 * reports true while it is set.
	 */
	public boolean marked = false;
	private int type = TYPE_NONE;
	private String dirEntry = null;
	private long fileSize = 0;
	private String fileTime = null;
	private long timeMillis = 0;
	private boolean isDir = false;
	private String savedFileTime = null;
	private String fileName;
	private String localDir = null;
	private VersionInfo localFile = null;
	
	public CachedFile(FTPJobManager client) {
		this.client = client;
	}
	
	public CachedFile(FTPJobManager client, FtpDirListEvent dirEvent) {
		this(client);
		// The name is stored with a zip extension, so classifyType, matchesName and the local path
		// all work on the renamed name.
		fileName = FileUtil.replaceExtension(dirEvent.fileName,
				"zip");
		remoteLocation = client.getCurrentAccount();
		type = classifyType(client, fileName);
		localDir = client.getAccountPathFor(remoteLocation);
		updateSavedTime(client.getUiNotifier());
		updateFromEvent(dirEvent);
		// The local path is formed by plain concatenation with no separator added, so localDir
		// must already end with one.
		String localPath = localDir + fileName;
		if (type == TYPE_ARCHIVE && FileUtil.fileExists(localPath)) {
			localFile = new VersionInfo(localPath);
		}
	}
	
	public void updateFromEvent(FtpDirListEvent dlEvt) {
		dirEntry = dlEvt.dirEntry;
		fileTime = dlEvt.fileTime;
		fileSize = dlEvt.fileSize;
		isDir = dlEvt.isDir;
		hasInfo = true;
		// The millisecond time is derived from the same listing string that markSaved later
		// copies.
		timeMillis = parseFileTime(fileTime);
	}
	
	public void openFile(String filePath, String rootDir)
			throws DownloadException {
		try {
			localFile = new VersionInfo(client, filePath, rootDir);
			fileName = new File(filePath).getName();
			remoteLocation = client.getCurrentAccount();
		} catch (IOException ioe) {
			throw new DownloadException("Unable to open file information.",
					DownloadException.FILE_ERROR);
		}
	}
	
	// Return the index (i.e. 0 for January...) for a three-letter months.
	private int monthIndex(String monthKey) {
		if (monthKey.equalsIgnoreCase("jan")) {
			return 0;
		} else if (monthKey.equalsIgnoreCase("feb")) {
			return 1;
		} else if (monthKey.equalsIgnoreCase("mar")) {
			return 2;
		} else if (monthKey.equalsIgnoreCase("apr")) {
			return 3;
		} else if (monthKey.equalsIgnoreCase("may")) {
			return 4;
		} else if (monthKey.equalsIgnoreCase("jun")) {
			return 5;
		} else if (monthKey.equalsIgnoreCase("jul")) {
			return 6;
		} else if (monthKey.equalsIgnoreCase("aug")) {
			return 7;
		} else if (monthKey.equalsIgnoreCase("sep")) {
			return 8;
		} else if (monthKey.equalsIgnoreCase("oct")) {
			return 9;
		} else if (monthKey.equalsIgnoreCase("nov")) {
			return 10;
		} else {
			return 11;
		}
	}
	
	/**
	 * Parses listing times such as "Mar 14 09:30": month from the first three characters, day from
	 * offsets 4 to 6, and, because indexOf(':') is 9, hour from substring(7, 9) = 9 and minute
	 * from the rest = 30, with the current year. With no colon the last four characters are parsed
	 * as the year and the time is midnight. Any parse failure returns the current time.
	 */
	private long parseFileTime(String evtFileTime) {
		Calendar cal = null;
		try {
			// Month is at offset 0. Day is at offset 4
			int month = monthIndex(evtFileTime.substring(0, 3));
			int day = Integer.parseInt(evtFileTime.substring(4, 6).trim());
			int hourIndex = evtFileTime.indexOf(":");
			int year;
			int hour = 0, minute = 0;
			if (hourIndex == -1) {
				// No colon means no time. Year is taken from the end.
				year = Integer.parseInt(evtFileTime
						.substring((evtFileTime.length() - 4)));
			} else {
				// Assume file is current year.
				year = Calendar.getInstance().get(Calendar.YEAR);
				hour = Integer.parseInt(evtFileTime.substring(hourIndex - 2,
						hourIndex).trim());
				minute = Integer.parseInt(evtFileTime.substring(hourIndex + 1,
						evtFileTime.length()).trim());
			}
			// Calendar.set does not touch seconds and milliseconds, so those keep the values of
			// the moment getInstance was called.
			cal = Calendar.getInstance();
			cal.set(year, month, day, hour, minute);
		} catch (Exception ex) {
			ex.printStackTrace();
			return System.currentTimeMillis();
		}
		return cal.getTimeInMillis();
	}
	
	/**
	 * The mapping lookup is checked first, so a name that is both mapped and ends with the archive
	 * extension counts as TYPE_EXISTING.
	 */
	private static int classifyType(FTPJobManager client, String filename) {
		if (client.getParameters().lookupMapping(null, filename) != null) {
			return TYPE_EXISTING;
		} else if (filename.endsWith(VersionInfo.semExtension)) {
			return TYPE_ARCHIVE;
		}
		return TYPE_NONE;
	}

	public boolean matchesName(String name) {
		if (name == null) {
			return false;
		}
		return fileName.equalsIgnoreCase(name);
	}
	
	/**
	 * True only when the name matches ignoring case and this entry's account prefix equals postfix
	 * ignoring case.
	 */
	public boolean matchesLocation(String path, String postfix) {
		if (matchesName(path)) {
			if (remoteLocation.getPrefix().equalsIgnoreCase(postfix)) {
				return true;
			}
		}
		return false;
	}
	
	public boolean hasType(int val) {
		return type == val;
	}
	
	public void setSavedFileTime(String savedFileTime) {
		this.savedFileTime = savedFileTime;
	}
	
	public void updateSavedTime(VersionFile versionFile) {
		setSavedFileTime(versionFile.getTimeKey(this));
	}

	/**
	 * Copies the current listing time as the saved time; later isUnchanged compares them.
	 */
	public void markSaved() {
		if (fileTime == null) {
			setSavedFileTime(null);
		} else {
			setSavedFileTime(new String(fileTime));
		}
		marked = true;
	}
	
	/**
	 * Reports true only when the entry is marked, both times are present and they are equal
	 * ignoring case; any missing piece counts as changed.
	 */
	public boolean isUnchanged() {
		if (savedFileTime == null) {
			return false;
		} else if (fileTime == null) {
			return false;
		} else if (!marked) {
			return false;
		}
		return savedFileTime.equalsIgnoreCase(fileTime);
	}
	
	/**
	 * Clearing both marked and the saved time makes isUnchanged return false afterwards.
	 */
	public void discard() {
		// Delete the local copy and clear the saved state.
		FileUtil.deleteFile(localDir + fileName);
		marked = false;
		savedFileTime = null;
	}
	
	public long getFileSize() {
		return fileSize;
	}

	public String getSavedFileTime() {
		return savedFileTime;
	}

	public String getFileName() {
		return fileName;
	}

	public AccountInfo getRemoteLocation() {
		return remoteLocation;
	}

	public VersionInfo getLocalFile() {
		return localFile;
	}
	
	public String toString() {
		return "type:" + type + " dir:" + dirEntry;
	}
}
