package teltetec;

import app.ftpclient.AccountInfo;
import app.ftpclient.CredentialsSettings;
import app.ftpclient.LoginCredentials;
import app.util.FileUtil;
import app.util.LineFilter;

import ipworks.Ftp;
import ipworks.FtpDirListEvent;
import ipworks.FtpEventListener;
import ipworks.IPWorksException;
import ipworks.Ipinfo;
import ipworks.IpinfoRequestCompleteEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.TooManyListenersException;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * The FTP engine: keeps the account's local mirror, the license (account prefs), block (system
 * prefs) and version files, and runs jobs (DownloadTask) one step (DownloadUtils) at a time. A
 * Swing timer calls nextTask; each step runs on a worker thread and its events are delivered to
 * the listeners later on the event thread. The server comes from the parameter file ("FTP Host Name",
 * "host" or "host:port"); the account login from the job settings, else the parameter file.
 */
public class FTPJobManager {
	public static final int STATE_OFFLINE = 0;
	public static final int STATE_CONNECTED = 1;
	public static final int STATE_BUSY = 2;
	public static final int STATE_PAUSED = 3;

	private LoginCredentials parameters;
	private CredentialsSettings jobSettings;
	private String basePath;
	private String tempPath;
	private String rootPath;
	private String libPath;
	private boolean checkPrefs = true;
	private int logLevel = 0;
	private final Vector<JobListener> listeners = new Vector<JobListener>();
	private AccountInfo currentAccount;
	private LicenseFile accountPrefs;
	private BlockFile systemPrefs;
	private VersionFile uiNotifier;
	private final FileCache fileCache = new FileCache(this);
	private final Vector<DownloadTask> queue = new Vector<DownloadTask>();
	private DownloadTask currentJob;
	private long taskListId = -1;
	/**
	 * The position of the next step in currentJob. It moves on only after a step succeeds, or when
	 * resumeIfPending passes a message step.
	 */
	private int stepIndex = 0;
	/**
	 * True while a worker thread runs a step; nextTask starts nothing meanwhile, so a job runs one
	 * step at a time.
	 */
	private boolean stepRunning = false;
	private boolean paused = false;
	private int state = STATE_OFFLINE;
	private Ftp ftp;
	/**
	 * Polls every 50 ms while jobs wait; nextTask stops it once the queue is empty and no job
	 * runs.
	 */
	private final Timer scheduler = new Timer(50, new ScheduleListener(this));

	public FTPJobManager() {
		scheduler.setRepeats(true);
	}

	/**
	 * Reads the parameter file, sets the local folders and loads the version file. A missing or
	 * unreadable parameter file is a FILE_ERROR.
	 */
	public void initialize(String paramFile, LineFilter filter, CredentialsSettings settings,
			String mirrorDir, String docsDir, String libDir) throws DownloadException {
		try {
			// Any failure here, of whatever type, becomes a FILE_ERROR that carries the file name.
			parameters = new LoginCredentials(paramFile, filter);
		} catch (Exception e) {
			throw new DownloadException("Unable to read " + paramFile + ": " + e.getMessage(),
					DownloadException.FILE_ERROR);
		}
		jobSettings = settings;
		// A trailing separator is added only when missing: "mirror" becomes "mirror" plus the
		// separator, while "data/" stays as it is.
		basePath = withSeparator(mirrorDir);
		tempPath = basePath + "temp" + File.separator;
		rootPath = withSeparator(docsDir);
		libPath = withSeparator(libDir);
		// mkdirs also creates the mirror folder that holds temp.
		new File(tempPath).mkdirs();
		currentAccount = settings.getHomeAccount();
		uiNotifier = new VersionFile(this);
		// Prefs downloaded in an earlier run are reused. When the file is missing the field stays
		// null until a job downloads it.
		if (FileUtil.fileExists(tempPath + parameters.accountPrefsFileName)) {
			accountPrefs = new LicenseFile(settings.getSerialNumberPrefix(),
					tempPath + parameters.accountPrefsFileName);
		}
		if (FileUtil.fileExists(tempPath + parameters.systemPrefsFileName)) {
			systemPrefs = new BlockFile(tempPath + parameters.systemPrefsFileName);
		}
		Ipinfo ipinfo = new Ipinfo();
		try {
			ipinfo.addIpinfoEventListener(new IpLookupListener(this));
		} catch (TooManyListenersException e) {
		}
		String host = ftpHostName();
		// Only the host part is resolved, so "host:2121" is looked up as "host". A colon at
		// position 0 leaves the string whole.
		ipinfo.resolveAddress(host.indexOf(':') > 0 ? host.substring(0, host.indexOf(':')) : host);
	}

	private static String withSeparator(String dir) {
		return dir.endsWith("/") || dir.endsWith(File.separator) ? dir : dir + File.separator;
	}

	public void setCheckPrefs(boolean check) {
		checkPrefs = check;
	}

	public void setLogLevel(int level) {
		logLevel = level;
	}

	public void addListener(JobListener l) {
		// A listener added twice is kept once, so it still gets each event only once.
		if (!listeners.contains(l)) {
			listeners.add(l);
		}
	}

	public void removeListener(JobListener l) {
		listeners.remove(l);
	}

	public LoginCredentials getParameters() {
		return parameters;
	}

	public CredentialsSettings getJobSettings() {
		return jobSettings;
	}

	public String getTempPath() {
		return tempPath;
	}

	public String getBasePath() {
		return basePath;
	}

	public String getRootPath() {
		return rootPath;
	}

	/** The local folder that mirrors the server's root. */
	public String getRemoteRoot() {
		return basePath;
	}

	public String getLibPath() {
		return libPath;
	}

	public boolean hasAccount() {
		return currentAccount != null;
	}

	public AccountInfo getCurrentAccount() {
		return currentAccount;
	}

	public AccountInfo getCurrentAccountInfo() {
		return currentAccount;
	}

	public void setCurrentAccount(AccountInfo account) {
		currentAccount = account;
	}

	public String getAccountPath() {
		return getAccountPathFor(currentAccount);
	}

	public String getAccountPathFor(AccountInfo account) {
		String path = basePath + account.getSanitizedPath() + File.separator;
		new File(path).mkdirs();
		return path;
	}

	public LicenseFile getAccountPrefs() {
		return accountPrefs;
	}

	public BlockFile getSystemPrefs() {
		return systemPrefs;
	}

	public VersionFile getUiNotifier() {
		return uiNotifier;
	}

	public FileCache getFileCache() {
		return fileCache;
	}

	public int getState() {
		return state;
	}

	/** The id of the job that runs or ran last; -1 before the first. */
	public long getTaskListId() {
		return taskListId;
	}

	/** Stores the address the server's name resolves to, for the settings. */
	void trackInstallation(IpinfoRequestCompleteEvent e) {
		if (jobSettings != null && e.hostAddress != null) {
			jobSettings.setFtpIp(e.hostAddress);
			jobSettings.save();
		}
	}

	// ---------------------------------------------------------------- jobs

	/** Queues the job; it starts when the jobs before it are done. */
	public synchronized void startTaskListAuto(DownloadTask task) throws DownloadException {
		// parameters is null until initialize has read the parameter file.
		if (parameters == null) {
			throw new DownloadException("The job manager is not initialized.", DownloadException.FILE_ERROR);
		}
		// An empty job is refused, since it would finish without running anything.
		if (task.isEmpty()) {
			throw new DownloadException("The job has no tasks.", DownloadException.ERROR_NONE);
		}
		queue.add(task);
		// Restarts the polling if it stopped after the queue emptied.
		scheduler.start();
	}

	/** Queues the standard job for the current account under the given id. */
	public void startTaskListFor(long id, boolean download) throws DownloadException {
		// Without job settings the user is empty, so only an existing account can be used.
		String user = jobSettings == null ? "" : jobSettings.getStore().getValue("FTP", "User", "");
		if (currentAccount == null && user.length() > 0) {
			// A first activation has no home account yet: the job is for the account of the login
			// the activation set (the serial), named as home accounts are.
			currentAccount = new AccountInfo(jobSettings.getSerialNumberPrefix() + '.' + user, "home1");
		}
		if (currentAccount == null) {
			throw new DownloadException("No account.", DownloadException.ERROR_AUTH);
		}
		startTaskListAuto(DownloadTask.createJob(this, id, currentAccount, download));
	}

	/** Runs the job, or with abort set takes it out of the queue (stopping it if it runs). */
	public synchronized void runTaskList(DownloadTask task, boolean abort) throws DownloadException {
		if (!abort) {
			startTaskListAuto(task);
			return;
		}
		// When the job is running, endJob drops it and disconnects. A step still on its worker
		// finishes, and stepDone then ignores its result because the job is no longer current.
		queue.remove(task);
		if (task == currentJob) {
			endJob();
		}
	}

	public synchronized void abortTasks() {
		queue.clear();
		if (currentJob != null) {
			endJob();
		}
	}

	/** Lets a job go on that waits at a message step. */
	public synchronized void resumeIfPending() {
		if (paused) {
			paused = false;
			state = STATE_BUSY;
			// Skips past the message step the job waits at.
			stepIndex++;
		}
	}

	/** Called by the scheduler: starts the next job or step unless one is running or waiting. */
	public synchronized void nextTask() {
		if (stepRunning || paused) {
			return;
		}
		if (currentJob == null) {
			if (queue.isEmpty()) {
				scheduler.stop();
				return;
			}
			// Jobs run in the order they were queued.
			currentJob = queue.remove(0);
			taskListId = currentJob.getId();
			stepIndex = 0;
			state = STATE_BUSY;
			fire(new JobEvent(JobEvent.JOB_STARTED_EVENT, this));
		}
		// The connection is left open after a job, so the state reports whether it is still
		// connected.
		if (stepIndex >= currentJob.size()) {
			currentJob = null;
			state = ftp != null && ftp.isConnected() ? STATE_CONNECTED : STATE_OFFLINE;
			fire(new JobEvent(JobEvent.JOB_FINISHED_EVENT, this));
			return;
		}
		// The job and step are captured, so stepDone can tell whether the job was aborted while
		// the step ran.
		final DownloadTask job = currentJob;
		final DownloadUtils step = job.getTask(stepIndex);
		if (step.hasType(DownloadUtils.TYPE_MESSAGE)) {
			// Waits for resumeIfPending, which a listener may call at once.
			paused = true;
			state = STATE_PAUSED;
			fire(new JobEvent(JobEvent.TASK_STARTED_EVENT, this, step));
			return;
		}
		fire(new JobEvent(JobEvent.TASK_STARTED_EVENT, this, step));
		stepRunning = true;
		Thread worker = new Thread(new Runnable() {
			public void run() {
				DownloadException error = null;
				try {
					runStep(step);
				} catch (DownloadException e) {
					error = e;
				} catch (RuntimeException e) {
					// Unchecked failures also end the job, as FILE_ERROR. String.valueOf turns a
					// null message into "null".
					error = new DownloadException(String.valueOf(e.getMessage()), DownloadException.FILE_ERROR);
				}
				// Called on every path, so stepRunning is always cleared.
				stepDone(job, step, error);
			}
		}, "FTPJob");
		// A daemon thread does not keep the program alive when it exits during a step.
		worker.setDaemon(true);
		worker.start();
	}

	private synchronized void stepDone(DownloadTask job, DownloadUtils step, DownloadException error) {
		// Cleared even for a stale job, or no later job could start.
		stepRunning = false;
		if (job != currentJob) {
			return;
		}
		if (error != null) {
			if (logLevel > 0) {
				System.out.println("FTP job " + job.getId() + " failed: " + error.getMessage());
			}
			// A failed step aborts the whole job; its remaining steps never run, and the
			// connection is closed.
			fire(new JobEvent(JobEvent.JOB_ABORTED_EVENT, this, step, error));
			endJob();
			return;
		}
		fire(new JobEvent(JobEvent.TASK_FINISHED_EVENT, this, step));
		// The next step starts on a later scheduler tick.
		stepIndex++;
	}

	private void endJob() {
		currentJob = null;
		paused = false;
		state = STATE_OFFLINE;
		disconnect();
	}

	public synchronized void disconnect() {
		if (ftp != null) {
			// The field is cleared before logoff, so the next connect opens a fresh client.
			final Ftp old = ftp;
			ftp = null;
			old.logoff();
			fire(new JobEvent(JobEvent.CONNECTION_STATUS_EVENT, this, "Disconnected."));
		}
		// While a job runs, the state is left to the job.
		if (currentJob == null) {
			state = STATE_OFFLINE;
		}
	}

	// ---------------------------------------------------------------- steps

	private String ftpHostName() {
		return parameters.getFtpHost();
	}

	private String remoteDir() {
		return parameters.remoteRootDir + parameters.ftpPathSeparator;
	}

	private Ftp connect() throws DownloadException {
		// An open connection is reused across steps and across jobs.
		if (ftp != null && ftp.isConnected()) {
			return ftp;
		}
		Ftp client = new Ftp();
		try {
			client.addFtpEventListener(new TransferListener());
		} catch (TooManyListenersException e) {
		}
		client.setRemoteHost(ftpHostName());
		String user = jobSettings.getStore().getValue("FTP", "User", "");
		String pwd = jobSettings.getStore().getValue("FTP", "Password", "");
		// A non-empty user in the job settings takes both the user and the password from the
		// settings, even when that password is empty. Otherwise the parameter file's login is
		// used.
		client.setUser(user.length() > 0 ? user : parameters.getFtpUser());
		client.setPassword(user.length() > 0 ? pwd : parameters.getFtpPassword());
		try {
			client.logon();
		} catch (IPWorksException e) {
			// FTP replies 530 (not logged in), 331 (password needed) and 332 (account needed) are
			// login failures. Every other failure counts as a connection error.
			if (e.getCode() == 530 || e.getCode() == 331 || e.getCode() == 332) {
				throw new DownloadException(e.getMessage(), DownloadException.ERROR_AUTH);
			}
			throw new DownloadException(e.getMessage(), DownloadException.ERROR_CONNECTION);
		}
		ftp = client;
		state = STATE_BUSY;
		fire(new JobEvent(JobEvent.CONNECTION_STATUS_EVENT, this, "Connected to " + ftpHostName()));
		return ftp;
	}

	private DownloadException transferError(IPWorksException e) {
		// A code of 0 carries no server reply, so it is treated as a lost connection; any reply
		// code is a transfer failure.
		if (e.getCode() == 0) {
			return new DownloadException(e.getMessage(), DownloadException.ERROR_CONNECTION);
		}
		return new DownloadException(e.getMessage(), DownloadException.ERROR_TRANSFER);
	}

	void runStep(DownloadUtils step) throws DownloadException {
		try {
			// The type checks run in order and only the first match runs, so a step with several
			// types does only one thing.
			if (step.hasType(DownloadUtils.TYPE_SEND)) {
				connect();
			} else if (step.hasType(DownloadUtils.TYPE_CHANGE_DIR)) {
				// The system prefs (block file).
				connect().download(remoteDir() + step.baseName, tempPath + step.baseName);
				// The block file is downloaded into temp and then checked against this
				// installation's serial number.
				systemPrefs = new BlockFile(tempPath + step.baseName);
				checkBlock();
			} else if (step.hasType(DownloadUtils.TYPE_REMOVE_DIR)) {
				// The account prefs (license file).
				connect().download(remoteDir() + step.baseName, tempPath + step.baseName);
				accountPrefs = new LicenseFile(jobSettings.getSerialNumberPrefix(), tempPath + step.baseName);
				fire(new JobEvent(JobEvent.INSTALLATION_STATUS_EVENT, this, step));
			} else if (step.hasType(DownloadUtils.TYPE_MKDIR)) {
				// Saves the account prefs and sends them back.
				if (accountPrefs == null) {
					throw new DownloadException("No account settings to send.", DownloadException.FILE_ERROR);
				}
				// The prefs are saved to their local file before that file is uploaded.
				accountPrefs.save();
				connect().upload(step.remotePath, remoteDir() + step.targetName);
			} else if (step.hasType(DownloadUtils.TYPE_DOWNLOAD_DIR) || step.hasType(DownloadUtils.TYPE_UPLOAD)) {
				connect().listDirectoryLong(step.directory);
				// The listing fills the cache through TransferListener.dirList while it runs.
				fileCache.markListed();
			} else if (step.hasType(DownloadUtils.TYPE_DELETE)) {
				connect().upload(step.remotePath, step.targetName);
			} else if (step.hasType(DownloadUtils.TYPE_DIR_CREATE)) {
				connect().renameFile(step.baseName, step.targetName);
			} else if (step.hasType(DownloadUtils.TYPE_TRANSFER)) {
				transfer(step);
			}
		} catch (IPWorksException e) {
			throw transferError(e);
		}
	}

	/** Downloads a file named by a URL, or by its name on the server, to the step's local path. */
	private void transfer(DownloadUtils step) throws DownloadException, IPWorksException {
		// The step's base name is the source and its remote path is the local target.
		String source = step.baseName;
		String target = step.remotePath;
		// A target ending in a separator is a folder, and the source's file name is appended to
		// it.
		if (target.endsWith(File.separator) || target.endsWith("/")) {
			target += FileUtil.getFileName(source);
		}
		// Missing parent folders of the target are created first.
		new File(target).getAbsoluteFile().getParentFile().mkdirs();
		// A source with "://" after its first character is read as a URL rather than as a server
		// path.
		if (source.indexOf("://") > 0) {
			// Both streams are closed however the copy ends.
			try (InputStream in = new URL(source).openStream();
					OutputStream out = new FileOutputStream(target)) {
				in.transferTo(out);
			} catch (IOException e) {
				throw new DownloadException(e.getMessage(), DownloadException.ERROR_CONNECTION);
			}
		} else {
			connect().download(remoteDir() + source, target);
		}
	}

	/** With prefs checking on, reports whether the block file bans this serial number. */
	private void checkBlock() {
		// With checking off, neither the approved nor the banned event is sent.
		if (!checkPrefs) {
			return;
		}
		String sn = jobSettings.getSerialNumber();
		if (systemPrefs.isBlocked(sn)) {
			fire(new JobEvent(JobEvent.INSTALLATION_BANNED, this, systemPrefs.parsePoint(sn)));
		} else {
			fire(new JobEvent(JobEvent.INSTALLATION_APPROVED, this));
		}
	}

	private void fire(final JobEvent evt) {
		// The listener list is copied while the lock is held; a listener added later does not get
		// this event.
		final Object[] targets = listeners.toArray();
		Runnable delivery = new Runnable() {
			public void run() {
				for (int i = 0; i < targets.length; i++) {
					dispatch((JobListener) targets[i], evt);
				}
			}
		};
		// Always later, so no listener runs while this manager is locked.
		SwingUtilities.invokeLater(delivery);
	}

	/**
	 * Event types with no branch here reach no listener method.
	 */
	private static void dispatch(JobListener l, JobEvent evt) {
		int type = evt.getType();
		if (type == JobEvent.TASK_STARTED_EVENT) {
			l.onTaskStarted(evt);
		} else if (type == JobEvent.TASK_FINISHED_EVENT) {
			l.onTaskFinished(evt);
		} else if (type == JobEvent.JOB_STARTED_EVENT) {
			l.onJobStarted(evt);
		} else if (type == JobEvent.JOB_FINISHED_EVENT) {
			l.onJobFinished(evt);
		} else if (type == JobEvent.JOB_ABORTED_EVENT) {
			l.onJobAborted(evt);
		} else if (type == JobEvent.CONNECTION_STATUS_EVENT) {
			l.onConnectionStatus(evt);
		} else if (type == JobEvent.INSTALLATION_STATUS_EVENT) {
			l.onInstallationStatus(evt);
		} else if (type == JobEvent.FILE_TRANSFER_PROGRESS) {
			l.onFileTransferProgress(evt);
		} else if (type == JobEvent.INSTALLATION_APPROVED) {
			l.onInstallationApproved(evt);
		} else if (type == JobEvent.INSTALLATION_BANNED) {
			l.onInstallationBanned(evt);
		}
	}

	/** Puts listed entries into the file cache and reports transfers. */
	private class TransferListener implements FtpEventListener {
		public void dirList(FtpDirListEvent e) {
			// Only files are cached, never folders, and only while an account is set.
			if (!e.isDir && currentAccount != null) {
				fileCache.addOrUpdate(e);
			}
		}

		public void transfer(Object source, long bytes) {
			// Every callback reports 100, whatever the byte count.
			fire(JobEvent.createProgressEvent(FTPJobManager.this, null, 100));
		}
	}
}
