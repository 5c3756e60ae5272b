/*
 * Describes one step of a job: a type code plus the paths, names, flags and expected server reply
 * that the step needs. Steps are built by the static factories, several of which build on one
 * another and then override the type or reply expectation. During the run, checkReply counts
 * server replies that start with the expected code until the pending count is used up.
 */
package teltetec;

import app.ftpclient.AccountInfo;
import app.ftpclient.LoginCredentials;
import app.ftpclient.Messages;
import app.ftpclient.PurchaseRecord;
import app.ftpclient.VersionInfo;
import app.util.FileUtil;

import java.io.File;

public class DownloadUtils {
	public static int TYPE_NONE = 0;
	public static int TYPE_SEND = 1;
	public static int TYPE_RECEIVE = 2;
	public static int TYPE_UPLOAD = 4;
	public static int TYPE_DOWNLOAD_DIR = 5;
	public static int TYPE_DELETE = 6;
	public static int TYPE_RENAME = 7;
	public static int TYPE_MKDIR = 8;
	public static int TYPE_TRANSFER = 9;
	public static int TYPE_CHANGE_DIR = 10;
	public static int TYPE_REMOVE_DIR = 11;
	public static int TYPE_LIST = 12;
	public static int TYPE_STATUS = 13;
	public static int TYPE_QUOTA = 14;
	public static int TYPE_DIR_CREATE = 15;
	public static int TYPE_PASSIVE = 16;
	public static int TYPE_ABORT = 17;
	public static int TYPE_RESUME = 18;
	public static int TYPE_SIZE = 19;
	public static int TYPE_MESSAGE = 20;
	public static int TYPE_NOTICE = 21;

	public static int MODE_BINARY = 1;
	public static int MODE_ASCII = 2;

	public static int KIND_PLAIN = 1;
	public static int KIND_ZIP = 2;
	
	/**
	 * Taken from hashCode at construction, so it identifies the instance.
	 */
	long uniqueKey;
	int type = TYPE_NONE;
	String remotePath = null;
	String directory = null;
	String baseName = null;
	boolean overwrite = true;
	String targetName = null;
	boolean showHidden = true;
	boolean keepExisting = true;
	boolean recurse = true;
	boolean required = true;
	boolean closeExpected = false;
	String displayName = null;
	int retryCount = 0;
	int subType = 0;
	int flags = 0;
	/**
	 * Reply code prefix a server reply must start with; null makes checkReply always false.
	 */
	String expectedReply = null;
	int pendingReplies = 0;
	PurchaseRecord transferState = null;
	VersionInfo localFile = null;
	AccountInfo remoteLocation;
	
	public DownloadUtils() {
		uniqueKey = hashCode();
	}

	public DownloadUtils(int type, String displayName) {
		this();
		this.type = type;
		this.displayName = displayName;
	}

	/**
	 * Uses non-short-circuit |, so all three endings are tested: '/', '\\' and the platform
	 * separator.
	 */
	private static boolean endsWithSeparator(String path) {
		return (path.endsWith("/") | path.endsWith("\\") |
			path.endsWith(File.separator));
	}

	/* Command confirmations. */
	public static DownloadUtils createReplyTask(FTPJobManager client,
			String desc, boolean download) {
		// Starts from a path task aimed at the remote root and keeps its TYPE_SEND; only the reply
		// expectation changes, 226 for a download and 250 otherwise.
		DownloadUtils task = createPathTask(client, desc);
		task.closeExpected = download;
		if (task.closeExpected) {
			task.expectedReply = "226";
			task.pendingReplies = 1;
		} else {
			task.expectedReply = "250";
			task.pendingReplies = 1;
		}
		return task;
	}
	
	/* Task aimed at the remote root directory. */
	public static DownloadUtils createPathTask(FTPJobManager client,
			String desc) {
		// With a null account createFileTask leaves the directory unset, so it is filled in here
		// with root plus separator.
		DownloadUtils task = createFileTask(client, null, false, false, desc);
		LoginCredentials prefs = client.getParameters();
		task.directory = prefs.remoteRootDir + prefs.ftpPathSeparator;
		task.type = TYPE_SEND;
		return task;
	}

	/** Download or upload task for an account's remote location. */
	public static DownloadUtils createFileTask(FTPJobManager client,
			AccountInfo remoteLoc, boolean download, boolean closeExpected,
			String desc) {
		DownloadUtils task;
		if (download) {
			task = new DownloadUtils(TYPE_DOWNLOAD_DIR, desc);
		} else {
			task = new DownloadUtils(TYPE_UPLOAD, desc);
		}
		// Downloads target the remote root only; uploads append the account's sanitized path, for
		// example root "/data", separator "/", path "acct" gives "/data/acct/".
		if (remoteLoc != null) {
			LoginCredentials prefs = client.getParameters();
			task.directory = prefs.remoteRootDir + prefs.ftpPathSeparator;
			if (!download) {
				task.directory += remoteLoc.getSanitizedPath()
					+ prefs.ftpPathSeparator;
			}
			task.remoteLocation = remoteLoc;
		}
		task.closeExpected = closeExpected;
		if (task.closeExpected) {
			task.expectedReply = "226";
			task.pendingReplies = 1;
		} else {
			task.expectedReply = "250";
			task.pendingReplies = 1;
		}
		return task;
	}
	
	/* Single-file command task between a local and a remote name. */
	public static DownloadUtils createCommandTask(String localPath,
			String remotePath, String remoteName, boolean overwrite,
			boolean expectSuccess, String desc) {
		// The local path is stored in remotePath and the remote path in targetName, the overwrite
		// flag is stored in showHidden and expectSuccess in required.
		DownloadUtils task = new DownloadUtils(TYPE_DELETE, desc);
		task.remotePath = localPath;
		task.baseName = FileUtil.fileName(remoteName);
		task.targetName = remotePath;
		task.showHidden = overwrite;
		task.required = expectSuccess;
		task.subType = KIND_ZIP;
		task.expectedReply = "250";
		task.pendingReplies = 1;
		return task;
	}
	
	/* Transfer task between a source name and a destination path. */
	public static DownloadUtils createTransferTask(String sourcePath,
			String destPath, boolean isBinary, String desc, boolean ascii) {
		// A destination ending in a separator is a directory; append the source name.
		String transPath;
		// For destination "/tmp/" and source "a.cfg" the path becomes "/tmp/a.cfg"; a destination
		// without a trailing separator is used as it is.
		if (sourcePath != null && endsWithSeparator(destPath)) {
			transPath = destPath + sourcePath;
		} else {
			transPath = destPath;
		}
		DownloadUtils task = new DownloadUtils(TYPE_TRANSFER, desc);
		task.remotePath = transPath;
		task.baseName = FileUtil.fileName(sourcePath);
		// isBinary is stored in keepExisting and ascii in overwrite.
		task.keepExisting = isBinary;
		task.overwrite = ascii;
		task.subType = KIND_PLAIN;
		task.expectedReply = "226";
		task.pendingReplies = 1;
		return task;
	}
	
	public static DownloadUtils createMkdirTask(FTPJobManager client) {
		// The account prefs file name serves as the remote path, the base name and, after the temp
		// path, the local path.
		String token = client.getParameters().accountPrefsFileName;
		DownloadUtils task = createCommandTask(client.getTempPath()
				+ token, token, token, false, true,
				Messages.getString("FTPTask.0"));
		task.type = TYPE_MKDIR;
		return task;
	}
	
	public static DownloadUtils createCdTask(FTPJobManager client) {
		// Built as a transfer of the system prefs file into the temp path, then given the
		// change-dir type.
		DownloadUtils task = createTransferTask(client.getParameters()
			.systemPrefsFileName, client.getTempPath(),
			true, Messages.getString("FTPTask.1"), true);
		task.type = TYPE_CHANGE_DIR;
		task.required = true;
		return task;
	}

	public static DownloadUtils createRmdirTask(FTPJobManager client) {
		// Same as createCdTask but for the account prefs file, with the remove-dir type.
		DownloadUtils task = createTransferTask(client.getParameters()
			.accountPrefsFileName, client.getTempPath(),
			true, Messages.getString("FTPTask.2"), true);
		task.type = TYPE_REMOVE_DIR;
		task.required = true;
		return task;
	}

	public static DownloadUtils createDirTask(String oldName, String newName,
			boolean verifyExpected, String desc) {
		// Both names are reduced to their file names; verifyExpected is stored in recurse.
		DownloadUtils task = new DownloadUtils(TYPE_DIR_CREATE, desc);
		task.baseName = FileUtil.fileName(oldName);
		task.targetName = FileUtil.fileName(newName);
		task.recurse = verifyExpected;
		task.expectedReply = "250";
		task.pendingReplies = 1;
		return task;
	}
	
	public static DownloadUtils createMessageTask(String message) {
		// Message and notice tasks carry only a type and text and no expected reply, so checkReply
		// never completes them.
		return new DownloadUtils(TYPE_MESSAGE, message);
	}

	public static DownloadUtils createNoticeTask(String message) {
		return new DownloadUtils(TYPE_NOTICE, message);
	}
	
	/**
	 * A reply starting with the expected code counts once, unless it contains "Quotas", in which
	 * case it is ignored without counting. With pendingReplies 1, "226 Transfer complete" drops
	 * the count to 0 and returns true; a further match goes to -1 and still returns true.
	 */
	public boolean checkReply(String reply) {
		if (expectedReply == null) {
			return false;
		}
		if (reply.startsWith(expectedReply)) {
			// Replies mentioning quotas never count as the expected reply.
			if (reply.contains("Quotas")) {
				return false;
			}
			pendingReplies--;
			return pendingReplies <= 0;
		}
		return false;
	}
	
	public boolean hasType(int val) {
		return type == val;
	}

	public boolean hasLocalFile() {
		return localFile != null;
	}
}
