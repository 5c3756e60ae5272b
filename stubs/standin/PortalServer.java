/*
 * Stand-in for the portal server, which cannot be had. Sign-in, licences, subscriptions and code
 * activations are always refused; what is no licence does its real work on a folder: group file
 * storage (list, upload, download, delete), the asset library (listing, upload, download of free
 * assets; priced assets are never purchased), feedback and the message file. The group list answers
 * only a request with a session token, which a sign-in never hands out here (a test or try behind
 * the sign-in sets one), and so does a group's member list (group.properties: member.N); names are
 * taken without surrounding blanks.
 * Protocol: form POST to /api/ACTION, answer "code;fields" then one url-encoded record a line.
 * The codes are read from app.model.ProductionItem by name.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class PortalServer {
	private final HttpServer server;
	private final File root;

	public PortalServer(int port, File root) throws IOException {
		this.root = root;
		root.mkdirs();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/api/", this::handle);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public PortalServer start() {
		server.start();
		return this;
	}

	public void stop() {
		server.stop(0);
	}

	static int code(String name) {
		try {
			return Class.forName("app.model.ProductionItem").getField(name).getInt(null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		String action = ex.getRequestURI().getPath().substring("/api/".length());
		Map<String, String> p = parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		String answer;
		try {
			answer = answer(action, p);
		} catch (IOException e) {
			answer = code("SERVER_ERROR") + ";" + e.getMessage();
		}
		byte[] body = answer.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		ex.sendResponseHeaders(200, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	String answer(String action, Map<String, String> p) throws IOException {
		switch (action) {
		case "login":
			return code("ACCOUNT_ERROR") + ";Sign-in refused by the stand-in portal.";
		case "licenses":
		case "activate":
		case "activate_offline":
		case "subscription":
		case "confirm_subscription":
			return code("LICENSE_ERROR") + ";No licence is handed out by the stand-in portal.";
		case "userinfo":
			return code("ACCOUNT_ERROR") + ";Not signed in.";
		case "password_reset":
			// answered on the notice channel, in the code the program shows as a problem with the account
			return code("CODE_NOTICE") + ";No password is reset by the stand-in portal.";
		case "code_activation":
			return "failed;0;The code was refused.";
		case "logout":
			return code("SUCCESS_CODE") + ";";
		case "feedback":
			append(new File(root, "feedback.txt"), p.get("category") + "|" + p.get("subject") + "|" + p.get("message") + "\n");
			return code("SUCCESS_CODE") + ";Thank you.";
		case "save_file":
			write(new File(root, "saved/" + safe(p.get("name"))), p.getOrDefault("content", "").getBytes(StandardCharsets.UTF_8));
			return code("SUCCESS_CODE") + ";";
		case "message_file": {
			File f = new File(root, safe(p.get("name")));
			if (!f.isFile()) {
				return code("DOWNLOAD_FAILED") + ";No such file.";
			}
			return code("SUCCESS_CODE") + ";\n" + record("Data", Base64.getEncoder().encodeToString(Files.readAllBytes(f.toPath())));
		}
		case "groups":
			return p.containsKey("token") ? listGroups() : code("ACCOUNT_ERROR") + ";Not signed in.";
		case "group_users":
			return p.containsKey("token") ? listMembers(safe(p.get("group"))) : code("ACCOUNT_ERROR") + ";Not signed in.";
		case "files":
			return listFiles(groupDir(p, false), groupDir(p, true));
		case "upload":
		case "upload_mobile":
			return upload(groupDir(p, action.endsWith("mobile")), p);
		case "delete":
		case "delete_mobile": {
			File f = new File(groupDir(p, action.endsWith("mobile")), safe(p.get("name")));
			new File(f.getPath() + ".properties").delete();
			return f.delete() ? code("DELETE_OK") + ";" + fileId(f) + ";" + f.getName() : code("DELETE_ERROR") + ";No such file.";
		}
		case "download":
		case "download_mobile":
			return download(new File(groupDir(p, action.endsWith("mobile")), safe(p.get("name"))));
		case "assets":
			return listAssets();
		case "asset_upload":
			return uploadAsset(p);
		case "asset":
			return downloadAsset(p.getOrDefault("name", ""));
		default:
			return code("SERVER_ERROR") + ";Unknown request " + action;
		}
	}

	private File groupDir(Map<String, String> p, boolean mobile) {
		File dir = new File(root, "groups/" + safe(p.getOrDefault("group", "")) + (mobile ? "/mobile" : "/files"));
		dir.mkdirs();
		return dir;
	}

	/** Behind a sign-in: each folder groups/ID with a group.properties (name, role, account, accountName). */
	private String listGroups() throws IOException {
		StringBuilder sb = new StringBuilder(code("SUCCESS_CODE") + ";");
		File[] list = new File(root, "groups").listFiles();
		for (int i = 0; list != null && i < list.length; i++) {
			if (new File(list[i], "group.properties").isFile()) {
				Properties g = meta(new File(list[i], "group"));
				sb.append('\n').append(record("GroupID", list[i].getName(), "GroupName", g.getProperty("name", list[i].getName()),
						"GroupUserRole", g.getProperty("role", "designer"), "GroupAccountID", g.getProperty("account", ""),
						"GroupAccountName", g.getProperty("accountName", "")));
			}
		}
		return sb.toString();
	}

	/** The group's members: group.properties lines member.N=email|first name|last name|role, N from 1. */
	private String listMembers(String group) throws IOException {
		StringBuilder sb = new StringBuilder(code("SUCCESS_CODE") + ";");
		Properties g = meta(new File(root, "groups/" + group + "/group"));
		for (int n = 1; g.getProperty("member." + n) != null; n++) {
			String[] m = (g.getProperty("member." + n) + "|||").split("\\|", -1);
			sb.append('\n').append(record("GroupID", group, "GroupEmail", m[0].trim(), "GroupFirstName", m[1].trim(),
					"GroupLastName", m[2].trim(), "GroupRole", m[3].trim()));
		}
		return sb.toString();
	}

	private static String fileId(File f) {
		return String.valueOf(Math.abs(f.getName().hashCode()));
	}

	private String listFiles(File files, File mobile) throws IOException {
		StringBuilder sb = new StringBuilder();
		long used = 0;
		for (File dir : new File[] {files, mobile}) {
			File[] list = dir.listFiles();
			for (int i = 0; list != null && i < list.length; i++) {
				if (list[i].getName().endsWith(".properties")) {
					continue;
				}
				Properties meta = meta(list[i]);
				used += list[i].length();
				sb.append('\n').append(record("FileID", fileId(list[i]),
						"FileName", list[i].getName(), "FileTitle", meta.getProperty("title", ""),
						"FileDescription", meta.getProperty("description", ""), "FileSize", String.valueOf(list[i].length()),
						"FileDateCreated", meta.getProperty("created", "0"), "FileDateModified", meta.getProperty("created", "0"),
						"FileRevisionNumber", "1", "FileLocked", "0", "FileShow", "1", "FileExpirationDate", "",
						"FileCode", "", "FileCreatorFirstName", "", "FileCreatorLastName", "", "FileCreatorEmail", "",
						"FileModifierFirstName", "", "FileModifierLastName", "", "FileModifierEmail", ""));
			}
		}
		return code("SUCCESS_CODE") + ";" + used + ";" + (100L * 1024 * 1024) + sb;
	}

	private String upload(File dir, Map<String, String> p) throws IOException {
		String name = safe(p.get("name"));
		if (name.length() == 0) {
			return code("STATUS_FAILED") + ";No file name.";
		}
		File f = new File(dir, name);
		write(f, Base64.getDecoder().decode(p.getOrDefault("data", "")));
		Properties meta = new Properties();
		meta.setProperty("title", p.getOrDefault("title", ""));
		meta.setProperty("description", p.getOrDefault("description", ""));
		meta.setProperty("created", String.valueOf(System.currentTimeMillis()));
		try (OutputStream out = new FileOutputStream(f.getPath() + ".properties")) {
			meta.store(out, null);
		}
		return code("STATUS_OK") + ";" + name;
	}

	private String download(File f) throws IOException {
		if (!f.isFile()) {
			return code("DOWNLOAD_FAILED") + ";No such file.";
		}
		return code("DOWNLOAD_SUCCESS") + ";" + f.getName() + "\n"
				+ record("Data", Base64.getEncoder().encodeToString(Files.readAllBytes(f.toPath())));
	}

	private File assetDir() {
		File dir = new File(root, "assets");
		dir.mkdirs();
		return dir;
	}

	private String listAssets() throws IOException {
		StringBuilder sb = new StringBuilder(code("SUCCESS_CODE") + ";");
		File[] list = assetDir().listFiles();
		for (int i = 0; list != null && i < list.length; i++) {
			if (!list[i].getName().endsWith(".properties")) {
				continue;
			}
			Properties a = new Properties();
			try (java.io.InputStream in = new java.io.FileInputStream(list[i])) {
				a.load(in);
			}
			// A licence serial list of "null" lists the asset for every serial, as the asset library reads it.
			sb.append('\n').append(record("AssetID", a.getProperty("id"), "AssetName", a.getProperty("name"),
					"AssetDescription", a.getProperty("description"), "AssetType", a.getProperty("dir"),
					"MinVersion", a.getProperty("minVersion", ""), "Version", a.getProperty("version"),
					"AssetPayloadSize", a.getProperty("size", "0"), "AssetPrice", a.getProperty("price", "0.00"),
					"AssetLicenseSN", a.getProperty("licenseSN", "null"), "Purchased", "0"));
		}
		return sb.toString();
	}

	private String uploadAsset(Map<String, String> p) throws IOException {
		String id = safe(p.get("id"));
		String kind = safe(p.getOrDefault("kind", "Payload"));
		byte[] data = Base64.getDecoder().decode(p.getOrDefault("data", ""));
		write(new File(assetDir(), id + "." + kind), data);
		Properties a = new Properties();
		File metaFile = new File(assetDir(), id + ".properties");
		if (metaFile.isFile()) {
			try (java.io.InputStream in = new java.io.FileInputStream(metaFile)) {
				a.load(in);
			}
		}
		a.setProperty("id", id);
		for (String k : new String[] {"name", "description", "dir", "version"}) {
			a.setProperty(k, p.getOrDefault(k, ""));
		}
		a.setProperty("price", p.getOrDefault("price", a.getProperty("price", "0.00")));
		if ("Payload".equals(kind)) {
			a.setProperty("size", String.valueOf(data.length));
		}
		try (OutputStream out = new FileOutputStream(metaFile)) {
			a.store(out, null);
		}
		return code("UPLOAD_SUCCESS") + ";" + id;
	}

	/** "id:kind"; a priced asset is never purchased here, so it is refused. */
	private String downloadAsset(String name) throws IOException {
		int colon = name.indexOf(':');
		String id = safe(colon < 0 ? name : name.substring(0, colon));
		String kind = colon < 0 ? "Payload" : safe(name.substring(colon + 1));
		Properties a = new Properties();
		File metaFile = new File(assetDir(), id + ".properties");
		if (!metaFile.isFile()) {
			return code("DOWNLOAD_INVALID") + ";No such asset.";
		}
		try (java.io.InputStream in = new java.io.FileInputStream(metaFile)) {
			a.load(in);
		}
		if ("Payload".equals(kind) && Double.parseDouble(a.getProperty("price", "0")) > 0) {
			return code("DOWNLOAD_DENIED") + ";The asset is not purchased.";
		}
		return download(new File(assetDir(), id + "." + kind));
	}

	private static Properties meta(File f) throws IOException {
		Properties meta = new Properties();
		File m = new File(f.getPath() + ".properties");
		if (m.isFile()) {
			try (java.io.InputStream in = new java.io.FileInputStream(m)) {
				meta.load(in);
			}
		}
		return meta;
	}

	private static void write(File f, byte[] data) throws IOException {
		f.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(f)) {
			out.write(data);
		}
	}

	private static void append(File f, String text) throws IOException {
		f.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(f, true)) {
			out.write(text.getBytes(StandardCharsets.UTF_8));
		}
	}

	/** A plain file name: no folders, no surrounding blanks. */
	private static String safe(String name) {
		return name == null ? "" : new File(name.replace('\\', '/')).getName().trim();
	}

	private static String record(String... kv) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i + 1 < kv.length; i += 2) {
			if (i > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(kv[i], StandardCharsets.UTF_8)).append('=')
					.append(URLEncoder.encode(kv[i + 1] == null ? "" : kv[i + 1], StandardCharsets.UTF_8));
		}
		return sb.toString();
	}

	static Map<String, String> parse(String body) {
		Map<String, String> map = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return map;
	}
}
