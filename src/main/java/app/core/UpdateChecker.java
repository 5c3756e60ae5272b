/*
 * Decides whether an automatic update check should run, finds an update rule matching this client,
 * and opens the updates page in a browser. checkForUpdates asks isCheckDue, which needs
 * isUpdateAllowed and enough whole days since the last check. It then records the check, matches a
 * Rule from the update keys and values, shows an UpdateDialog, and calls fetchUpdate when the user
 * installs or closes. fetchUpdate appends buildQuery's serial, name and version fields to the
 * chosen URL.
 */
package app.core;

import app.ftpclient.AccountInfo;
import app.rules.ClientInfo;
import app.rules.Rule;
import app.rules.RuleSet;
import app.rules.UpdateDialog;

/**
 * Check for updates only if installed and enabled in settings.
 */
public class UpdateChecker
{

	private MainController app;
	private LicenseManager licenseInfo;
	private web.BrowserLauncher downloader;
	private ViewPreferences config;

	private boolean alreadyRan = false;

	public UpdateChecker(MainController app) {
		this.app = app;
		this.config = app.getSessionState();
		licenseInfo = app.getGameWindow();
		downloader = new web.BrowserLauncher(DisplayUtil.getMainFrame());
	}

	/**
	 * Opens the updates page, or the beta updates page when {@code beta} is set.
	 * @param beta
	 * @return false if opening the page failed
	 */
	public boolean fetchUpdate(boolean beta) {
		try {
			// Any exception while opening the page or refreshing the menu makes this return false.
			System.out.println("Update: " + app.getLastEvent().updatesUrl());
			if (beta) {
				downloader.open(app.getLastEvent().betaUpdatesUrl() + buildQuery());
			} else {
				downloader.open(app.getLastEvent().updatesUrl() + buildQuery());
			}
			app.getMenuHandler().refresh();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	private String buildQuery() {
		// The query is built first, then only spaces and dollar signs are escaped, so a product
		// name "My App" becomes My%20App and all other characters pass through unchanged.
		StringBuffer sb = new StringBuffer();
		sb.append("?SerialNumber=");
		sb.append(licenseInfo.getFormattedSerial(true));
		sb.append("&ProgramName=");
		sb.append(licenseInfo.getProductName());
		sb.append("&VersionFull=");
		sb.append("10.02.01");
		sb.append("&VersionMajor=");
		sb.append(10);
		sb.append("&Build=");
		sb.append(0);
		
		StringBuffer sbEncoded = new StringBuffer();
		char c;
		for (int i = 0; i < sb.length(); i += 1) {
			c = sb.charAt(i);
			if (c == ' ') {
				sbEncoded.append("%20");
			} else if (c == '$') {
				sbEncoded.append("%24");
			} else {
				sbEncoded.append(c);
			}
		}
		
		return sbEncoded.toString();
	}

	private UpdateDialog createUpdateDialog() {
		AccountInfo account = new AccountInfo("00000.Acme Resources", "");
		ClientInfo clientInfo = app.getSessionState().getAppInfo();
		UpdateDialog dialog = new UpdateDialog(DisplayUtil.getMainFrame(), app.getEngine(), account, app.getProfile().getUpdatesDir(), clientInfo);
		dialog.setCloseText(LocalizedStrings.getString("crew.UpdateManager.16"));
		dialog.setInstallText(LocalizedStrings.getString("crew.UpdateManager.4"));
		return dialog;
	}

	private boolean isUpdateAllowed() {
		// Any failed check returns false; setEnabled(false) makes this first check fail for the
		// rest of the run.
		if (alreadyRan) {
			return false;
		}

		//user is setting checkbox
		if (!config.isAutoUpdateOn()) {
			return false;
		}

		if (!licenseInfo.hasNoBlockDate()) {
			return false;
		}

		if (licenseInfo.isAllowed()) {
			return false;
		}

		if (!licenseInfo.isInstalled()) {
			return false;
		}

		if (licenseInfo.needsFactoryFileUpdate()) {
			return false;
		}

		return true;
	}

	/**
	 * Turning the checker off stops the automatic update check for this run.
	 */
	public void setEnabled(boolean enabled) {
		// setEnabled(true) clears the flag again, so checks can resume.
		alreadyRan = !enabled;
	}

	public void checkForUpdates() {
		if (!isCheckDue()) {
			return;
		}
		// Recorded before the rule lookup, so it happens even when no rule matches.
		config.markAutoUpdateChecked();
		ClientInfo clientInfo = config.getAppInfo();
		RuleSet ruleSet = new RuleSet(app.getGameWindow().getUpdateKeys(),app.getGameWindow().getUpdateValues());
		Rule rule = ruleSet.findRule(clientInfo);

		if (rule == null) {
			return;
		}
		UpdateDialog dialog = createUpdateDialog();
		dialog.showUpdate(rule);

		if (dialog.isInstallRequested() | dialog.isCloseRequested()) {
			// rule.isEnabled() being true selects the beta updates page.
			fetchUpdate(rule.isEnabled());
		}
	}

	/**
	 * Look at number of days to decide to display dialog.
	 */
	public boolean isCheckDue() {
		if (!isUpdateAllowed()) {
			return false;
		}

		// Elapsed time is cut to whole days of 86400000 ms and must exceed the setting: with 3
		// days configured, 3.9 days elapsed is not enough and 4.0 is.
		long currentTime = System.currentTimeMillis();
		long lastRun = config.getLastCheckTime();
		// Display dialog if it's time.
		return (((currentTime - lastRun) / 86400000) > config.getAutoUpdateDays());
	}
}
