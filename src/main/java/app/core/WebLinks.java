/*
 * Builds the web addresses the app opens, passing most of them through resolve so that a single
 * Server setting in the SettingsStore can retarget them. getMailAddress and apiKeyParam do not use
 * resolve; the other methods return fixed URLs, some with query text added.
 */
package app.core;

import app.setup.SettingsStore;

public class WebLinks
{

	private SettingsStore prefs;
	
	public WebLinks (SettingsStore prefs) {
		this.prefs = prefs;
	}

	/**
	 * Every link method goes through this one place. When the [Web] Server setting is set, it
	 * replaces the scheme and host of the URL, so the links reach that server instead.
	 */
	public String resolve(final String url) {
		String server = prefs.getString("Web", "Server", "");
		return server.length() == 0 ? url : url.replaceFirst("^[a-z]+://[^/]+", server);
	}

	/**
	 * The name is added unencoded after ?sn=, following the resolved purchase address.
	 */
	public String purchaseUrlFor(String tableName) {
		return purchaseUrl() + "?sn=" + tableName;
	}


	public String purchaseUrl() {
		return resolve("https://www.acme.example/generate-purchase/");
	}

	/**
	 * Not passed through resolve, so the Server setting does not change it.
	 */
	public String getMailAddress() {
		return "support@acme.example";
	}

	public String homeUrl() {
		return resolve("https://www.acme.example");
	}

	public String loginUrl() {
		return resolve("https://www.acme.example/api/portal/login/");
	}

	public String productUrl() {
		return resolve("https://www.acme.example/3d/");
	}

	public String faqUrl() {
		return resolve("https://www.acme.example/guide/3d/9.0/en/topic/faq");
	}

	public String supportUrl() {
		return resolve("https://www.acme.example/support");
	}

	public String registerUrl() {
		return resolve("https://www.acme.example/3d/register/");
	}

	public String oggHelpUrl() {
		return resolve("https://www.acme.example/guide/3d/9.0/en/topic/convert-audio-files-to-ogg-format");
	}

	public String updatesUrl() {
		return resolve("https://www.acme.example/api/3d/updates/");
	}

	public String betaUpdatesUrl() {
		return resolve("https://www.acme.example/api/3d/updates/beta/");
	}

	public String apiRegisterUrl() {
		return resolve("https://www.acme.example/api/3d/register/");
	}

	/**
	 * Starts with & so it must follow an existing query string; with no stored key it yields the
	 * text Empty.
	 */
	public String apiKeyParam() {
		return "&APIKey=" + prefs.getString("Licensing", "API", "Empty");
	}

	//RV assets zip file
	public String assetsUrl() {
		return resolve("https://www.acme.example/rvassets/assets.v11.0.1.zip");
	}

	//optional assets zip file
	public String optionalAssetsUrl() {
		return resolve("https://www.acme.example/rvassets/optionalAssets.v9.1.0.zip");
	}


	public String gimpFabricUrl() {
		return resolve("https://www.acme.example/guide/3d/9.0/en/topic/custom-fabric-using-gimp");
	}
	
	public String gimpFabricLatestUrl() {
		return resolve("https://www.acme.example/guide/3d/topic/custom-fabric-using-gimp");
	}

	public String movieHelpUrl() {
		return resolve("https://www.acme.example/guide/3d/topic/creating-a-movie-of-your-drill");
	}

	public String udbUrl() {
		return resolve("http://partner.example/app/");
	}

	public String juniorUrl() {
		return resolve("http://www.acme.example/acme-junior/");
	}
}
