package app.core;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.io.File;
import java.io.FileInputStream;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.util.Vector;

import app.geom.LicenseCodes;
import app.geom.Messages;
import app.printing.PrintSettingsFile;
import realview.CameraKeyframe;
import realview.IdList;
import app.rules.ClientInfo;
import app.setup.AppBrand;
import app.setup.SettingsStore;
import app.util.Checksum;
import app.util.FileUtil;
import app.util.Utils;

public class ViewPreferences {
	public static int STATUS_NEW = 0;
	public static int STATUS_ACTIVE = 1;
	public static int STATUS_EXPIRED = 2;

	private LicenseManager licenseState;
	private SettingsStore prefs;
	private PrintSettingsFile userPrefs;
	private PathConfig paths;
	private Vector pendingList = new Vector();
	private boolean useSuffix = false;

	public ViewPreferences(MainController maincontroller,
			SettingsStore settingsStore, PrintSettingsFile printsettingsfile) {
		prefs = settingsStore;
		userPrefs = printsettingsfile;
		licenseState = maincontroller.getGameWindow();
		paths = maincontroller.getProfile();
		// On this OS version the classic perspective view is forced on and the other view off at
		// every construction, overriding stored values.
		if (Utils.isMacOsX105()) {
			setDisplayBoolean("PerspectiveClassicView", true);
			setDisplayBoolean("PerspectiveView", false);
		}
	}

	/**
	 * Builds the settings for a new drill from the "New Drill" section, with the defaults shown.
	 * Fonts are passed through resolveFont so that a name saved on another machine still gets a
	 * usable font.
	 */
	public app.geom.SettingsStore buildDrillSettings() {
		app.geom.SettingsStore settingships = new app.geom.SettingsStore();
		settingships.setFloat("INTERVAL",
				prefs.getFloat("New Drill", "Interval", 2.0F));
		settingships.setFloat("MAX_STRIDE_INCHES",
				prefs.getFloat("New Drill", "MaxStrideInches", 36F));
		settingships.setShort("FIXED_TEMPO",
				prefs.getShort("New Drill", "Tempo", (short) 120));
		// The count restriction depends on the license state, not on a stored preference.
		settingships.setBoolean(
				"COUNT_RESTRICTION",
				licenseState.isRestrictionSet(LicenseManager.MODE_1));
		settingships.setInt("COUNT_RESTRICTION_LIMIT", 2000);
		settingships.setShort("DRILL_FILE_MAJOR_VERSION", (short) 14);
		settingships.setInt("DRILL_FILE_MINOR_VERSION", 0);
		settingships
				.setFont(
						"SYMBOL_FONT",
						resolveFont(prefs.getFont("New Drill", "Symbol",
								AppBrand.sansSerifFont)));
		settingships.setFont("LABEL_FONT", resolveFont(prefs.getFont(
				"New Drill", "Label", AppBrand.smallSansSerifFont)));
		settingships.setInt("SYMBOL_PRINT_SIZE",
				prefs.getInt("New Drill", "SymbolPrintSize", 0));
		settingships.setInt("LABEL_PRINT_SIZE",
				prefs.getInt("New Drill", "LabelPrintSize", 0));
		settingships.setColor("SYMBOL_COLOR",
				prefs.getColor("New Drill", "SymbolColor", Color.blue));
		settingships.setInt("LABEL_POSN",
				prefs.getInt("New Drill", "LabelPosnIndex", 7));
		settingships.setInt("LABEL_DISTANCE",
				prefs.getInt("New Drill", "LabelDistance", 4));
		settingships
				.setBoolean("LABEL_WHITE",
						prefs.getBoolean("New Drill", "LabelWhite", false));
		settingships.setBoolean("DESIGNER_CD_OPERATING_MODE",
				licenseState.hasFlag(LicenseManager.FLAG_DRILL_DESIGNER));
		settingships.setString("PRINT_TAG",
				prefs.getString("Setup", "PrintTag", ""));
		settingships.setString("SPECIAL_3D_FONTNAME", "pyjava");
		settingships.setString("SPECIAL_3D_VIEWER_FONTNAME", "pyview");
		settingships.setString("PYWARE_3D_FONTNAME", "pyjava2");
		settingships.setInt("SECONDARY_SYMBOL_SIZE", 4);
		settingships.setColor("SECONDARY_SYMBOL_COLOR", AppBrand.blackColor);
		settingships.setBoolean("OVERRIDE_SECURITY", false);
		// Printed direction terms come from the Printing section, so they follow the ".1" suffix
		// when it is on. Localized messages are the fallback.
		settingships.setString("LEFT_TERM", getPrintingString("LeftTerm",
				Messages.getMessage("realView.CoordFormatter.0")));
		settingships.setString("RIGHT_TERM", getPrintingString("RightTerm",
				Messages.getMessage("realView.CoordFormatter.1")));
		settingships.setString("TOP_TERM", getPrintingString("TopTerm",
				Messages.getMessage("realView.CoordFormatter.2")));
		settingships.setString("BOTTOM_TERM", getPrintingString("BottomTerm",
				Messages.getMessage("realView.CoordFormatter.3")));
		settingships.setString("STEPS_TERM", getPrintingString("StepsTerm",
				Messages.getMessage("realView.CoordFormatter.23")));
		// Horizontal and vertical yard-line terms share the same default message.
		settingships
				.setString(
						"HORZ_YARD_LINE_TERM",
						getPrintingString("HorzYardLineTerm",
								Messages.getMessage("realView.CoordFormatter.26")));
		settingships.setString("VERT_YARD_LINE_TERM", getPrintingString(
				"VertYardLineTerm",
				Messages.getMessage("realView.CoordFormatter.26")));
		settingships
				.setString(
						"SIDE_LINE_TERM",
						getPrintingString("SideLineTerm",
								Messages.getMessage("realView.CoordFormatter.54")));
		settingships.setString("IN_FRONT_TERM", getPrintingString(
				"InFrontTerm",
				Messages.getMessage("realView.CoordFormatter.40")));
		settingships.setString("BEHIND_TERM", getPrintingString("BehindTerm",
				Messages.getMessage("realView.CoordFormatter.39")));
		settingships.setString("OUTSIDE_TERM", getPrintingString("OutsideTerm",
				Messages.getMessage("realView.CoordFormatter.16")));
		settingships.setString("INSIDE_TERM", getPrintingString("InsideTerm",
				Messages.getMessage("realView.CoordFormatter.17")));
		settingships.setString("HASH_TERM", getPrintingString("HashTerm",
				Messages.getMessage("realView.CoordFormatter.44")));
		settingships.setInt("PV_BODY_TYPE",
				prefs.getInt("New Drill", "BodyType", 1000));
		settingships.setInt("PV_HAT_TYPE",
				prefs.getInt("New Drill", "HatType", 8000));
		settingships.setInt("PV_EQUIPMENT_GROUP",
				prefs.getInt("New Drill", "EquipmentGroup", 1));
		settingships.setInt("PV_EQUIPMENT_TYPE",
				prefs.getInt("New Drill", "EquipmentType", 0));
		settingships.setInt("PV_ACCESSORY_1_TYPE",
				prefs.getInt("New Drill", "Accessory1Type", 0));
		settingships.setInt("PV_ACCESSORY_2_TYPE",
				prefs.getInt("New Drill", "Accessory2Type", 0));
		settingships.setInt("PV_ACCESSORY_3_TYPE",
				prefs.getInt("New Drill", "Accessory3Type", 0));
		settingships.setInt("PV_WALK_STYLE",
				prefs.getInt("New Drill", "WalkStyle", 1));
		settingships.setInt("PV_STAND_STYLE",
				prefs.getInt("New Drill", "StandStyle", 1));
		settingships.setInt("PV_FACE_STYLE",
				prefs.getInt("New Drill", "FaceStyle", 2));
		settingships.setFloat("PV_FACE_ANGLE",
				prefs.getFloat("New Drill", "FaceAngle", 0.0F));
		IdList idlist = new IdList(prefs);
		idlist.writeConfig(settingships);
		settingships.setPath("Audio", paths.getAudioDir());
		settingships.setPath("Drills", paths.getDrillsDir());
		settingships.setPath("Sketches", paths.getSketchesDir());
		settingships.setPath("Props", paths.getPropsDir());
		settingships.setPath("Fabrics", paths.getFabricDir());
		// Sub-folders are built with a trailing separator, for example the fabric folder followed
		// by "Uniforms" and a separator.
		settingships.setPath("FabricsUniform", (new StringBuilder()).append(
				paths.getFabricDir()).append(File.separator).append("Uniforms")
				.append(File.separator).toString());
		settingships.setPath("PropModels", (new StringBuilder()).append(
				paths.getPropsDir()).append(File.separator).append("Models")
				.append(File.separator).toString());
		settingships.setPath("PropSolids", (new StringBuilder()).append(
				paths.getPropsDir()).append(File.separator)
				.append("Solid Colors").append(File.separator).toString());
		settingships.setPath("Fonts", paths.getFontsDir());
		settingships.setPath("TempDir", paths.getTempDir());
		return settingships;
	}

	// Looks for the font among the installed families, then among the
	// application's font files; falls back to the given font.
	private Font resolveFont(Font font) {
		try {
			String s = font.getName();
			int style = font.getStyle();
			int size = font.getSize();
			GraphicsEnvironment gEnv = GraphicsEnvironment
					.getLocalGraphicsEnvironment();
			String avail[] = gEnv.getAvailableFontFamilyNames();
			for (int i = 0; i < avail.length; i++) {
				if (!avail[i].equalsIgnoreCase(s))
					continue;
				Font availfont = new Font(avail[i], style, size);
				return availfont;
			}

			String afiles[] = FileUtil.listFiles(paths.getFontsDir());
			for (int i = 0; i < afiles.length; i++) {
				if (!afiles[i].equalsIgnoreCase(s))
					continue;
				// If createFont throws, the stream is not closed here, and the exception ends the
				// whole search.
				FileInputStream fis = new FileInputStream(
						paths.resolveFontPath(afiles[i]));
				Font validfont = Font.createFont(Font.TRUETYPE_FONT, fis);
				fis.close();
				validfont = validfont.deriveFont(style, size);
				return validfont;
			}

			String newfn = FileUtil.withExtension(s, "ttf");
			String files[] = FileUtil.listFiles(paths.getFontsDir());
			for (int i = 0; i < files.length; i++) {
				if (files[i].equalsIgnoreCase(newfn)) {
					FileInputStream fis2 = new FileInputStream(
							paths.resolveFontPath(files[i]));
					Font validfont2 = Font.createFont(Font.TRUETYPE_FONT, fis2);
					fis2.close();
					validfont2 = validfont2.deriveFont(style, size);
					return validfont2;
				}

			}

		} catch (Exception e) {
		}
		return font;
	}

	/**
	 * The version string here must match the one used by isVersionCurrent and markVersionChecked.
	 */
	public ClientInfo getAppInfo() {
		ClientInfo clientinfo = new ClientInfo();
		clientinfo.version = "10.02.01";
		clientinfo.productId = licenseState.getSNPrefix();
		clientinfo.channel = licenseState.getSerialNumber();
		clientinfo.beta = 0;
		return clientinfo;
	}

	public String getAppVersion() {
		return prefs.getString("Version", "AppVer", "0.0.0");
	}

	public void acceptEula() {
		prefs.setBoolean("Licensing", "EULAAgreement", true);
	}

	public boolean isEulaAccepted() {
		return prefs.getBoolean("Licensing", "EULAAgreement", false);
	}

	/** Records whether the activator refused the serial number entered last. */
	public void setSerialRejected(boolean rejected) {
		prefs.setBoolean("Licensing", "SerialRejected", rejected);
	}

	public SettingsStore getPrefs() {
		return prefs;
	}

	/**
	 * Returns true without saving when the store has no version record. Otherwise it returns the
	 * result of saving and then compacts blank lines in the store.
	 */
	public boolean shouldAskUpdate() {
		if (!prefs.isDirty())
			return true;
		boolean flag = prefs.trySave();
		prefs.compactBlankLines();
		return flag;
	}

	/**
	 * Saves the print-settings file first and then re-reads its lines, so the in-memory copy
	 * reflects what was written.
	 */
	public boolean isTimedPromptDue() {
		boolean flag = userPrefs.trySave();
		userPrefs.readLines();
		return flag;
	}

	public boolean isShowPause() {
		return getDisplayBoolean("ShowPause", false);
	}

	public Color getLockedColor() {
		return getDisplayColor("LockedColor", AppBrand.lightGrayColor);
	}

	/**
	 * The result depends on both the plug-in name and the stored serial number. Changing the
	 * serial number therefore invalidates every plug-in value stored by enablePlugIn.
	 */
	private int computeSerialHash(String s) {
		int i = LicenseCodes.checksum(s);
		String sn = prefs.getString("Licensing", "SN", "");
		// Two int checksums are summed and may overflow. Overflow wraps the same way on both the
		// store and check sides, so comparisons stay consistent.
		i += LicenseCodes.checksum(sn);
		return i;
	}

	/**
	 * Decides whether a plug-in is enabled. The order of the branches matters. The "EASports" key
	 * is always checked against the serial hash, even on licenses that would otherwise enable
	 * everything. Professional and platinum flags enable all other names. Under MODE_1, the mere
	 * presence of the key counts, whatever its value.
	 */
	public boolean isPlugInEnabled(String s) {
		if (s.equalsIgnoreCase("EASports")) {
			int i = prefs.getInt("PlugIns", s, 0);
			int j = computeSerialHash(s);
			return i == j;
		} else if (licenseState.hasFlag(LicenseManager.FLAG_PROFESSIONAL)
				|| licenseState.hasFlag(LicenseManager.FLAG_PLATINUM)) {
			return true;
		} else if (licenseState.hasFlag(LicenseManager.FLAG_JAPANESE)
				&& s.equalsIgnoreCase("Traditional Tool Set")) {
			return true;
		} else if (licenseState.isRestrictionSet(LicenseManager.MODE_1)) {
			// Only the existence of the key is tested here; a key holding any value, even 0,
			// counts as enabled.
			String s1 = prefs.getString("PlugIns", s, null);
			return s1 != null;
		} else {
			// A missing key reads as 0, so a name is enabled only if a hash was stored for it by
			// enablePlugIn.
			int k = prefs.getInt("PlugIns", s, 0);
			int l = computeSerialHash(s);
			return k == l;
		}
	}

	public boolean matchesHashedName(String name, String other) {
		String s = hashName(name);
		return s.equalsIgnoreCase(other);
	}

	public String hashName(String name) {
		String checksum = licenseState.getSerialNumber();
		int[] codeOfName = Checksum.encodeName(name);
		String hash = Checksum.computeHash(checksum, codeOfName);
		return hash;
	}

	public Vector getDefaultPlugIns() {
		Vector vector = new Vector();
		vector.addElement("Standard 3D Plug-In Tool Set");
		vector.add("Traditional Tool Set");
		vector.add("Floor Covers");
		vector.add("Personalized Drill Books");
		vector.add("Brandt Spiral Drawing Tool");
		vector.add("Splice Tool");
		return vector;
	}

	/**
	 * The standard tool set is always first. Stored keys are added only if isPlugInEnabled accepts
	 * them, so a key that is present but unverified is left out.
	 */
	public Vector getEnabledPlugIns() {
		Vector vector = new Vector();
		vector.addElement("Standard 3D Plug-In Tool Set");
		String as[] = prefs.getKeys("PlugIns");
		if (as != null) {
			for (int i = 0; i < as.length; i++) {
				String s = as[i];
				if (isPlugInEnabled(s))
					vector.add(s);
			}

		}
		return vector;
	}

	/**
	 * Stores the serial-dependent hash as the value, which isPlugInEnabled compares against later.
	 * It then notifies listeners and calls shouldAskUpdate to persist the change.
	 */
	public void enablePlugIn(String name) {
		int hash = computeSerialHash(name);
		prefs.setInt("PlugIns", name, hash);
		prefs.notifyValue("PlugIns", name, null);
		shouldAskUpdate();
	}

	/**
	 * Removes only the five optional names. The standard 3D tool set is never stored as a key,
	 * because getEnabledPlugIns adds it unconditionally.
	 */
	public void disableAllPlugIns() {
		prefs.removeKey("PlugIns", "Floor Covers");
		prefs.notifyValue("PlugIns", "Floor Covers", null);
		prefs.removeKey("PlugIns", "Brandt Spiral Drawing Tool");
		prefs.notifyValue("PlugIns", "Brandt Spiral Drawing Tool", null);
		prefs.removeKey("PlugIns", "Traditional Tool Set");
		prefs.notifyValue("PlugIns", "Traditional Tool Set", null);
		prefs.removeKey("PlugIns", "Personalized Drill Books");
		prefs.notifyValue("PlugIns", "Personalized Drill Books", null);
		prefs.removeKey("PlugIns", "Splice Tool");
		prefs.notifyValue("PlugIns", "Splice Tool", null);
		shouldAskUpdate();
	}

	/**
	 * Maps stored plug-in names to four-letter codes. Names without a code are skipped. This lists
	 * keys that are present, not ones that pass isPlugInEnabled.
	 */
	public String[] getPlugInCodes() {
		Vector vector = new Vector();
		String as[] = prefs.getKeys("PlugIns");
		// Unlike getEnabledPlugIns, there is no null check on the key array here.
		for (int i = 0; i < as.length; i++) {
			if (as[i].equalsIgnoreCase("Floor Covers"))
				vector.add("PLGF");
			if (as[i].equalsIgnoreCase("Brandt Spiral Drawing Tool"))
				vector.add("PLGL");
			if (as[i].equalsIgnoreCase("Traditional Tool Set"))
				vector.add("PLGT");
			if (as[i].equalsIgnoreCase("Personalized Drill Books"))
				vector.add("PLGD");
			if (as[i].equalsIgnoreCase("Splice Tool"))
				vector.add("PLSP");
		}

		String as1[] = new String[vector.size()];
		vector.copyInto(as1);
		return as1;
	}

	/**
	 * "PLGP" and "PLGD" both map to Personalized Drill Books, so the mapping is not one-to-one in
	 * this direction. Each enablePlugIn call already persists, so the final call persists once
	 * more.
	 */
	public void enablePlugInCodes(String codes[]) {
		for (int i = 0; i < codes.length; i++) {
			if (codes[i].equalsIgnoreCase("PLGF"))
				enablePlugIn("Floor Covers");
			if (codes[i].equalsIgnoreCase("PLGT"))
				enablePlugIn("Traditional Tool Set");
			if (codes[i].equalsIgnoreCase("PLGL"))
				enablePlugIn("Brandt Spiral Drawing Tool");
			if (codes[i].equalsIgnoreCase("PLSP"))
				enablePlugIn("Splice Tool");
			if (codes[i].equalsIgnoreCase("PLGD")
					|| codes[i].equalsIgnoreCase("PLGP"))
				enablePlugIn("Personalized Drill Books");
		}
		shouldAskUpdate();
	}

	public String getFtpUser() {
		return prefs.getString("FTP", "User", "no name");
	}

	public String[] getProxies(String s) {
		return prefs.getStringArray("Proxies", s);
	}

	public void setProxies(String s, String as[]) {
		prefs.setStringArray("Proxies", s, as);
		prefs.notifyValue("Proxies", s, "");
	}

	public String getHomeAccount() {
		return prefs.getString("Accounts", "home1", "none");
	}

	public void setAccount(String s, String s1) {
		prefs.setValue("Accounts", s, s1);
	}

	public String getRecentPath(String s, String s1) {
		return prefs.getString("Recent Paths", s, s1);
	}

	public void setRecentPath(String s, String s1) {
		prefs.setValue("Recent Paths", s, s1);
	}

	public boolean isCheckMessages() {
		return prefs.getBoolean("Display", "CheckMessages", true);
	}

	public boolean isPromptEnabled(String s) {
		return prefs.getBoolean("Prompts", s, true);
	}

	public void setPromptEnabled(String s, boolean flag) {
		prefs.setBoolean("Prompts", s, flag);
	}

	public boolean isHelperEnabled(String s) {
		return prefs.getBoolean("Helper", s, true);
	}

	public void setHelperEnabled(String s, boolean flag) {
		prefs.setBoolean("Helper", s, flag);
	}

	public void clearPrompts() {
		prefs.removeSection("Prompts");
	}

	/**
	 * When the suffix is on, printing and legacy keys get ".1" appended; for example, "LeftTerm"
	 * becomes "LeftTerm.1". This lets a second set of values live beside the first in the same
	 * section.
	 */
	private String suffixedKey(String s) {
		return useSuffix ? (new StringBuilder()).append(s).append(".1")
				.toString() : s;
	}

	public void setUseSuffix(boolean flag) {
		useSuffix = flag;
	}

	public String[] getPrintingKeys() {
		return prefs.getKeys("Printing");
	}

	public String getPrintingString(String s, String s1) {
		return prefs.getString("Printing", suffixedKey(s), s1);
	}

	public boolean getPrintingBoolean(String s, boolean flag) {
		return prefs.getBoolean("Printing", suffixedKey(s), flag);
	}

	public int getPrintingInt(String s, int i) {
		return prefs.getInt("Printing", suffixedKey(s), i);
	}

	/**
	 * Color getters and setters for Printing use the raw key and ignore the suffix, so colors are
	 * shared by both key sets.
	 */
	public Color getPrintingColor(String s, Color color) {
		return prefs.getColor("Printing", s, color);
	}

	public void setPrintingString(String s, String s1) {
		prefs.setValue("Printing", suffixedKey(s), s1);
	}

	public void setPrintingBoolean(String s, boolean flag) {
		prefs.setBoolean("Printing", suffixedKey(s), flag);
	}

	public void setPrintingInt(String s, int i) {
		prefs.setInt("Printing", suffixedKey(s), i);
	}

	public void setPrintingColor(String s, Color color) {
		prefs.setColor("Printing", s, color);
	}

	public String[] getLegacyKeys() {
		return userPrefs.getKeys();
	}

	public String getLegacyString(String s, String s1, String s2) {
		return userPrefs.getString(s, suffixedKey(s1), s2);
	}

	public boolean getLegacyBoolean(String s, String s1, boolean flag) {
		return userPrefs.getBoolean(s, suffixedKey(s1), flag);
	}

	public void setLegacyString(String s, String s1, String s2) {
		userPrefs.setValue(s, suffixedKey(s1), s2);
	}

	public void setLegacyBoolean(String s, String s1, boolean flag) {
		userPrefs.setBoolean(s, suffixedKey(s1), flag);
	}

	public void setLegacyInt(String s, String s1, int i) {
		userPrefs.setInt(s, suffixedKey(s1), i);
	}

	public String getBackupPath() {
		return prefs.getString("Backups", "Path",
				paths.getDrillsBackupDir());
	}

	/**
	 * This reads the "SyncPath" key of the "Backups" section, which setSyncPath writes.
	 */
	public String getSyncPath() {
		return prefs.getString("Backups", "SyncPath",
				paths.getDrillsSyncBackupDir());
	}

	public String getSketchesPath() {
		return prefs.getString("Sketches", "Path", paths.getSketchesDir());
	}

	public String getDocumentsPath() {
		return prefs.getString("Documents", "Path",
				paths.getUserDocumentsPath());
	}

	public boolean isBackupEnabled() {
		return prefs.getBoolean("Backups", "Enabled", true);
	}

	public int getBackupMaxFiles() {
		return prefs.getInt("Backups", "MaxFiles", 5);
	}

	public int getSyncMaxFiles() {
		return prefs.getInt("Backups", "SyncMaxFiles", 5);
	}

	public void setDrillsPath(String s) {
		prefs.setValue("Drills", "Path", s);
	}

	public void setDocumentsPath(String s) {
		prefs.setValue("Documents", "Path", s);
	}

	public void setBackupPath(String s) {
		prefs.setValue("Backups", "Path", s);
	}

	public void setBackupEnabled(boolean flag) {
		prefs.setBoolean("Backups", "Enabled", flag);
	}

	public void setBackupMaxFiles(int i) {
		prefs.setInt("Backups", "MaxFiles", i);
	}

	public void setSyncPath(String s) {
		prefs.setValue("Backups", "SyncPath", s);
	}

	public void setSyncMaxFiles(int i) {
		prefs.setInt("Backups", "SyncMaxFiles", i);
	}

	public void setAutoSaveEnabled(boolean flag) {
		prefs.setBoolean("AutoSave", "enabled", flag);
	}

	public boolean isAutoSaveEnabled() {
		return prefs.getBoolean("AutoSave", "enabled", true);
	}

	public void setAutoSaveTimer(int i) {
		prefs.setInt("AutoSave", "timer", i);
	}

	public int getAutoSaveTimer() {
		return prefs.getInt("AutoSave", "timer", 30);
	}

	public String getSaving(String s, String s1) {
		return prefs.getString("Saving", s, s1);
	}

	public void setSaving(String s, String s1) {
		prefs.setValue("Saving", s, s1);
	}

	public boolean isSaving(String s, boolean flag) {
		return prefs.getBoolean("Saving", s, flag);
	}

	public void setSavingFlag(String s, boolean flag) {
		prefs.setBoolean("Saving", s, flag);
	}

	public int getVClinicInt(String s, int i) {
		return prefs.getInt("VClinic", s, i);
	}

	public void setVClinicInt(String s, int i) {
		prefs.setInt("VClinic", s, i);
	}

	/**
	 * Floats are stored as ints in thousandths, so precision is limited to three decimal places.
	 * For example, 1.2345 is stored as 1235 and read back as 1.235. The default goes through the
	 * same rounding.
	 */
	public float getVClinicFloat(String s, float f) {
		int i = Math.round(f * 1000F);
		i = prefs.getInt("VClinic", s, i);
		return (float) i / 1000F;
	}

	/**
	 * This must use the same scale of 1000 as getVClinicFloat, or values would read back scaled.
	 */
	public void setVClinicFloat(String s, float f) {
		int i = Math.round(f * 1000F);
		prefs.setInt("VClinic", s, i);
	}

	public boolean getVClinicBoolean(String s, boolean flag) {
		return prefs.getBoolean("VClinic", s, flag);
	}

	public void setVClinicBoolean(String s, boolean flag) {
		prefs.setBoolean("VClinic", s, flag);
	}

	public String getDisplayString(String s, String s1) {
		return prefs.getString("Display", s, s1);
	}

	public String[] getDisplayStrings(String s) {
		return prefs.getStringArray("Display", s);
	}

	public int getDisplayInt(String s, int i) {
		return prefs.getInt("Display", s, i);
	}

	public boolean getDisplayBoolean(String s, boolean flag) {
		return prefs.getBoolean("Display", s, flag);
	}

	public Color getDisplayColor(String s, Color color) {
		return prefs.getColor("Display", s, color);
	}

	public void setDisplayString(String s, String s1) {
		prefs.setValue("Display", s, s1);
	}

	public void setDisplayStrings(String s, String as[]) {
		prefs.setStringArray("Display", s, as);
	}

	public void setDisplayInt(String s, int i) {
		prefs.setInt("Display", s, i);
	}

	public void setDisplayBoolean(String s, boolean flag) {
		prefs.setBoolean("Display", s, flag);
	}

	public void setDisplayColor(String s, Color color) {
		prefs.setColor("Display", s, color);
	}

	public void setPromptFlag(String s, boolean flag) {
		prefs.setBoolean("Prompts", s, flag);
	}

	public void clearPerspectivePresets() {
		prefs.removeSection("Perspective Presets");
	}

	/**
	 * Exactly five values are stored under the key "P" plus the index, for example "P3". The array
	 * passed in must have at least five entries.
	 */
	public void setPerspectivePreset(int i, double adouble[]) {
		String as[] = new String[5];
		for (int j = 0; j < as.length; j++)
			as[j] = Double.toString(adouble[j]);

		String s = (new StringBuilder()).append("P").append(i).toString();
		prefs.setStringArray("Perspective Presets", s, as);
	}

	/**
	 * Returns null when no preset is stored. A stored array shorter than five entries would fail
	 * while parsing.
	 */
	public double[] getPerspectivePreset(int i) {
		String s = (new StringBuilder()).append("P").append(i).toString();
		String as[] = prefs.getStringArray("Perspective Presets", s);
		if (as.length == 0)
			return null;
		double adouble[] = new double[5];
		for (int j = 0; j < adouble.length; j++)
			adouble[j] = Double.parseDouble(as[j]);

		return adouble;
	}

	public boolean isPerspectiveView() {
		return getDisplayBoolean("PerspectiveView", false);
	}

	public void clearSkyCameraPresets() {
		prefs.removeSection("SkyCameraPresets");
	}

	/**
	 * Only indices 1 to 6 are stored; others are ignored silently. Each preset holds the camera
	 * position x, y, z followed by the focus x, y, z.
	 */
	public void setSkyCameraPreset(int i, CameraKeyframe cameraKeyframe) {
		if (i < 1 | i > 6) {
			return;
		}
		String as[] = new String[6];
		as[0] = Float.toString(cameraKeyframe.position.x);
		as[1] = Float.toString(cameraKeyframe.position.y);
		as[2] = Float.toString(cameraKeyframe.position.z);
		as[3] = Float.toString(cameraKeyframe.focus.x);
		as[4] = Float.toString(cameraKeyframe.focus.y);
		as[5] = Float.toString(cameraKeyframe.focus.z);
		String s = (new StringBuilder()).append("P").append(i).toString();
		prefs.setStringArray("SkyCameraPresets", s, as);
	}

	/**
	 * There is no range check here; an index outside 1 to 6 simply finds no key and returns null.
	 */
	public float[] getSkyCameraPreset(int i) {
		String s = (new StringBuilder()).append("P").append(i).toString();
		String as[] = prefs.getStringArray("SkyCameraPresets", s);
		if (as.length == 0)
			return null;
		float af[] = new float[6];
		for (int j = 0; j < af.length; j++)
			af[j] = Float.parseFloat(as[j]);

		return af;
	}

	public void setRealViewViews(String as[]) {
		prefs.setStringArray("Display", "RealViewViews", as);
	}

	public String[] getRealViewViews() {
		return prefs.getStringArray("Display", "RealViewViews");
	}

	public IdList createRealViewSettings() {
		return new IdList(prefs);
	}

	/**
	 * Writes the list into the store and then makes sure the RealView section exists.
	 */
	public void applyRealViewSettings(IdList placeholdlist) {
		placeholdlist.save(prefs);
		prefs.addSection("RealView");
	}

	public void setTextureEditor(String s) {
		prefs.setValue("RealView", "TextureEditor", s);
	}

	public String getTextureEditor() {
		return prefs.getString("RealView", "TextureEditor", null);
	}

	/**
	 * Control Panel keys are formed as "tool:setting", for example "AllTools:AlwaysUseCurved". All
	 * getters and setters must build them the same way.
	 */
	public void setControlPanelString(String s, String s1, String s2) {
		String s3 = (new StringBuilder()).append(s).append(":").append(s1)
				.toString();
		prefs.setValue("Control Panel", s3, s2);
	}

	public void setControlPanelBoolean(String s, String s1, boolean flag) {
		String s2 = (new StringBuilder()).append(s).append(":").append(s1)
				.toString();
		prefs.setBoolean("Control Panel", s2, flag);
	}

	public void setControlPanelInt(String s, String s1, int i) {
		String s2 = (new StringBuilder()).append(s).append(":").append(s1)
				.toString();
		prefs.setInt("Control Panel", s2, i);
	}

	public void setControlPanelFloat(String s, String s1, float f) {
		String s2 = (new StringBuilder()).append(s).append(":").append(s1)
				.toString();
		prefs.setFloat("Control Panel", s2, f);
	}

	public void setControlPanelColor(String s, String s1, Color color) {
		String s2 = (new StringBuilder()).append(s).append(":").append(s1)
				.toString();
		prefs.setColor("Control Panel", s2, color);
	}

	/**
	 * Two global overrides are applied before the per-tool value is read. If
	 * "AllTools:AlwaysShowSymbols" or "AllTools:AlwaysUseCurved" is set, any tool's ShowSymbols or
	 * CurvedPath setting reads true. The recursive calls use other key names, so they do not
	 * recurse further.
	 */
	public boolean isControlPanelEnabled(String s, String s1, boolean flag) {
		if (s1 != null && s1.equalsIgnoreCase("ShowSymbols")
				&& isControlPanelEnabled("AllTools", "AlwaysShowSymbols", false))
			return true;
		if (s1 != null && s1.equalsIgnoreCase("CurvedPath")
				&& isControlPanelEnabled("AllTools", "AlwaysUseCurved", false))
			return true;
		String s2 = (new StringBuilder()).append(s).append(":").append(s1)
				.toString();
		return prefs.getBoolean("Control Panel", s2, flag);
	}

	public int getControlPanelInt(String s, String s1, int i) {
		String s2 = (new StringBuilder()).append(s).append(":").append(s1)
				.toString();
		return prefs.getInt("Control Panel", s2, i);
	}

	public float getControlPanelFloat(String s, String s1, float f) {
		String s2 = (new StringBuilder()).append(s).append(":").append(s1)
				.toString();
		return prefs.getFloat("Control Panel", s2, f);
	}

	public String getControlPanelString(String s, String s1, String s2) {
		String s3 = (new StringBuilder()).append(s).append(":").append(s1)
				.toString();
		return prefs.getString("Control Panel", s3, s2);
	}

	public Color getControlPanelColor(String s, String s1, Color color) {
		String s2 = (new StringBuilder()).append(s).append(":").append(s1)
				.toString();
		return prefs.getColor("Control Panel", s2, color);
	}

	public void clearPanels() {
		prefs.removeSection("Panels");
	}

	public void setPanelLocation(String s, Point point) {
		prefs.setPoint("Panels", s, point);
	}

	public Point getPanelLocation(String s, Point point) {
		return prefs.getPoint("Panels", s, point);
	}

	public Point findPanelLocation(String s) {
		return prefs.getPoint("Panels", s, null);
	}

	/**
	 * The size is stored as a Point under the key name plus ".size", so it never collides with the
	 * location stored under the bare name.
	 */
	public void setPanelSize(String s, Dimension dimension) {
		String s1 = (new StringBuilder()).append(s).append(".size").toString();
		Point point = new Point(dimension.width, dimension.height);
		prefs.setPoint("Panels", s1, point);
	}

	public Dimension getPanelSize(String s) {
		String s1 = (new StringBuilder()).append(s).append(".size").toString();
		Point point = prefs.getPoint("Panels", s1, null);
		if (point == null)
			return null;
		else
			return new Dimension(point.x, point.y);
	}

	/**
	 * Removes only the location key; the ".size" key for the same panel is left in place.
	 */
	public void removePanel(String s) {
		prefs.removeKey("Panels", s);
	}

	/**
	 * Returns true only when the stored last-checked version equals the built-in one. A missing
	 * key also fails the comparison, so both keys are cleared and false is returned. A stale or
	 * absent record therefore always resets the deferral.
	 */
	public boolean isVersionCurrent() {
		String s = prefs.getString("RealView", "LastVersionCheck", null);
		if (!"10.02.01".equalsIgnoreCase(s)) {
			clearVersionCheck();
			return false;
		} else {
			// Reaching this branch means the comparison matched a non-null string, so this returns
			// true.
			return s != null;
		}
	}

	/**
	 * Stores 0 for AskUpdate so shouldCheckUpdate reports due until deferUpdateCheck sets a later
	 * deadline.
	 */
	public void markVersionChecked() {
		prefs.setLong("RealView", "AskUpdate", 0L);
		prefs.setValue("RealView", "LastVersionCheck", "10.02.01");
	}

	public void clearVersionCheck() {
		prefs.removeKey("RealView", "AskUpdate");
		prefs.removeKey("RealView", "LastVersionCheck");
	}

	public void deferUpdateCheck() {
		// five days from now
		long l = 432000000L;
		l += System.currentTimeMillis();
		prefs.setLong("RealView", "AskUpdate", l);
	}

	/**
	 * A value of 0 means the check is due at once; otherwise it is due once the stored deadline
	 * has passed. Unlike the optional update, there is no "never" value here.
	 */
	public boolean shouldCheckUpdate() {
		long l = prefs.getLong("RealView", "AskUpdate", 0L);
		return l == 0L || System.currentTimeMillis() > l;
	}

	public void deferOptUpdate() {
		// five days from now
		long l = 432000000L;
		l += System.currentTimeMillis();
		prefs.setLong("RealView", "AskOptUpdate", l);
	}

	/**
	 * The stored value has three meanings. -1 means never ask, set by setOptUpdateAsk(false). 0
	 * means ask now. Any other value is the time in milliseconds after which asking resumes.
	 */
	public boolean shouldCheckOptUpdate() {
		long l = prefs.getLong("RealView", "AskOptUpdate", 0L);
		// The -1 test must come before the time comparison, because the current time is always
		// greater than -1.
		if (l == -1L)
			return false;
		return l == 0L || System.currentTimeMillis() > l;
	}

	public void setOptUpdateAsk(boolean flag) {
		if (flag)
			prefs.setLong("RealView", "AskOptUpdate", 0L);
		else
			prefs.setLong("RealView", "AskOptUpdate", -1L);
	}

	public void setRealViewBoolean(String s, boolean flag) {
		prefs.setBoolean("RealView", s, flag);
	}

	public boolean getRealViewBoolean(String s, boolean flag) {
		return prefs.getBoolean("RealView", s, flag);
	}

	/**
	 * Shows a localized "never" when no check has been recorded; otherwise shows the date in short
	 * style.
	 */
	public String getLastCheckDisplay() {
		DateFormat df = DateFormat.getDateInstance(3);
		long l = getLastCheckTime();
		if (l == 0L)
			return LocalizedStrings.getString("crew.Clerk.never");
		else
			return df.format(new Timestamp(l));
	}

	public long getLastCheckTime() {
		return prefs.getLong("AutoUpdate", "LastCheck", 0L);
	}

	public boolean isAutoUpdateOn() {
		return prefs.getBoolean("AutoUpdate", "On", true);
	}

	public void markAutoUpdateChecked() {
		prefs.setLong("AutoUpdate", "LastCheck", System.currentTimeMillis());
	}

	public void setAutoUpdateOn(boolean flag) {
		prefs.setBoolean("AutoUpdate", "On", flag);
	}

	public int getAutoUpdateDays() {
		return prefs.getInt("AutoUpdate", "Days", 7);
	}

	public void setAutoUpdateDays(int i) {
		prefs.setInt("AutoUpdate", "Days", i);
	}

	public String getVcapString(String s) {
		return prefs.getString("VCAP", s, "");
	}

	public void setVcapString(String s, String s1) {
		prefs.setValue("VCAP", s, s1);
	}

	public String getSetupString(String s, String s1) {
		return prefs.getString("Setup", s, s1);
	}

	public void setSetupString(String s, String s1) {
		prefs.setValue("Setup", s, s1);
	}

	public int getSetupInt(String s, int i) {
		return prefs.getInt("Setup", s, i);
	}

	public void setSetupInt(String s, int i) {
		prefs.setInt("Setup", s, i);
	}

	public boolean getSetupBoolean(String s, boolean flag) {
		return prefs.getBoolean("Setup", s, flag);
	}

	public void setSetupBoolean(String s, boolean flag) {
		prefs.setBoolean("Setup", s, flag);
	}

	/**
	 * Saved immediately, like the startup status.
	 */
	public void setSNDelay(boolean flag) {
		prefs.setBoolean("Setup", "SNDelay", flag);
		prefs.trySave();
	}

	public boolean isSnDelay() {
		return prefs.getBoolean("Setup", "SNDelay", false);
	}

	/**
	 * Saved immediately so the status survives even if the application exits before a normal save.
	 */
	public void setStartupStatus(int i) {
		prefs.setInt("Setup", "StartupStatus", i);
		prefs.trySave();
	}

	/**
	 * A missing value reads as STATUS_NEW.
	 */
	public boolean isStartupStatus(int i) {
		int j = prefs.getInt("Setup", "StartupStatus", STATUS_NEW);
		return j == i;
	}

	public boolean isSmallWindow() {
		return prefs.getBoolean("Debug", "SmallWindow", false);
	}

	public void setRegistration(String s, String s1) {
		prefs.setValue("Registration", s, s1);
	}

	public void setNewDrillFont(String s, Font font) {
		prefs.setFont("New Drill", s, font);
	}

	public void setNewDrillInt(String s, int i) {
		prefs.setInt("New Drill", s, i);
	}

	public void setNewDrillFloat(String s, float f) {
		prefs.setFloat("New Drill", s, f);
	}

	public void setNewDrillString(String s, String s1) {
		prefs.setValue("New Drill", s, s1);
	}

	public void setNewDrillBoolean(String s, Boolean boolean1) {
		prefs.setBoolean("New Drill", s, boolean1);
	}

	public void setNewDrillColor(String s, Color color) {
		prefs.setColor("New Drill", s, color);
	}

	public String getNewDrillString(String s, String s1) {
		return prefs.getString("New Drill", s, s1);
	}

	public int getNewDrillInt(String s, int i) {
		return prefs.getInt("New Drill", s, i);
	}

	public void setAudioSync(int i, int j, int k, int l) {
		prefs.setInt("AudioSync", "SyncStyle", i);
		prefs.setInt("AudioSync", "SyncStart", j);
		prefs.setInt("AudioSync", "SyncStop", k);
		prefs.setInt("AudioSync", "SyncDefaultTempo", l);
	}

	public int getAudioSyncStyle() {
		return prefs.getInt("AudioSync", "SyncStyle", 1);
	}

	public int getAudioSyncStart() {
		return prefs.getInt("AudioSync", "SyncStart", 0);
	}

	public int getAudioSyncStop() {
		return prefs.getInt("AudioSync", "SyncStop", 0);
	}

	public int getAudioSyncTempo() {
		return prefs.getInt("AudioSync", "SyncDefaultTempo", 0);
	}

	public boolean isEaDumpEnabled() {
		return prefs.getBoolean("EASports", "DumpEnabled", true);
	}

	public String getEaDumpPath() {
		return prefs.getString("EASports", "DumpFilePath", "dump.txt");
	}

	public void setEaDumpEnabled(boolean flag) {
		prefs.setBoolean("EASports", "DumpEnabled", flag);
	}

	public void setEaDumpPath(String s) {
		prefs.setValue("EASports", "DumpFilePath", s);
	}
}
