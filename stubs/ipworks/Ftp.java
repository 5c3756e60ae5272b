/*
 * Stand-in for the ipworks Ftp component (not available): a plain FTP client over the JDK's
 * sockets (passive mode, binary type). Server replies of 400 and up become IPWorksException
 * with the reply code; network failures have code 0.
 */
package ipworks;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Writer;
import java.io.OutputStreamWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.TooManyListenersException;

public class Ftp {
	private String remoteHost;
	private int remotePort = 21;
	private String user = "anonymous";
	private String password = "";
	private int timeout = 30000;
	private Socket control;
	private BufferedReader in;
	private Writer out;
	private String lastReply = "";
	private FtpEventListener listener;

	public void addFtpEventListener(FtpEventListener l) throws TooManyListenersException {
		if (listener != null) {
			throw new TooManyListenersException();
		}
		listener = l;
	}

	/** "host" or "host:port". */
	public void setRemoteHost(String host) {
		int colon = host.lastIndexOf(':');
		if (colon > 0 && host.indexOf(':') == colon) {
			remotePort = Integer.parseInt(host.substring(colon + 1));
			host = host.substring(0, colon);
		}
		remoteHost = host;
	}

	public void setRemotePort(int port) {
		remotePort = port;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setTimeout(int seconds) {
		timeout = seconds * 1000;
	}

	public boolean isConnected() {
		return control != null;
	}

	public String getLastReply() {
		return lastReply;
	}

	public void logon() throws IPWorksException {
		if (control != null) {
			return;
		}
		try {
			control = new Socket();
			control.connect(new InetSocketAddress(remoteHost, remotePort), timeout);
			control.setSoTimeout(timeout);
			in = new BufferedReader(new InputStreamReader(control.getInputStream(), "ISO-8859-1"));
			out = new OutputStreamWriter(control.getOutputStream(), "ISO-8859-1");
		} catch (IOException e) {
			control = null;
			throw new IPWorksException(0, "Unable to connect to " + remoteHost + ": " + e.getMessage());
		}
		try {
			expect(readReply(), 2);
			int code = command("USER " + user);
			if (code == 331) {
				code = command("PASS " + password);
			}
			expect(code, 2);
			expect(command("TYPE I"), 2);
		} catch (IPWorksException e) {
			logoff();
			throw e;
		}
	}

	public void logoff() {
		if (control == null) {
			return;
		}
		try {
			command("QUIT");
		} catch (IPWorksException e) {
		}
		try {
			control.close();
		} catch (IOException e) {
		}
		control = null;
	}

	public void changeRemotePath(String path) throws IPWorksException {
		expect(command("CWD " + path), 2);
	}

	public void download(String remoteFile, String localFile) throws IPWorksException {
		try (OutputStream file = new FileOutputStream(localFile)) {
			transfer("RETR " + remoteFile, null, file);
		} catch (IOException e) {
			throw new IPWorksException(0, e.getMessage());
		}
	}

	public void upload(String localFile, String remoteFile) throws IPWorksException {
		try (InputStream file = new FileInputStream(localFile)) {
			transfer("STOR " + remoteFile, file, null);
		} catch (IOException e) {
			throw new IPWorksException(0, e.getMessage());
		}
	}

	public void deleteFile(String remoteFile) throws IPWorksException {
		expect(command("DELE " + remoteFile), 2);
	}

	public void renameFile(String from, String to) throws IPWorksException {
		expect(command("RNFR " + from), 3);
		expect(command("RNTO " + to), 2);
	}

	/** Lists the directory ("LIST") and fires a dirList event per entry of a Unix-style listing. */
	public void listDirectoryLong(String path) throws IPWorksException {
		java.io.ByteArrayOutputStream buf = new java.io.ByteArrayOutputStream();
		transfer(path == null ? "LIST" : "LIST " + path, null, buf);
		String[] lines = new String(buf.toByteArray()).split("\r?\n");
		for (String line : lines) {
			String[] f = line.trim().split("\\s+", 9);
			if (f.length < 9 || line.startsWith("total")) {
				continue;
			}
			long size;
			try {
				size = Long.parseLong(f[4]);
			} catch (NumberFormatException e) {
				continue;
			}
			String time = String.format("%s %2s %5s", f[5], f[6], f[7]);
			FtpDirListEvent evt = new FtpDirListEvent(this, line, f[8], f[0].startsWith("d"), size, time);
			if (listener != null) {
				listener.dirList(evt);
			}
		}
	}

	private void transfer(String cmd, InputStream source, OutputStream sink) throws IPWorksException {
		if (control == null) {
			throw new IPWorksException(0, "Not connected.");
		}
		int code = command("PASV");
		expect(code, 2);
		int open = lastReply.indexOf('('), close = lastReply.indexOf(')', open);
		String[] p = lastReply.substring(open + 1, close).split(",");
		int port = Integer.parseInt(p[4].trim()) * 256 + Integer.parseInt(p[5].trim());
		try (Socket data = new Socket()) {
			data.connect(new InetSocketAddress(control.getInetAddress(), port), timeout);
			data.setSoTimeout(timeout);
			code = command(cmd);
			if (code >= 400) {
				expect(code, 1);
			}
			long total = 0;
			byte[] b = new byte[8192];
			int n;
			if (source != null) {
				OutputStream os = data.getOutputStream();
				while ((n = source.read(b)) > 0) {
					os.write(b, 0, n);
					total += n;
				}
				os.flush();
				data.shutdownOutput();
			} else {
				InputStream is = data.getInputStream();
				while ((n = is.read(b)) > 0) {
					sink.write(b, 0, n);
					total += n;
				}
			}
			if (listener != null) {
				listener.transfer(this, total);
			}
		} catch (IOException e) {
			throw new IPWorksException(0, e.getMessage());
		}
		expect(readReply(), 2);
	}

	private int command(String cmd) throws IPWorksException {
		try {
			out.write(cmd + "\r\n");
			out.flush();
		} catch (IOException e) {
			throw new IPWorksException(0, e.getMessage());
		}
		return readReply();
	}

	private int readReply() throws IPWorksException {
		try {
			String line = in.readLine();
			if (line == null || line.length() < 3) {
				throw new IPWorksException(0, "Connection closed by server.");
			}
			String first = line;
			// A multi-line reply "123-..." ends with a line "123 ...".
			if (line.length() > 3 && line.charAt(3) == '-') {
				String end = line.substring(0, 3) + " ";
				while (line != null && !line.startsWith(end)) {
					line = in.readLine();
				}
			}
			lastReply = first.substring(3).trim();
			if (line != null && line != first) {
				lastReply = line.substring(3).trim();
			}
			return Integer.parseInt(first.substring(0, 3));
		} catch (IOException | NumberFormatException e) {
			throw new IPWorksException(0, e.getMessage());
		}
	}

	private void expect(int code, int klass) throws IPWorksException {
		if (code / 100 != klass) {
			throw new IPWorksException(code, lastReply);
		}
	}
}
