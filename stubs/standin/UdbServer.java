/*
 * Stand-in for the UDB server, the vendor's UDB registry and the owner-registration server, which
 * cannot be had. All speak HTTPS (the client code requires it) with a certificate made for this
 * machine at start (keytool); the band login is always refused ({"code":"401"}), and so is every
 * registry request ("-1;...") and every registration (/register, HTTP 403). No licence: a drill
 * file sent to /file_upload/ is stored in the work folder's "uploads", and behind the login (a
 * request with a token) the processor reports it processed and the song list is empty. A file put
 * under the work folder's "www" is served as it is (the master switches that the settings'
 * [MasterSwitches] Host and Path name); any other path is a missing file (HTTP 404).
 * A client trusts the certificate through trustStorePath() (javax.net.ssl.trustStore, password
 * "changeit") or trustThisServer().
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class UdbServer {
	private static final char[] PASSWORD = "changeit".toCharArray();
	private final HttpsServer server;
	private final File keyStoreFile;
	private final SSLContext context;
	private final File uploads;
	private final File www;

	public UdbServer(int port, File workDir) throws Exception {
		workDir.mkdirs();
		uploads = new File(workDir, "uploads");
		www = new File(workDir, "www");
		keyStoreFile = new File(workDir, "standin-udb.p12");
		if (!keyStoreFile.isFile()) {
			String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
			Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048",
					"-validity", "3650", "-dname", "CN=localhost", "-ext", "SAN=dns:localhost,ip:127.0.0.1",
					"-storetype", "PKCS12", "-keystore", keyStoreFile.getPath(), "-storepass", "changeit",
					"-keypass", "changeit").redirectErrorStream(true).start();
			p.getInputStream().readAllBytes();
			if (p.waitFor() != 0) {
				throw new IOException("keytool failed");
			}
		}
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(keyStoreFile)) {
			ks.load(in, PASSWORD);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, PASSWORD);
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(ks);
		context = SSLContext.getInstance("TLS");
		context.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
		server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(context));
		server.createContext("/", this::handle);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public String getAddress() {
		return "https://localhost:" + getPort();
	}

	public String trustStorePath() {
		return keyStoreFile.getPath();
	}

	/** Makes this JVM's HTTPS connections trust the stand-in's certificate. */
	public void trustThisServer() {
		HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
	}

	public UdbServer start() {
		server.start();
		return this;
	}

	public void stop() {
		server.stop(0);
	}

	/** The folder the uploaded drill files are stored in. */
	public File getUploads() {
		return uploads;
	}

	private void handle(HttpExchange ex) throws IOException {
		byte[] request = ex.getRequestBody().readAllBytes();
		String path = ex.getRequestURI().getPath();
		boolean behindLogin = ex.getRequestHeaders().getFirst("token") != null && !path.contains("/auth/");
		byte[] body;
		if (new File(www, path).isFile()) {
			body = java.nio.file.Files.readAllBytes(new File(www, path).toPath());
			// dated as a file server dates it: the program's cache fetches a file again once it is newer
			ex.getResponseHeaders().set("Last-Modified", java.time.format.DateTimeFormatter.RFC_1123_DATE_TIME.format(
					java.time.Instant.ofEpochMilli(new File(www, path).lastModified()).atZone(java.time.ZoneOffset.UTC)));
			ex.sendResponseHeaders(200, body.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
			return;
		}
		if (path.startsWith("/register")) {
			body = "Registration refused by the stand-in.".getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(403, body.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
			return;
		}
		if (!path.startsWith("/MasterPanel/") && !path.matches(".*/(pyware|file_upload|song_upload)/.*")) {
			// no file there and none of the server's requests: a missing file, as a file server answers it
			ex.sendResponseHeaders(404, -1);
			ex.close();
			return;
		}
		if (path.startsWith("/MasterPanel/")) {
			body = "-1;The UDB registry stand-in refuses every request.".getBytes(StandardCharsets.UTF_8);
		} else {
			String json = "{\"code\":\"401\",\"message\":\"Band login refused by the UDB stand-in.\",\"data\":{}}";
			String text = new String(request, StandardCharsets.ISO_8859_1);
			if (path.endsWith("/file_upload/")) {
				json = "{\"code\":\"200\",\"message\":\"OK\",\"data\":[" + store(text) + "]}";
			} else if (behindLogin && path.endsWith("/songs/")) {
				json = "{\"code\":\"200\",\"message\":\"OK\",\"data\":[]}";
			} else if (behindLogin && (path.endsWith("/pyware/") || path.contains("/pyware/song/"))) {
				String file = text.replaceAll("(?s).*\"file\": \"([^\"]*)\".*|(?s).*", "$1");
				json = "{\"code\":\"200\",\"message\":\"OK\",\"data\":{\"_id\":\"1\",\"file\":\"" + file
						+ "\",\"ensembleId\":\"\",\"status\":\"success\",\"message\":\"Processed\"}}";
			} else if (behindLogin) {
				json = "{\"code\":\"200\",\"message\":\"OK\",\"data\":{}}";
			}
			boolean multipart = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).startsWith("multipart");
			if (multipart) {
				body = json.getBytes(StandardCharsets.UTF_8);
			} else {
				ByteArrayOutputStream buf = new ByteArrayOutputStream();
				try (GZIPOutputStream gz = new GZIPOutputStream(buf)) {
					gz.write(json.getBytes(StandardCharsets.UTF_8));
				}
				body = buf.toByteArray();
			}
		}
		ex.sendResponseHeaders(200, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/** Stores the multipart body's file part; returns the upload's JSON entry. */
	private String store(String text) throws IOException {
		String name = new File(text.replaceAll("(?s).*?filename=\"([^\"]*)\".*", "$1")).getName();
		int start = text.indexOf("\r\n\r\n") + 4;
		int end = text.lastIndexOf("\r\n\r\n--");
		byte[] data = text.substring(start, end).getBytes(StandardCharsets.ISO_8859_1);
		uploads.mkdirs();
		java.nio.file.Files.write(new File(uploads, name).toPath(), data);
		return "{\"status\":\"true\",\"description\":\"Uploaded\",\"path\":\"" + name + "\",\"size\":\"" + data.length + "\"}";
	}
}
