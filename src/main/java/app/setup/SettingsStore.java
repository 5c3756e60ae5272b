package app.setup;

import app.util.Checksum;
import app.util.FileUtil;
import app.util.IniFile;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

public class SettingsStore extends IniFile {
	private boolean changed = false;
	private Vector listeners = new Vector();
	private String paddedVersion = null;

	/**
	 * Create a settings file instance and load the specified file
	 * 
	 * @param path
	 *            String path to settings file
	 * @param defaultFile
	 *            String path to default settings to copy over the settings
	 *            file, may be null
	 * @param rebuildFromDefault
	 *            boolean TRUE will copy the default file even if the settings
	 *            file already exists
	 */
	public SettingsStore(String path, String defaultFile, boolean rebuildFromDefault)
			throws IOException {
		// Non-short-circuit | evaluates the existence check even when rebuilding; either way the
		// copy happens when forced or when the file is missing.
		if (rebuildFromDefault | !FileUtil.exists(path)) {
			File settingsPath = new File(path);
			File parentDir = settingsPath.getParentFile();
			// A bare file name has no parent, so only create directories when a parent path
			// exists.
			if (parentDir != null)
				parentDir.mkdirs();
			// Without a default file nothing is copied, and loadFile then runs against a path that
			// may not exist.
			if (defaultFile != null)
				FileUtil.copyFile(defaultFile, path);
		}
		loadFile(path);
	}

	/**
	 * Create a settings file instance and load the specified file.
	 * 
	 * @param path
	 *            String path to settings file
	 */
	public SettingsStore(String path) throws IOException {
		this(path, null, false);
	}

	public boolean isMajorVersionCurrent() {
		// A missing AppMajor key defaults to 10, so an absent entry counts as current.
		return getInt("Version", "AppMajor", 10) == 10;
	}

	/**
	 * Writes the current version values into the "Version" section and
	 * records whether the stored version or beta build differed from them.
	 */
	public void readLines() {
		// Read the stored padded version and beta build before they are overwritten below; the
		// comparison at the end depends on these old values.
		paddedVersion = getValue("Version", "AppPaddedVer", "10.02.01");
		int savedBetaBuild = getInt("Version", "BetaBuild", 0);

		setInt("Version", "AppMinorMinor", 1);
		setInt("Version", "AppMinor", 2);
		setInt("Version", "AppMajor", 10);

		setValue("Version", "AppVer", "10.2.1");
		setValue("Version", "ActCode", app.setup.AppBrand.versionNumber());
		setValue("Version", "AppPaddedVer", "10.02.01");

		// Key is derived from the hash of the padded version with "10", "2" and "1" appended as
		// text, e.g. hash("10.02.01") + "1021", rehashed, with the first character dropped.
		setValue("Version", "Key", Checksum.hash(Checksum.hash("10.02.01")+ 10 + 2 + 1).substring(1));

		setInt("Version", "BetaBuild", 0);

		// A missing AppPaddedVer falls back to the current value, so only a differing stored
		// version marks the store changed; the comparison ignores case.
		if (!paddedVersion.equalsIgnoreCase("10.02.01"))
			changed = true;
		if (savedBetaBuild != 0)
			changed = true;

		// Notifies listeners with a "Version" section event after the section has been rewritten.
		addSection("Version");
	}

	@Override
	public void loadFile(String path) throws IOException {
		super.loadFile(path);
		// Every load re-enables the required sections and stamps the IniFile format value.
		commit();
	}

	@Override
	public void saveIfDirty() throws IOException {
		// Avoid and notifications or file operations if nothing is modified
		if (!isDirty()) return;

		super.saveIfDirty();

		// Listeners hear a whole-file event only after a real save has happened.
		compactBlankLines();
	}

	void commit() {
		// Enable each section that we need to use
		setInt("Version", "IniFile", 3);
		setSectionEnabled("Licensing", true);
		setSectionEnabled("FTP", true);
		setSectionEnabled("CC", true);
		setSectionEnabled("Version", true);
		setSectionEnabled("PlugIns", true);
		setSectionEnabled("MasterSwitches", true);
		setSectionEnabled("UDBUsers", true);
	}

	public boolean isChanged() {
		return changed;
	}

	public String getPaddedVersion() {
		return paddedVersion;
	}

	// Listeners for notification of changes to the settings file
	public synchronized void addListener(SettingsListener l) {
		listeners.addElement(l);
	}

	/**
	 * Listeners added here are notified before all others registered earlier.
	 */
	public synchronized void addListenerFirst(SettingsListener l) {
		listeners.insertElementAt(l, 0);
	}

	public synchronized void removeListener(SettingsListener l) {
		listeners.removeElement(l);
	}

	public void compactBlankLines() {
		SettingsEvent e = new SettingsEvent(this);
		// Iterates the live Vector without locking, so adding or removing a listener from inside a
		// callback shifts the indices of this loop.
		for (int i = 0; i < listeners.size(); i++) {
			SettingsListener l = (SettingsListener) listeners.elementAt(i);
			l.onSettingsChanged(e);
		}
	}

	public void addSection(String section) {
		SettingsEvent e = new SettingsEvent(this, section);
		for (int i = 0; i < listeners.size(); i++) {
			SettingsListener l = (SettingsListener) listeners.elementAt(i);
			l.onSettingsChanged(e);
		}
	}

	public void notifyValue(String section, String key, String value) {
		SettingsEvent e = new SettingsEvent(this, section, key, value);
		for (int i = 0; i < listeners.size(); i++) {
			SettingsListener l = (SettingsListener) listeners.elementAt(i);
			l.onSettingsChanged(e);
		}
	}

}
