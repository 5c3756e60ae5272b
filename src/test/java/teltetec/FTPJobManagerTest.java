package teltetec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.ftpclient.CredentialsSettings;
import app.util.IniFile;
import app.util.LineFilter;
import standin.LicenseFtpServer;

class FTPJobManagerTest {
	@TempDir
	Path dir;

	/** Lines are stored as they are. */
	static class PlainFilter extends LineFilter {
		public byte[] encode(byte[] data) { return data; }
		public String encode(String data) { return data; }
		public String decode(String data) { return data; }
		public String decode(byte[] data) { return new String(data); }
	}

	/** Collects every event in order. */
	static class Recorder extends FtpEventAdapter {
		/**
		 * The queue is drained by next(). The list keeps every event, so a test can scan them
		 * after the job ends.
		 */
		final BlockingQueue<JobEvent> events = new LinkedBlockingQueue<JobEvent>();
		final java.util.List<JobEvent> all = new java.util.concurrent.CopyOnWriteArrayList<JobEvent>();
		private void add(JobEvent e) { events.add(e); all.add(e); }
		public void onTaskStarted(JobEvent e) { add(e); }
		public void onTaskFinished(JobEvent e) { add(e); }
		public void onJobFinished(JobEvent e) { add(e); }
		public void onJobAborted(JobEvent e) { add(e); }
		public void onInstallationApproved(JobEvent e) { add(e); }
		public void onInstallationBanned(JobEvent e) { add(e); }

		/**
		 * Returns the first event of the asked type, or an abort. A failed job then ends the wait
		 * rather than running to the timeout. Fails if no event comes within 20 s.
		 */
		JobEvent next(int type) throws InterruptedException {
			while (true) {
				JobEvent e = events.poll(20, TimeUnit.SECONDS);
				assertNotNull(e, "no event of type " + type);
				if (e.getType() == type || e.getType() == JobEvent.JOB_ABORTED_EVENT) {
					return e;
				}
			}
		}
	}

	private FTPJobManager engine(int port, String serial) throws Exception {
		File param = dir.resolve("ftp2.cmp").toFile();
		// The host names the test server's port. The two prefs file names match the files the
		// server keeps under its data folder.
		Files.writeString(param.toPath(), String.join("\n",
				"FTP Path Separator=/", "Remote Root Dir=/data", "Local FTP Dir=", "Local Data Files Default=",
				"Account Prefs File Name=account.ini", "System Prefs File Name=system.ini",
				"FTP Host Name=localhost:" + port, "FTP User Name=user", "FTP Password=pw"));
		IniFile prefs = new IniFile();
		prefs.setValue("Accounts", "home1", "ABC.Jane");
		prefs.setValue("Licensing", "SN", serial);
		FTPJobManager engine = new FTPJobManager();
		engine.initialize(param.getPath(), new PlainFilter(), new CredentialsSettings(prefs),
				dir.resolve("mirror").toString(), dir.resolve("docs").toString(), dir.resolve("lib").toString());
		return engine;
	}

	@Test
	void refusedLicenceServerAbortsTheJobWithAnAuthorizationError() throws Exception {
		// Port 0 lets the system pick a free port.
		LicenseFtpServer server = new LicenseFtpServer(0).start();
		try {
			FTPJobManager engine = engine(server.getPort(), "12345");
			Recorder rec = new Recorder();
			engine.addListener(rec);
			engine.startTaskListFor(7, true);
			JobEvent e = rec.next(JobEvent.JOB_FINISHED_EVENT);
			// next() also hands back aborts, so the wait for the finished event ends with the
			// abort here.
			assertEquals(JobEvent.JOB_ABORTED_EVENT, e.getType());
			assertEquals(DownloadException.ERROR_AUTH, e.getErrorCode());
			assertTrue(e.matchesClient(7));
			// A refused login leaves no account prefs.
			assertNull(engine.getAccountPrefs());
		} finally {
			server.stop();
		}
	}

	@Test
	void unreachableServerIsAConnectionError() throws Exception {
		// Binding and then closing gives a port that nothing listens on.
		java.net.ServerSocket closed = new java.net.ServerSocket(0);
		int port = closed.getLocalPort();
		closed.close();
		FTPJobManager engine = engine(port, "12345");
		Recorder rec = new Recorder();
		engine.addListener(rec);
		engine.startTaskListFor(8, true);
		JobEvent e = rec.next(JobEvent.JOB_FINISHED_EVENT);
		assertEquals(DownloadException.ERROR_CONNECTION, e.getErrorCode());
	}

	/** The activation job behind the login: fetch both files, let the caller change the licence, send it back. */
	private File runActivationJob(String serial, Recorder rec) throws Exception {
		File root = dir.resolve("server").toFile();
		new File(root, "data").mkdirs();
		Files.writeString(new File(root, "data/system.ini").toPath(),
				"[Blocked SN]\n99999=*gone\n[Blocked SN Messages]\n*gone=Serial withdrawn\n");
		Files.writeString(new File(root, "data/account.ini").toPath(),
				"[Account]\nSN=12345\nLicensee=Jane\nStatus=good\n[Install]\nValidCIDs=AAA,BBB\n");
		TestFtpServer server = new TestFtpServer(root);
		try {
			final FTPJobManager engine = engine(server.getPort(), serial);
			engine.addListener(rec);
			// 42 is the client id of this job. The subtasks run in the order they are added.
			DownloadTask task = new DownloadTask(42, engine);
			task.addTask(DownloadUtils.createReplyTask(engine, "connect", true));
			task.addTask(DownloadUtils.createCdTask(engine));
			task.addTask(DownloadUtils.createFileTask(engine, engine.getCurrentAccountInfo(), true, false, "list"));
			task.addTask(DownloadUtils.createRmdirTask(engine));
			// The id of the message task is kept so the listener can tell when the job reaches it.
			final long pause = task.addTask(DownloadUtils.createMessageTask("check"));
			task.addTask(DownloadUtils.createMkdirTask(engine));
			engine.addListener(new FtpEventAdapter() {
				public void onTaskStarted(JobEvent e) {
					// When the job reaches the message task, the licence loses computer BBB, as
					// the caller would do, and the job is told to go on.
					if (e.matchesTask(pause)) {
						engine.getAccountPrefs().registerSection("BBB");
						engine.resumeIfPending();
					}
				}
			});
			task.submit();
			JobEvent end = rec.next(JobEvent.JOB_FINISHED_EVENT);
			// On failure the assertion shows the job's error message.
			assertEquals(JobEvent.JOB_FINISHED_EVENT, end.getType(), end.getErrorMessage());
			assertNotNull(engine.getSystemPrefs());
			return new File(root, "data/account.ini");
		} finally {
			server.stop();
		}
	}

	@Test
	void activationJobSendsTheChangedLicenceFileBack() throws Exception {
		Recorder rec = new Recorder();
		// The upload overwrites data/account.ini in the server's folder, so the returned file is
		// what was sent back.
		File uploaded = runActivationJob("12345", rec);
		IniFile back = new IniFile(uploaded.getPath());
		// Only AAA is left in the uploaded file, so the change made at the pause reached the
		// server.
		assertEquals("AAA", back.getValue("Install", "ValidCIDs", null));
		assertEquals("Jane", back.getValue("Account", "Licensee", null));
	}

	@Test
	void blockedSerialIsReportedAsBanned() throws Exception {
		Recorder rec = new Recorder();
		// 99999 is listed under Blocked SN as *gone, and *gone's message is "Serial withdrawn".
		runActivationJob("99999", rec);
		JobEvent banned = null;
		// Every event is scanned, and the last banned event wins.
		for (JobEvent e : rec.all) {
			if (e.getType() == JobEvent.INSTALLATION_BANNED) {
				banned = e;
			}
		}
		assertNotNull(banned);
		assertEquals("Serial withdrawn", banned.getDescription());
	}
}
