package app.rules;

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

import app.ftpclient.AccountInfo;
import app.ftpclient.CredentialsSettings;
import app.util.IniFile;
import app.util.LineFilter;
import teltetec.FTPJobManager;
import teltetec.FtpEventAdapter;
import teltetec.JobEvent;
import teltetec.TestFtpServer;

class UpdateJobTest {
	@TempDir
	Path dir;

	/**
	 * Passes bytes and strings through unchanged, so the served file is read back as it was
	 * written.
	 */
	static class PlainFilter extends LineFilter {
		public byte[] encode(byte[] data) { return data; }
		public String encode(String data) { return data; }
		public String decode(String data) { return data; }
		public String decode(byte[] data) { return new String(data); }
	}

	private FTPJobManager engine(int port) throws Exception {
		// The host carries the test server's port, and Remote Root Dir points at the served
		// updates folder.
		File param = dir.resolve("ftp2.cmp").toFile();
		Files.writeString(param.toPath(), String.join("\n",
				"FTP Path Separator=/", "Remote Root Dir=/updates", "Local FTP Dir=", "Local Data Files Default=",
				"Account Prefs File Name=account.ini", "System Prefs File Name=system.ini",
				"FTP Host Name=localhost:" + port, "FTP User Name=user", "FTP Password=pw"));
		FTPJobManager engine = new FTPJobManager();
		// The mirror, docs and lib folders all live under the temp dir, so nothing outside it is
		// written.
		engine.initialize(param.getPath(), new PlainFilter(), new CredentialsSettings(new IniFile()),
				dir.resolve("mirror").toString(), dir.resolve("docs").toString(), dir.resolve("lib").toString());
		return engine;
	}

	/** Resumes the engine at the install step, as UpdateDialog does, and records the outcome. */
	static class Driver extends FtpEventAdapter {
		/**
		 * Filled on the engine's thread and polled with a timeout on the test thread.
		 */
		final BlockingQueue<String> outcome = new LinkedBlockingQueue<String>();
		UpdateJob job;
		FTPJobManager engine;

		public void onTaskStarted(JobEvent e) {
			// Recording install first lets the test thread stop waiting; resumeIfPending then lets
			// the engine go on, as UpdateDialog does.
			if (job.isInstallStep(e)) {
				outcome.add("install");
				engine.resumeIfPending();
			}
		}

		public void onJobAborted(JobEvent e) {
			outcome.add("aborted: " + e.getErrorMessage());
		}
	}

	private static final String[] STEPS = {"check", "download", "install"};

	@Test
	void installerIsDownloadedFromTheUpdateServerAndRuns() throws Exception {
		Path served = Files.createDirectories(dir.resolve("served"));
		Files.writeString(Files.createDirectories(served.resolve("updates")).resolve("Setup.sh"), "echo installed > installed.txt\n");
		TestFtpServer server = new TestFtpServer(served.toFile());
		try {
			FTPJobManager engine = engine(server.getPort());
			Driver driver = new Driver();
			driver.engine = engine;
			String installDir = Files.createDirectories(dir.resolve("updates")).toString();
			driver.job = new UpdateJob(engine, new AccountInfo("00000.Acme Resources", ""), "Setup.sh",
					installDir, 99L, STEPS);
			engine.addListener(driver);
			// The job and engine are set on the driver before submit, since events may arrive at
			// once.
			driver.job.job.submit();

			// Waits at most 20 s; null here means neither install nor abort was seen.
			assertEquals("install", driver.outcome.poll(20, TimeUnit.SECONDS));
			File installer = driver.job.installer;
			// The installer is saved under installDir, under the name given to the job.
			assertEquals(new File(installDir, "Setup.sh"), installer);
			assertEquals("echo installed > installed.txt\n", Files.readString(installer.toPath()));

			// The script writes installed.txt by a relative path, and it is found in installDir,
			// so the installer runs there.
			Process p = UpdateJob.startInstaller(installer);
			assertTrue(p.waitFor(20, TimeUnit.SECONDS));
			assertEquals(0, p.exitValue());
			assertEquals("installed", Files.readString(Path.of(installDir, "installed.txt")).trim());
		} finally {
			// Stopped in finally so a failed assert does not leave the server running.
			server.stop();
		}
	}

	@Test
	void missingInstallerAbortsTheJob() throws Exception {
		// An empty served folder: the download finds no Setup.sh.
		TestFtpServer server = new TestFtpServer(Files.createDirectories(dir.resolve("empty")).toFile());
		try {
			FTPJobManager engine = engine(server.getPort());
			Driver driver = new Driver();
			driver.engine = engine;
			driver.job = new UpdateJob(engine, new AccountInfo("00000.Acme Resources", ""), "Setup.sh",
					dir.resolve("updates").toString(), 100L, STEPS);
			engine.addListener(driver);
			driver.job.job.submit();
			String outcome = driver.outcome.poll(20, TimeUnit.SECONDS);
			assertNotNull(outcome);
			assertTrue(outcome.startsWith("aborted"), outcome);
		} finally {
			server.stop();
		}
	}

	@Test
	void ruleNamesItsInstallerInTheNinthField() {
		// The ninth ;-separated field is the download link; a rule with only eight fields has
		// none.
		assertEquals("http://host/files/Setup.jar?x=1",
				new Rule("a", "7;any;10.0;10.5;no;x;y;yes;http://host/files/Setup.jar?x=1").getDownloadLocation());
		assertNull(new Rule("a", "7;any;10.0;10.5;no;x;y;yes").getDownloadLocation());
		// The file name is the last path part of the link with its query dropped, placed under the
		// given folder.
		assertEquals(new File("/opt/up", "Setup.jar"),
				UpdateJob.installerFile("http://host/files/Setup.jar?x=1", "/opt/up"));
		// A .jar gets -jar as the second word of the command.
		assertEquals("-jar", UpdateJob.installerCommand(new File("/opt/up/Setup.jar")).get(1));
	}
}
