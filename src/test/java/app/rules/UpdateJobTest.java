package app.rules;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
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

class UpdateJobTest {
	@TempDir
	Path dir;

	/** An update server on this machine: accepts any login, lists nothing, serves the files of one folder. */
	static class UpdateServer implements Runnable {
		final ServerSocket socket;
		final Path files;

		UpdateServer(Path files) throws IOException {
			this.files = files;
			socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
			Thread t = new Thread(this, "UpdateServer");
			t.setDaemon(true);
			t.start();
		}

		public void run() {
			while (!socket.isClosed()) {
				try (Socket client = socket.accept()) {
					serve(client);
				} catch (IOException e) {
					// client gone or server stopped
				}
			}
		}

		private void serve(Socket client) throws IOException {
			BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), "ISO-8859-1"));
			Writer out = new OutputStreamWriter(client.getOutputStream(), "ISO-8859-1");
			reply(out, "220 Updates ready.");
			ServerSocket passive = null;
			String line;
			while ((line = in.readLine()) != null) {
				String cmd = line.split(" ")[0].toUpperCase();
				String arg = line.indexOf(' ') > 0 ? line.substring(line.indexOf(' ') + 1) : "";
				if (cmd.equals("USER")) {
					reply(out, "331 Password required.");
				} else if (cmd.equals("PASS")) {
					reply(out, "230 Logged in.");
				} else if (cmd.equals("TYPE")) {
					reply(out, "200 Type set.");
				} else if (cmd.equals("PASV")) {
					passive = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
					int p = passive.getLocalPort();
					reply(out, "227 Entering Passive Mode (127,0,0,1," + (p / 256) + "," + (p % 256) + ").");
				} else if (cmd.equals("LIST") || cmd.equals("RETR")) {
					Path file = files.resolve(new File(arg).getName());
					if (cmd.equals("RETR") && !Files.isRegularFile(file)) {
						passive.close();
						reply(out, "550 No such file.");
						continue;
					}
					reply(out, "150 Opening data connection.");
					try (Socket data = passive.accept(); OutputStream os = data.getOutputStream()) {
						if (cmd.equals("RETR")) {
							os.write(Files.readAllBytes(file));
						}
					}
					passive.close();
					reply(out, "226 Transfer complete.");
				} else if (cmd.equals("QUIT")) {
					reply(out, "221 Bye.");
					break;
				} else {
					reply(out, "502 Not implemented.");
				}
			}
		}

		private static void reply(Writer out, String text) throws IOException {
			out.write(text + "\r\n");
			out.flush();
		}
	}

	static class PlainFilter extends LineFilter {
		public byte[] encode(byte[] data) { return data; }
		public String encode(String data) { return data; }
		public String decode(String data) { return data; }
		public String decode(byte[] data) { return new String(data); }
	}

	private FTPJobManager engine(int port) throws Exception {
		File param = dir.resolve("ftp2.cmp").toFile();
		Files.writeString(param.toPath(), String.join("\n",
				"FTP Path Separator=/", "Remote Root Dir=/updates", "Local FTP Dir=", "Local Data Files Default=",
				"Account Prefs File Name=account.ini", "System Prefs File Name=system.ini",
				"FTP Host Name=localhost:" + port, "FTP User Name=user", "FTP Password=pw"));
		FTPJobManager engine = new FTPJobManager();
		engine.initialize(param.getPath(), new PlainFilter(), new CredentialsSettings(new IniFile()),
				dir.resolve("mirror").toString(), dir.resolve("docs").toString(), dir.resolve("lib").toString());
		return engine;
	}

	/** Resumes the engine at the install step, as UpdateDialog does, and records the outcome. */
	static class Driver extends FtpEventAdapter {
		final BlockingQueue<String> outcome = new LinkedBlockingQueue<String>();
		UpdateJob job;
		FTPJobManager engine;

		public void onTaskStarted(JobEvent e) {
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
		Files.writeString(served.resolve("Setup.sh"), "echo installed > installed.txt\n");
		UpdateServer server = new UpdateServer(served);
		try {
			FTPJobManager engine = engine(server.socket.getLocalPort());
			Driver driver = new Driver();
			driver.engine = engine;
			String installDir = Files.createDirectories(dir.resolve("updates")).toString();
			driver.job = new UpdateJob(engine, new AccountInfo("00000.Acme Resources", ""), "Setup.sh",
					installDir, 99L, STEPS);
			engine.addListener(driver);
			driver.job.job.submit();

			assertEquals("install", driver.outcome.poll(20, TimeUnit.SECONDS));
			File installer = driver.job.installer;
			assertEquals(new File(installDir, "Setup.sh"), installer);
			assertEquals("echo installed > installed.txt\n", Files.readString(installer.toPath()));

			Process p = UpdateJob.startInstaller(installer);
			assertTrue(p.waitFor(20, TimeUnit.SECONDS));
			assertEquals(0, p.exitValue());
			assertEquals("installed", Files.readString(Path.of(installDir, "installed.txt")).trim());
		} finally {
			server.socket.close();
		}
	}

	@Test
	void missingInstallerAbortsTheJob() throws Exception {
		UpdateServer server = new UpdateServer(Files.createDirectories(dir.resolve("empty")));
		try {
			FTPJobManager engine = engine(server.socket.getLocalPort());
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
			server.socket.close();
		}
	}

	@Test
	void ruleNamesItsInstallerInTheNinthField() {
		assertEquals("http://host/files/Setup.jar?x=1",
				new Rule("a", "7;any;10.0;10.5;no;x;y;yes;http://host/files/Setup.jar?x=1").getDownloadLocation());
		assertNull(new Rule("a", "7;any;10.0;10.5;no;x;y;yes").getDownloadLocation());
		assertEquals(new File("/opt/up", "Setup.jar"),
				UpdateJob.installerFile("http://host/files/Setup.jar?x=1", "/opt/up"));
		assertEquals("-jar", UpdateJob.installerCommand(new File("/opt/up/Setup.jar")).get(1));
	}
}
