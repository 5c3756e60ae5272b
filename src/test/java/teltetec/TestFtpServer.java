package teltetec;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Test helper: an FTP server that lets any login in and serves one folder (passive mode only),
 * for tests that begin behind the licence server's login.
 */
public class TestFtpServer implements Runnable {
	private final ServerSocket socket;
	private final File root;

	public TestFtpServer(File root) throws IOException {
		this.root = root;
		// The server listens only on loopback, on a free port.
		socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		Thread t = new Thread(this, "TestFtpServer");
		// A daemon thread, so a server that is never stopped does not keep the JVM running.
		t.setDaemon(true);
		t.start();
	}

	public int getPort() {
		return socket.getLocalPort();
	}

	public void stop() throws IOException {
		// Closing the socket makes accept() throw, and the run loop then ends.
		socket.close();
	}

	public void run() {
		while (!socket.isClosed()) {
			// Clients are served one at a time. An IOException from one client is dropped so the
			// next one can connect.
			try (Socket client = socket.accept()) {
				serve(client);
			} catch (IOException e) {
			}
		}
	}

	private void serve(Socket client) throws IOException {
		// ISO-8859-1 maps each byte to one char, in both directions.
		BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), "ISO-8859-1"));
		Writer out = new OutputStreamWriter(client.getOutputStream(), "ISO-8859-1");
		ServerSocket pasv = null;
		reply(out, "220 ready");
		String line;
		while ((line = in.readLine()) != null) {
			String cmd = line.split(" ")[0].toUpperCase();
			// The argument is everything after the first space, so names that contain spaces stay
			// whole.
			String arg = line.indexOf(' ') > 0 ? line.substring(line.indexOf(' ') + 1) : "";
			if (cmd.equals("USER")) {
				reply(out, "331 password");
			} else if (cmd.equals("PASS")) {
				reply(out, "230 logged in");
			} else if (cmd.equals("TYPE") || cmd.equals("CWD")) {
				reply(out, "200 ok");
			} else if (cmd.equals("PASV")) {
				// A passive socket with backlog 1 takes the single data connection of the next
				// command.
				pasv = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
				int p = pasv.getLocalPort();
				// The port is sent as high and low byte, for example 50000 as 195,80.
				reply(out, "227 Entering Passive Mode (127,0,0,1," + (p / 256) + "," + (p % 256) + ")");
			} else if (cmd.equals("RETR") || cmd.equals("STOR") || cmd.equals("LIST")) {
				// A leading slash is dropped so that absolute paths resolve under root.
				File f = new File(root, arg.startsWith("/") ? arg.substring(1) : arg);
				if (cmd.equals("RETR") && !f.isFile()) {
					// A missing file is refused before any data connection is opened.
					reply(out, "550 no such file");
					pasv.close();
					continue;
				}
				reply(out, "150 opening");
				try (Socket data = pasv.accept()) {
					if (cmd.equals("RETR")) {
						try (InputStream fin = new FileInputStream(f)) {
							fin.transferTo(data.getOutputStream());
						}
					} else if (cmd.equals("STOR")) {
						f.getParentFile().mkdirs();
						try (OutputStream fout = new FileOutputStream(f)) {
							data.getInputStream().transferTo(fout);
						}
					} else {
						// LIST with no argument lists root.
						File dir = arg.length() == 0 ? root : f;
						StringBuilder sb = new StringBuilder();
						File[] list = dir.listFiles();
						for (int i = 0; list != null && i < list.length; i++) {
							// Lines in the ls -l style, all with the same fixed date.
							sb.append(list[i].isDirectory() ? "d" : "-").append("rw-r--r--   1 owner group ")
									.append(list[i].length()).append(" Mar  5 14:30 ").append(list[i].getName()).append("\r\n");
						}
						data.getOutputStream().write(sb.toString().getBytes("ISO-8859-1"));
					}
				}
				// Each passive socket serves one transfer. The client must send PASV again before
				// the next one.
				pasv.close();
				reply(out, "226 done");
			} else if (cmd.equals("QUIT")) {
				reply(out, "221 bye");
				return;
			} else {
				reply(out, "502 not implemented");
			}
		}
	}

	private static void reply(Writer out, String text) throws IOException {
		out.write(text + "\r\n");
		out.flush();
	}
}
