package teltetec;

import app.core.MainController;
import app.core.PathConfig;
import app.ftpclient.CredentialsSettings;
import app.util.RandomKeyTextCodec;

/**
 * Sets up the program's FTP engine as MainController.start does before the login (the test frame
 * never opens, so its start does not run): parameters from lib/ftp2.cmp, which names the licence
 * stand-in on this machine.
 */
public final class TestEngine {
	private TestEngine() {
	}

	public static FTPJobManager ready(MainController app) throws DownloadException {
		FTPJobManager engine = app.getEngine();
		// A null job settings marks an engine that has not been set up yet. Later calls reuse the
		// engine as it is.
		if (engine.getJobSettings() == null) {
			PathConfig profile = app.getProfile();
			engine.initialize(profile.getFtpCompressedFile(), new RandomKeyTextCodec(),
					new CredentialsSettings(app.getSessionState().getPrefs()), profile.getOnline3DMirrorDir(),
					profile.getUserDocumentsPath(), profile.getLibDirCurrent());
		}
		return engine;
	}
}
