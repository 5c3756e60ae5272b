/*
 * Stand-in for the licence (FTP) server, which cannot be had: it answers the FTP greeting and
 * refuses every login with 530, so no licence file is ever handed out.
 */
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class LicenseFtpServer implements Runnable {
	private final ServerSocket socket;

	public LicenseFtpServer(int port) throws IOException {
		socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
	}

	public int getPort() {
		return socket.getLocalPort();
	}

	public LicenseFtpServer start() {
		Thread t = new Thread(this, "LicenseFtpServer");
		t.setDaemon(true);
		t.start();
		return this;
	}

	public void stop() throws IOException {
		socket.close();
	}

	public void run() {
		while (!socket.isClosed()) {
			try (Socket client = socket.accept()) {
				BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), "ISO-8859-1"));
				Writer out = new OutputStreamWriter(client.getOutputStream(), "ISO-8859-1");
				reply(out, "220 Licence server ready.");
				String line;
				while ((line = in.readLine()) != null) {
					String cmd = line.length() >= 4 ? line.substring(0, 4).trim().toUpperCase() : line.trim().toUpperCase();
					if (cmd.equals("USER")) {
						reply(out, "331 Password required.");
					} else if (cmd.equals("QUIT")) {
						reply(out, "221 Bye.");
						break;
					} else if (cmd.equals("PASS")) {
						reply(out, "530 Login incorrect.");
					} else {
						reply(out, "530 Please login with USER and PASS.");
					}
				}
			} catch (IOException e) {
				// a client went away, or the server was stopped
			}
		}
	}

	private static void reply(Writer out, String text) throws IOException {
		out.write(text + "\r\n");
		out.flush();
	}
}
