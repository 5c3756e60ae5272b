package app.util;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.HttpsURLConnection;

import org.bouncycastle.util.encoders.Base64;

public class HttpHelper {

	private String 	  proxyUser = null,
					  proxyPassword;

	/**
	  	sets Java proxy to use for subsequent connections
	*/

	public void setProxy(String server, String port, String user, String password) {

		// reset proxy settings

		if (server == null) {
			// Credentials are cleared as well, so no earlier proxy user or password remains in use.
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
			proxyUser = null;
			proxyPassword = null;
			return;
		}

		// reset proxy settings

		if (server.length() == 0) {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
			proxyUser = null;
			proxyPassword = null;
			return;
		}

		// get settings

		System.setProperty("http.proxyHost", server);
		// These are JVM-wide properties, affecting every HTTP connection in the process.
		System.setProperty("http.proxyPort", port);

		// An empty user counts as no user, so no authorization header is sent.
		if (user != null && user.length() == 0)
			user = null;

		proxyUser = user;
		proxyPassword = password;
	}

	/**
	 	Opens a URL connection, adding proxy authorization if a proxy user is set.
	 */
	public URLConnection openProxiedConnection(URL url) throws IOException {

		URLConnection conn = url.openConnection();

		//configure

		if (proxyUser != null) {

			// Basic proxy authorization: Base64 of "user:password" in the platform charset.
			final String encToken = new String(Base64.encode(new String(proxyUser + ":" + proxyPassword).getBytes()));
			conn.setRequestProperty("Proxy-Authorization", "Basic " + encToken);
		}

		return conn;
	}

	/**
	 * Sends a string and return the response as a string.
	 */
	public static String putText(String url, String d) {

		HttpsURLConnection connection = null;
		String response = "";

		try {

			// make the connection

			connection = (HttpsURLConnection) new URL(url).openConnection();
			connection.setDoOutput(true);
			// Redirects are not followed, so a redirect status gives that response's body, not the
			// target's.
			connection.setInstanceFollowRedirects(false);
			connection.setRequestMethod("PUT");
			connection.setUseCaches(false);

			// make store request

			DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
			// The body is written as UTF-8; the output stream is not closed before the response is
			// read.
			wr.write(d.getBytes(StandardCharsets.UTF_8));

			// grab response

			BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
			String line;

			while ((line = in.readLine()) != null)
				response += line;

		} catch (Exception e) {

			// On any failure the text read so far is returned, often an empty string.
			System.out.println("Problem: Unable to connect to: www.vendor.example.");
			e.printStackTrace();
			return response;

		} finally {

			if (connection != null) {
				connection.disconnect();
			}
		}

		return response;
	}
}
