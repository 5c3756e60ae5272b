/*
 * Probes one candidate user-data root for StartupManager.chooseDataLocation. The constructor asks
 * the owner's PathConfig for the root and settings file of a path mode and creates the settings
 * folder if needed. It then records whether the root accepts a new file, whether the settings file
 * exists, and whether that file matches the installed timestamp. saveSettings later builds the
 * file from optional previous settings plus the factory file, saves it and sets saved.
 */
package app.core;

import java.awt.Point;
import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;

import app.util.IniFile;

/**
 * DataLocation describes one possible place where user data such as the
 * settings file can be kept.
 *
 * Candidate paths are checked during startup so the app can prefer the
 * current, writable location.
 */
class DataLocation
{
	/**
	 * The path mode this probe used; start() hands it to PathConfig.setPathMode once the location
	 * is chosen.
	 */
	int candidateIndex;
	String dataPath;
	String settingsFile;
	IniFile settings;
	boolean found;
	boolean writable;
	boolean current;
	boolean saved;

	final StartupManager owner;

	public DataLocation(StartupManager owner, int candidateIndex) {
		this.owner = owner;
		settings = null;
		found = false;
		writable = false;
		current = false;
		saved = false;
		// If the settings folder cannot be created, no probing happens and found, writable and
		// current all stay false.
		if (prepareDirectory(candidateIndex)) {
			inspectCandidate();
		}
	}

	private boolean prepareDirectory(int pathMode) {
		candidateIndex = pathMode;
		dataPath = owner.settings.getAppDataRoot(pathMode);
		settingsFile = owner.settings.getSettingsFile(pathMode);
		File settingsDir = new File(settingsFile).getParentFile();
		if (!settingsDir.exists()) {
			if (!settingsDir.mkdirs()) {
				return false;
			}
		}
		return true;
	}

	private void inspectCandidate() {
		// Writability is tested by creating and then deleting a scratch file in the data root; an
		// existing scratch file is only checked with canWrite, and an IOException leaves writable
		// false.
		File writeTest = new File(dataPath + "/writeTest");

		if (!writeTest.exists()) {
			try {
				if (writeTest.createNewFile()) {
					writable = writeTest.canWrite();
				}
			} catch (IOException e) {
			}
		} else {
			writable = writeTest.canWrite();
		}

		writeTest.delete();

		if (!(new File(settingsFile)).exists()) {
			return;
		}
		// From here the settings file exists; a missing stored timestamp reads as -1, which never
		// equals a lastModified result, so such a file is not current.
		found = true;

		//the settings are current when the modification time of
		//lib/install.timestamp matches the timestamp stored in the settings.
		current = (new File("lib/install.timestamp")).lastModified() == new IniFile(settingsFile).getLong("Version", "install.timestamp", -1);
	}

	private void applyDisplayDefaults() {
		if (Toolkit.getDefaultToolkit().getScreenSize().width < 1280) {
			settings.setInt("Display", "EditHandleSize", 11);
			settings.setInt("Display", "ConsoleSize", 18);
			settings.setInt("Display", "ToolBarSize", 18);
			settings.setInt("Display", "CountTrackSize", 4);
			settings.setPoint("Panels", "Defailt.Perspective.Size", new Point(367, 171));
		} else {
			settings.setInt("Display", "EditHandleSize", 9);
			settings.setInt("Display", "ConsoleSize", 18);
			settings.setInt("Display", "ToolBarSize", 27);
			settings.setPoint("Panels", "Default.Perspective.Size", new Point(527, 253));
			settings.setInt("Display", "CountTrackSize", 6);
		}
	}

	public void saveSettings(String previousSettingsFile) {
		settings = new IniFile(settingsFile);
		if (previousSettingsFile != null) {
			settings.mergeFile(previousSettingsFile, false);
		}
		settings.mergeFile(owner.settings.getFactorySettingsFile(), false);
		// Display defaults are added only when no settings file existed at probe time, so they go
		// only into newly created settings.
		if (!found) {
			applyDisplayDefaults();
		}
		settings.trySave(); // save it immediately

		saved = true;
		System.out.println("Settings is updated: ");
	}

	public void saveSettings() {
		saveSettings(null);
	}

	@Override
	public String toString() {
		return "DataLocationInfo:\n" + "  path:" + dataPath + "\n" + "  found:" + found + "\n" + "  writable:" + writable + "\n" + "  current:" + current;
	}
}
