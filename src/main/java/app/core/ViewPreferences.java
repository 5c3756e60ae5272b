/*
 * Keeps the application's user preferences in two stores, a sectioned SettingsStore and a legacy
 * PrintSettingsFile, and exposes typed getters and setters for each section. Each getter passes a
 * default that applies when the key is absent. The constructor takes the license state and path
 * configuration from the MainController, and buildDrillSettings combines all three sources into
 * the settings used for a new drill. The useSuffix flag is shared state: while it is on, printing
 * and legacy keys get a ".1" suffix, so they read and write a separate set of values. Plug-in
 * entries are stored as a checksum tied to the stored serial number rather than as a plain flag.
 */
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
	/**
	 * Startup status values compared by isStartupStatus. These are public and not final, so any
	 * code that reassigns one changes what the stored integer is taken to mean.
	 */
	public static int STATUS_NEW = 0;
	public static int STATUS_ACTIVE = 1;
	public static int STATUS_EXPIRED = 2;

	private LicenseManager licenseState;
	private SettingsStore prefs;
	private PrintSettingsFile userPrefs;
	private PathConfig paths;
	/**
	 * Vector of pending items, created empty when the object is built.
	 */
	private Vector pendingList = new Vector();
	/**
	 * When true, suffixedKey appends ".1" to printing and legacy keys. It starts false, so the
	 * unsuffixed keys are used by default.
	 */
	private boolean useSuffix = false;

	public ViewPreferences(MainController maincontroller,
			SettingsStore settingsStore, PrintSettingsFile printsettingsfile) {
		prefs = settingsStore;
		userPrefs = printsettingsfile;
		// The license object comes from getGameWindow; its flags and restriction mode drive
		// plug-in checks and some drill settings.
		licenseState = maincontroller.getGameWindow();
		paths = maincontroller.getProfile();
		// When Utils.isMacOsX105 reports true, every construction forces the classic perspective
		// view on and the other view off, replacing whatever was stored.
		if (Utils.isMacOsX105()) {
			setDisplayBoolean("PerspectiveClassicView", true);
			setDisplayBoolean("PerspectiveView", false);
		}
	}

	/**
	 * Builds a fresh drill settings object: "New Drill" values with fallbacks, license-derived
	 * flags, fixed file-format and font constants, localized coordinate terms, IdList
	 * configuration and folder paths. Nothing here is written back to prefs.
	 */
	public app.geom.SettingsStore buildDrillSettings() {
		app.geom.SettingsStore settings = new app.geom.SettingsStore();
		settings.setFloat("INTERVAL",
				prefs.getFloat("New Drill", "Interval", 2.0F));
		settings.setFloat("MAX_STRIDE_INCHES",
				prefs.getFloat("New Drill", "MaxStrideInches", 36F));
		settings.setShort("FIXED_TEMPO",
				prefs.getShort("New Drill", "Tempo", (short) 120));
		// COUNT_RESTRICTION mirrors the MODE_1 restriction; the limit on the next line is set to
		// 2000 either way.
		settings.setBoolean(
				"COUNT_RESTRICTION",
				licenseState.isRestrictionSet(LicenseManager.MODE_1));
		settings.setInt("COUNT_RESTRICTION_LIMIT", 2000);
		settings.setShort("DRILL_FILE_MAJOR_VERSION", (short) 14);
		settings.setInt("DRILL_FILE_MINOR_VERSION", 0);
		// resolveFont swaps the stored font for an installed family or a font file from the fonts
		// folder when the name matches, so the drill gets a font that can actually be drawn.
		settings
				.setFont(
						"SYMBOL_FONT",
						resolveFont(prefs.getFont("New Drill", "Symbol",
								AppBrand.sansSerifFont)));
		settings.setFont("LABEL_FONT", resolveFont(prefs.getFont(
				"New Drill", "Label", AppBrand.smallSansSerifFont)));
		settings.setInt("SYMBOL_PRINT_SIZE",
				prefs.getInt("New Drill", "SymbolPrintSize", 0));
		settings.setInt("LABEL_PRINT_SIZE",
				prefs.getInt("New Drill", "LabelPrintSize", 0));
		settings.setColor("SYMBOL_COLOR",
				prefs.getColor("New Drill", "SymbolColor", Color.blue));
		settings.setInt("LABEL_POSN",
				prefs.getInt("New Drill", "LabelPosnIndex", 7));
		settings.setInt("LABEL_DISTANCE",
				prefs.getInt("New Drill", "LabelDistance", 4));
		settings
				.setBoolean("LABEL_WHITE",
						prefs.getBoolean("New Drill", "LabelWhite", false));
		settings.setBoolean("DESIGNER_CD_OPERATING_MODE",
				licenseState.hasFlag(LicenseManager.FLAG_DRILL_DESIGNER));
		settings.setString("PRINT_TAG",
				prefs.getString("Setup", "PrintTag", ""));
		settings.setString("SPECIAL_3D_FONTNAME", "pyjava");
		settings.setString("SPECIAL_3D_VIEWER_FONTNAME", "pyview");
		settings.setString("PYWARE_3D_FONTNAME", "pyjava2");
		settings.setInt("SECONDARY_SYMBOL_SIZE", 4);
		settings.setColor("SECONDARY_SYMBOL_COLOR", AppBrand.blackColor);
		settings.setBoolean("OVERRIDE_SECURITY", false);
		// The terms go through getPrintingString, so they follow useSuffix. The localized message
		// is only the fallback when no printing value is stored.
		settings.setString("LEFT_TERM", getPrintingString("LeftTerm",
				Messages.getMessage("realView.CoordFormatter.0")));
		settings.setString("RIGHT_TERM", getPrintingString("RightTerm",
				Messages.getMessage("realView.CoordFormatter.1")));
		settings.setString("TOP_TERM", getPrintingString("TopTerm",
				Messages.getMessage("realView.CoordFormatter.2")));
		settings.setString("BOTTOM_TERM", getPrintingString("BottomTerm",
				Messages.getMessage("realView.CoordFormatter.3")));
		settings.setString("STEPS_TERM", getPrintingString("StepsTerm",
				Messages.getMessage("realView.CoordFormatter.23")));
		settings
				.setString(
						"HORZ_YARD_LINE_TERM",
						getPrintingString("HorzYardLineTerm",
								Messages.getMessage("realView.CoordFormatter.26")));
		settings.setString("VERT_YARD_LINE_TERM", getPrintingString(
				"VertYardLineTerm",
				Messages.getMessage("realView.CoordFormatter.26")));
		settings
				.setString(
						"SIDE_LINE_TERM",
						getPrintingString("SideLineTerm",
								Messages.getMessage("realView.CoordFormatter.54")));
		settings.setString("IN_FRONT_TERM", getPrintingString(
				"InFrontTerm",
				Messages.getMessage("realView.CoordFormatter.40")));
		settings.setString("BEHIND_TERM", getPrintingString("BehindTerm",
				Messages.getMessage("realView.CoordFormatter.39")));
		settings.setString("OUTSIDE_TERM", getPrintingString("OutsideTerm",
				Messages.getMessage("realView.CoordFormatter.16")));
		settings.setString("INSIDE_TERM", getPrintingString("InsideTerm",
				Messages.getMessage("realView.CoordFormatter.17")));
		settings.setString("HASH_TERM", getPrintingString("HashTerm",
				Messages.getMessage("realView.CoordFormatter.44")));
		settings.setInt("PV_BODY_TYPE",
				prefs.getInt("New Drill", "BodyType", 1000));
		settings.setInt("PV_HAT_TYPE",
				prefs.getInt("New Drill", "HatType", 8000));
		settings.setInt("PV_EQUIPMENT_GROUP",
				prefs.getInt("New Drill", "EquipmentGroup", 1));
		settings.setInt("PV_EQUIPMENT_TYPE",
				prefs.getInt("New Drill", "EquipmentType", 0));
		settings.setInt("PV_ACCESSORY_1_TYPE",
				prefs.getInt("New Drill", "Accessory1Type", 0));
		settings.setInt("PV_ACCESSORY_2_TYPE",
				prefs.getInt("New Drill", "Accessory2Type", 0));
		settings.setInt("PV_ACCESSORY_3_TYPE",
				prefs.getInt("New Drill", "Accessory3Type", 0));
		settings.setInt("PV_WALK_STYLE",
				prefs.getInt("New Drill", "WalkStyle", 1));
		settings.setInt("PV_STAND_STYLE",
				prefs.getInt("New Drill", "StandStyle", 1));
		settings.setInt("PV_FACE_STYLE",
				prefs.getInt("New Drill", "FaceStyle", 2));
		settings.setFloat("PV_FACE_ANGLE",
				prefs.getFloat("New Drill", "FaceAngle", 0.0F));
		// IdList is built from the same prefs and writes its own keys into the settings; for the
		// RealView editing path, see createRealViewSettings.
		IdList idlist = new IdList(prefs);
		idlist.writeConfig(settings);
		settings.setPath("Audio", paths.getAudioDir());
		settings.setPath("Drills", paths.getDrillsDir());
		settings.setPath("Sketches", paths.getSketchesDir());
		settings.setPath("Props", paths.getPropsDir());
		settings.setPath("Fabrics", paths.getFabricDir());
		// Subfolder paths are built by hand with a trailing separator. For example, a fabric
		// folder of "/x/Fabrics" gives "/x/Fabrics/Uniforms/".
		settings.setPath("FabricsUniform", (new StringBuilder()).append(
				paths.getFabricDir()).append(File.separator).append("Uniforms")
				.append(File.separator).toString());
		settings.setPath("PropModels", (new StringBuilder()).append(
				paths.getPropsDir()).append(File.separator).append("Models")
				.append(File.separator).toString());
		settings.setPath("PropSolids", (new StringBuilder()).append(
				paths.getPropsDir()).append(File.separator)
				.append("Solid Colors").append(File.separator).toString());
		settings.setPath("Fonts", paths.getFontsDir());
		settings.setPath("TempDir", paths.getTempDir());
		return settings;
	}

	// Looks for the font among the installed families, then among the
	// application's font files; falls back to the given font.
	private Font resolveFont(Font font) {
		// The search runs in three passes and the first match wins: installed family names, then
		// fonts-folder file names equal to the font name, then file names equal to the name with a
		// ttf extension. Each comparison ignores case.
		try {
			String fontName = font.getName();
			int style = font.getStyle();
			int size = font.getSize();
			GraphicsEnvironment gEnv = GraphicsEnvironment
					.getLocalGraphicsEnvironment();
			String avail[] = gEnv.getAvailableFontFamilyNames();
			for (int i = 0; i < avail.length; i++) {
				if (!avail[i].equalsIgnoreCase(fontName))
					continue;
				// For an installed family, the font is rebuilt with the installed family's
				// spelling, keeping the original style and size.
				return new Font(avail[i], style, size);
			}

			String afiles[] = FileUtil.listFiles(paths.getFontsDir());
			for (int i = 0; i < afiles.length; i++) {
				if (!afiles[i].equalsIgnoreCase(fontName))
					continue;
				// A matched file is loaded as TrueType, and deriveFont then applies the stored
				// style and size. The int size widens to the float overload.
				FileInputStream fis = new FileInputStream(
						paths.resolveFontPath(afiles[i]));
				Font validfont = Font.createFont(Font.TRUETYPE_FONT, fis);
				fis.close();
				validfont = validfont.deriveFont(style, size);
				return validfont;
			}

			// The third pass covers a name stored without an extension: FileUtil.withExtension
			// gives it "ttf", and the listing is compared against that.
			String newfn = FileUtil.withExtension(fontName, "ttf");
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
		// Reached when no pass matched or when any step threw, such as an unreadable or malformed
		// font file. In either case the caller's font is returned unchanged.
		return font;
	}

	public ClientInfo getAppInfo() {
		ClientInfo clientinfo = new ClientInfo();
		// This version literal also appears in isVersionCurrent and markVersionChecked, and all
		// three must stay equal or the version check never counts as current.
		clientinfo.version = "10.02.01";
		// Product id and channel come from the serial-number prefix and the full serial number
		// held by the license object.
		clientinfo.productId = licenseState.getSNPrefix();
		clientinfo.channel = licenseState.getSerialNumber();
		clientinfo.beta = 0;
		return clientinfo;
	}

	public String getAppVersion() {
		// Reads the stored app version, or "0.0.0" when none is recorded.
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
	 * Returns true without writing when nothing has changed. Otherwise it saves, compacts blank
	 * lines whether or not the save succeeded, and returns the save result. Plug-in and code
	 * changes call this so they persist at once.
	 */
	public boolean shouldAskUpdate() {
		if (!prefs.isDirty())
			return true;
		boolean saved = prefs.trySave();
		prefs.compactBlankLines();
		return saved;
	}

	/**
	 * Saves the legacy file and then reloads its lines, so later reads see what is on disk. The
	 * return value is the save result.
	 */
	public boolean saveLegacyPrefs() {
		boolean saved = userPrefs.trySave();
		userPrefs.readLines();
		return saved;
	}

	public boolean isShowPause() {
		return getDisplayBoolean("ShowPause", false);
	}

	public Color getLockedColor() {
		return getDisplayColor("LockedColor", AppBrand.lightGrayColor);
	}

	/**
	 * Adds the checksum of the name to the checksum of the stored "SN" serial. For example, if the
	 * name checksums to a and the serial to b, an enabled entry must store a+b, so changing SN
	 * invalidates every stored plug-in hash.
	 */
	private int computeSerialHash(String s) {
		int i = LicenseCodes.checksum(s);
		String sn = prefs.getString("Licensing", "SN", "");
		i += LicenseCodes.checksum(sn);
		return i;
	}

	/**
	 * The order of the checks matters. The first name is always verified by hash, before any
	 * license flag. Professional or platinum licenses then enable everything, and the Japanese
	 * flag enables only the traditional tool set. Under MODE_1 any stored entry counts; otherwise
	 * the stored int must equal computeSerialHash.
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
			// Passing null as the default means only the presence of the key is tested here, not
			// its value.
			String s1 = prefs.getString("PlugIns", s, null);
			return s1 != null;
		} else {
			int k = prefs.getInt("PlugIns", s, 0);
			int l = computeSerialHash(s);
			return k == l;
		}
	}

	/**
	 * True when the serial-based hash of name equals other, ignoring case.
	 */
	public boolean matchesHashedName(String name, String other) {
		String s = hashName(name);
		return s.equalsIgnoreCase(other);
	}

	/**
	 * The hash depends on the current serial number, so the same name hashes differently under
	 * another serial.
	 */
	public String hashName(String name) {
		String checksum = licenseState.getSerialNumber();
		int[] codeOfName = Checksum.encodeName(name);
		String hash = Checksum.computeHash(checksum, codeOfName);
		return hash;
	}

	/**
	 * A fixed catalogue of six plug-in names, independent of what is stored or licensed.
	 */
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
	 * The standard 3D tool set is always listed first; then each stored PlugIns key is added only
	 * if isPlugInEnabled accepts it. A missing section yields just the standard entry.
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
	 * Stores the serial-based hash that isPlugInEnabled later checks, notifies listeners of the
	 * key, and saves at once.
	 */
	public void enablePlugIn(String name) {
		int hash = computeSerialHash(name);
		prefs.setInt("PlugIns", name, hash);
		prefs.notifyValue("PlugIns", name, null);
		shouldAskUpdate();
	}

	/**
	 * Removes and notifies five named plug-in keys, then saves. Other PlugIns keys, including the
	 * hash-checked first name, are left in place.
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
	 * Maps each stored PlugIns key to its four-letter code, ignoring case; keys without a code are
	 * skipped. Only key presence is used here, not whether the stored hash is valid.
	 */
	public String[] getPlugInCodes() {
		Vector vector = new Vector();
		String as[] = prefs.getKeys("PlugIns");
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
	 * The reverse of getPlugInCodes, with one addition: "PLGP" is also accepted for drill books,
	 * although getPlugInCodes only emits "PLGD". Unknown codes are ignored. Each match enables and
	 * saves through enablePlugIn, and the final call saves any remaining change.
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

	public String[] getProxies(String protocol) {
		return prefs.getStringArray("Proxies", protocol);
	}

	/**
	 * Stores the proxy list for one protocol and notifies listeners with an empty string rather
	 * than null.
	 */
	public void setProxies(String protocol, String proxies[]) {
		prefs.setStringArray("Proxies", protocol, proxies);
		prefs.notifyValue("Proxies", protocol, "");
	}

	public String getHomeAccount() {
		return prefs.getString("Accounts", "home1", "none");
	}

	public void setAccount(String key, String value) {
		prefs.setValue("Accounts", key, value);
	}

	public String getRecentPath(String key, String defaultPath) {
		return prefs.getString("Recent Paths", key, defaultPath);
	}

	public void setRecentPath(String key, String path) {
		prefs.setValue("Recent Paths", key, path);
	}

	public boolean isCheckMessages() {
		return prefs.getBoolean("Display", "CheckMessages", true);
	}

	public boolean isPromptEnabled(String prompt) {
		return prefs.getBoolean("Prompts", prompt, true);
	}

	public void setPromptEnabled(String prompt, boolean enabled) {
		prefs.setBoolean("Prompts", prompt, enabled);
	}

	public boolean isHelperEnabled(String helper) {
		return prefs.getBoolean("Helper", helper, true);
	}

	public void setHelperEnabled(String helper, boolean enabled) {
		prefs.setBoolean("Helper", helper, enabled);
	}

	public void clearPrompts() {
		prefs.removeSection("Prompts");
	}

	/**
	 * For example, "LeftTerm" becomes "LeftTerm.1" while useSuffix is on, and stays "LeftTerm"
	 * when it is off.
	 */
	private String suffixedKey(String key) {
		return useSuffix ? (new StringBuilder()).append(key).append(".1")
				.toString() : key;
	}

	public void setUseSuffix(boolean enabled) {
		useSuffix = enabled;
	}

	public String[] getPrintingKeys() {
		return prefs.getKeys("Printing");
	}

	public String getPrintingString(String key, String defaultValue) {
		return prefs.getString("Printing", suffixedKey(key), defaultValue);
	}

	public boolean getPrintingBoolean(String key, boolean defaultValue) {
		return prefs.getBoolean("Printing", suffixedKey(key), defaultValue);
	}

	public int getPrintingInt(String key, int defaultValue) {
		return prefs.getInt("Printing", suffixedKey(key), defaultValue);
	}

	/**
	 * The color key is used as given, without suffixedKey, so printing colors are shared whichever
	 * suffix mode is active; the same holds for setPrintingColor.
	 */
	public Color getPrintingColor(String key, Color color) {
		return prefs.getColor("Printing", key, color);
	}

	public void setPrintingString(String key, String value) {
		prefs.setValue("Printing", suffixedKey(key), value);
	}

	public void setPrintingBoolean(String key, boolean value) {
		prefs.setBoolean("Printing", suffixedKey(key), value);
	}

	public void setPrintingInt(String key, int value) {
		prefs.setInt("Printing", suffixedKey(key), value);
	}

	public void setPrintingColor(String key, Color color) {
		prefs.setColor("Printing", key, color);
	}

	public String[] getLegacyKeys() {
		return userPrefs.getKeys();
	}

	/**
	 * The legacy accessors apply suffixedKey to the key only, never to the section name.
	 */
	public String getLegacyString(String section, String key, String defaultValue) {
		return userPrefs.getString(section, suffixedKey(key), defaultValue);
	}

	public boolean getLegacyBoolean(String section, String key, boolean defaultValue) {
		return userPrefs.getBoolean(section, suffixedKey(key), defaultValue);
	}

	public void setLegacyString(String section, String key, String value) {
		userPrefs.setValue(section, suffixedKey(key), value);
	}

	public void setLegacyBoolean(String section, String key, boolean value) {
		userPrefs.setBoolean(section, suffixedKey(key), value);
	}

	public void setLegacyInt(String section, String key, int value) {
		userPrefs.setInt(section, suffixedKey(key), value);
	}

	public String getBackupPath() {
		// When no path is stored, the backup folder from the path configuration is used.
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

	public void setDrillsPath(String path) {
		prefs.setValue("Drills", "Path", path);
	}

	public void setDocumentsPath(String path) {
		prefs.setValue("Documents", "Path", path);
	}

	public void setBackupPath(String path) {
		prefs.setValue("Backups", "Path", path);
	}

	public void setBackupEnabled(boolean enabled) {
		prefs.setBoolean("Backups", "Enabled", enabled);
	}

	public void setBackupMaxFiles(int maxFiles) {
		prefs.setInt("Backups", "MaxFiles", maxFiles);
	}

	public void setSyncPath(String path) {
		prefs.setValue("Backups", "SyncPath", path);
	}

	public void setSyncMaxFiles(int maxFiles) {
		prefs.setInt("Backups", "SyncMaxFiles", maxFiles);
	}

	public void setAutoSaveEnabled(boolean enabled) {
		prefs.setBoolean("AutoSave", "enabled", enabled);
	}

	public boolean isAutoSaveEnabled() {
		return prefs.getBoolean("AutoSave", "enabled", true);
	}

	public void setAutoSaveTimer(int timer) {
		prefs.setInt("AutoSave", "timer", timer);
	}

	public int getAutoSaveTimer() {
		return prefs.getInt("AutoSave", "timer", 30);
	}

	/**
	 * Free-form "Saving" section: callers choose the key, and every string value has a boolean
	 * twin under the same key space.
	 */
	public String getSaving(String key, String defaultValue) {
		return prefs.getString("Saving", key, defaultValue);
	}

	public void setSaving(String key, String value) {
		prefs.setValue("Saving", key, value);
	}

	public boolean isSaving(String key, boolean defaultValue) {
		return prefs.getBoolean("Saving", key, defaultValue);
	}

	public void setSavingFlag(String key, boolean value) {
		prefs.setBoolean("Saving", key, value);
	}

	public int getVClinicInt(String key, int defaultValue) {
		return prefs.getInt("VClinic", key, defaultValue);
	}

	public void setVClinicInt(String key, int value) {
		prefs.setInt("VClinic", key, value);
	}

	/**
	 * Floats are stored as integer thousandths. For example, 2.71828 is kept as
	 * Math.round(2718.28) = 2718 and read back as 2.718, so any precision beyond three decimals is
	 * lost.
	 */
	public float getVClinicFloat(String key, float defaultValue) {
		// The default goes through the same rounding, so an absent key returns the default rounded
		// to thousandths.
		int thousandths = Math.round(defaultValue * 1000F);
		thousandths = prefs.getInt("VClinic", key, thousandths);
		return (float) thousandths / 1000F;
	}

	public void setVClinicFloat(String key, float value) {
		int thousandths = Math.round(value * 1000F);
		prefs.setInt("VClinic", key, thousandths);
	}

	public boolean getVClinicBoolean(String key, boolean defaultValue) {
		return prefs.getBoolean("VClinic", key, defaultValue);
	}

	public void setVClinicBoolean(String key, boolean value) {
		prefs.setBoolean("VClinic", key, value);
	}

	public String getDisplayString(String key, String defaultValue) {
		return prefs.getString("Display", key, defaultValue);
	}

	public String[] getDisplayStrings(String key) {
		return prefs.getStringArray("Display", key);
	}

	public int getDisplayInt(String key, int defaultValue) {
		return prefs.getInt("Display", key, defaultValue);
	}

	public boolean getDisplayBoolean(String key, boolean defaultValue) {
		return prefs.getBoolean("Display", key, defaultValue);
	}

	public Color getDisplayColor(String key, Color color) {
		return prefs.getColor("Display", key, color);
	}

	public void setDisplayString(String key, String value) {
		prefs.setValue("Display", key, value);
	}

	public void setDisplayStrings(String key, String values[]) {
		prefs.setStringArray("Display", key, values);
	}

	public void setDisplayInt(String key, int value) {
		prefs.setInt("Display", key, value);
	}

	public void setDisplayBoolean(String key, boolean value) {
		prefs.setBoolean("Display", key, value);
	}

	public void setDisplayColor(String key, Color color) {
		prefs.setColor("Display", key, color);
	}

	public void setPromptFlag(String prompt, boolean enabled) {
		prefs.setBoolean("Prompts", prompt, enabled);
	}

	public void clearPerspectivePresets() {
		prefs.removeSection("Perspective Presets");
	}

	/**
	 * Writes the first five entries of values as text under key "P"+index, for example "P3".
	 * Values with fewer than five entries throw ArrayIndexOutOfBoundsException.
	 */
	public void setPerspectivePreset(int index, double values[]) {
		String texts[] = new String[5];
		for (int j = 0; j < texts.length; j++)
			texts[j] = Double.toString(values[j]);

		String key = (new StringBuilder()).append("P").append(index).toString();
		prefs.setStringArray("Perspective Presets", key, texts);
	}

	public double[] getPerspectivePreset(int index) {
		String key = (new StringBuilder()).append("P").append(index).toString();
		// An empty array means no preset. Otherwise at least five numeric entries are expected,
		// and Double.parseDouble throws on any non-numeric text.
		String texts[] = prefs.getStringArray("Perspective Presets", key);
		if (texts.length == 0)
			return null;
		double values[] = new double[5];
		for (int j = 0; j < values.length; j++)
			values[j] = Double.parseDouble(texts[j]);

		return values;
	}

	public boolean isPerspectiveView() {
		return getDisplayBoolean("PerspectiveView", false);
	}

	public void clearSkyCameraPresets() {
		prefs.removeSection("SkyCameraPresets");
	}

	public void setSkyCameraPreset(int index, CameraKeyframe cameraKeyframe) {
		// Only indexes 1 to 6 are stored; anything else is ignored silently.
		if (index < 1 | index > 6) {
			return;
		}
		// Stored order is position x, y, z followed by focus x, y, z, which is the order
		// getSkyCameraPreset returns.
		String texts[] = new String[6];
		texts[0] = Float.toString(cameraKeyframe.position.x);
		texts[1] = Float.toString(cameraKeyframe.position.y);
		texts[2] = Float.toString(cameraKeyframe.position.z);
		texts[3] = Float.toString(cameraKeyframe.focus.x);
		texts[4] = Float.toString(cameraKeyframe.focus.y);
		texts[5] = Float.toString(cameraKeyframe.focus.z);
		String key = (new StringBuilder()).append("P").append(index).toString();
		prefs.setStringArray("SkyCameraPresets", key, texts);
	}

	public float[] getSkyCameraPreset(int index) {
		String key = (new StringBuilder()).append("P").append(index).toString();
		String texts[] = prefs.getStringArray("SkyCameraPresets", key);
		if (texts.length == 0)
			return null;
		// Expects six entries in the order written by setSkyCameraPreset; index is not
		// range-checked on read.
		float values[] = new float[6];
		for (int j = 0; j < values.length; j++)
			values[j] = Float.parseFloat(texts[j]);

		return values;
	}

	public void setRealViewViews(String views[]) {
		prefs.setStringArray("Display", "RealViewViews", views);
	}

	public String[] getRealViewViews() {
		return prefs.getStringArray("Display", "RealViewViews");
	}

	public IdList createRealViewSettings() {
		return new IdList(prefs);
	}

	/**
	 * IdList writes its values into prefs first; the RealView section is then added to prefs.
	 */
	public void applyRealViewSettings(IdList settings) {
		settings.save(prefs);
		prefs.addSection("RealView");
	}

	public void setTextureEditor(String editor) {
		prefs.setValue("RealView", "TextureEditor", editor);
	}

	public String getTextureEditor() {
		return prefs.getString("RealView", "TextureEditor", null);
	}

	/**
	 * Control panel keys take the form "tool:setting". For example, tool "Line" and setting
	 * "Color" give "Line:Color", so each tool has its own namespace within one section.
	 */
	public void setControlPanelString(String tool, String setting, String value) {
		String key = (new StringBuilder()).append(tool).append(":").append(setting)
				.toString();
		prefs.setValue("Control Panel", key, value);
	}

	public void setControlPanelBoolean(String tool, String setting, boolean value) {
		String key = (new StringBuilder()).append(tool).append(":").append(setting)
				.toString();
		prefs.setBoolean("Control Panel", key, value);
	}

	public void setControlPanelInt(String tool, String setting, int value) {
		String key = (new StringBuilder()).append(tool).append(":").append(setting)
				.toString();
		prefs.setInt("Control Panel", key, value);
	}

	public void setControlPanelFloat(String tool, String setting, float value) {
		String key = (new StringBuilder()).append(tool).append(":").append(setting)
				.toString();
		prefs.setFloat("Control Panel", key, value);
	}

	public void setControlPanelColor(String tool, String setting, Color color) {
		String key = (new StringBuilder()).append(tool).append(":").append(setting)
				.toString();
		prefs.setColor("Control Panel", key, color);
	}

	public boolean isControlPanelEnabled(String tool, String setting, boolean defaultValue) {
		// Global overrides: when "AllTools:AlwaysShowSymbols" is true, ShowSymbols reads as true
		// for every tool, and the same applies to AlwaysUseCurved and CurvedPath. The nested call
		// cannot recurse again, because its setting names do not match either test.
		if (setting != null && setting.equalsIgnoreCase("ShowSymbols")
				&& isControlPanelEnabled("AllTools", "AlwaysShowSymbols", false))
			return true;
		if (setting != null && setting.equalsIgnoreCase("CurvedPath")
				&& isControlPanelEnabled("AllTools", "AlwaysUseCurved", false))
			return true;
		String key = (new StringBuilder()).append(tool).append(":").append(setting)
				.toString();
		return prefs.getBoolean("Control Panel", key, defaultValue);
	}

	public int getControlPanelInt(String tool, String setting, int defaultValue) {
		String key = (new StringBuilder()).append(tool).append(":").append(setting)
				.toString();
		return prefs.getInt("Control Panel", key, defaultValue);
	}

	public float getControlPanelFloat(String tool, String setting, float defaultValue) {
		String key = (new StringBuilder()).append(tool).append(":").append(setting)
				.toString();
		return prefs.getFloat("Control Panel", key, defaultValue);
	}

	public String getControlPanelString(String tool, String setting, String defaultValue) {
		String key = (new StringBuilder()).append(tool).append(":").append(setting)
				.toString();
		return prefs.getString("Control Panel", key, defaultValue);
	}

	public Color getControlPanelColor(String tool, String setting, Color color) {
		String key = (new StringBuilder()).append(tool).append(":").append(setting)
				.toString();
		return prefs.getColor("Control Panel", key, color);
	}

	public void clearPanels() {
		prefs.removeSection("Panels");
	}

	public void setPanelLocation(String name, Point point) {
		prefs.setPoint("Panels", name, point);
	}

	public Point getPanelLocation(String name, Point point) {
		return prefs.getPoint("Panels", name, point);
	}

	public Point findPanelLocation(String name) {
		return prefs.getPoint("Panels", name, null);
	}

	/**
	 * Sizes are stored as a Point (width in x, height in y) under name+".size", alongside the
	 * location key for the same name.
	 */
	public void setPanelSize(String name, Dimension dimension) {
		String key = (new StringBuilder()).append(name).append(".size").toString();
		Point point = new Point(dimension.width, dimension.height);
		prefs.setPoint("Panels", key, point);
	}

	public Dimension getPanelSize(String name) {
		String key = (new StringBuilder()).append(name).append(".size").toString();
		Point point = prefs.getPoint("Panels", key, null);
		if (point == null)
			return null;
		else
			return new Dimension(point.x, point.y);
	}

	/**
	 * Removes only the location entry; the name+".size" entry stays.
	 */
	public void removePanel(String name) {
		prefs.removeKey("Panels", name);
	}

	/**
	 * Returns true only when the stored value equals the version literal, ignoring case. For any
	 * other value, including none, it also clears both update keys, so the next shouldCheckUpdate
	 * returns true.
	 */
	public boolean isVersionCurrent() {
		String lastVersion = prefs.getString("RealView", "LastVersionCheck", null);
		if (!"10.02.01".equalsIgnoreCase(lastVersion)) {
			clearVersionCheck();
			return false;
		} else {
			return lastVersion != null;
		}
	}

	public void markVersionChecked() {
		// Resetting AskUpdate to 0 leaves shouldCheckUpdate ready to ask again; only
		// deferUpdateCheck pushes it into the future.
		prefs.setLong("RealView", "AskUpdate", 0L);
		prefs.setValue("RealView", "LastVersionCheck", "10.02.01");
	}

	public void clearVersionCheck() {
		prefs.removeKey("RealView", "AskUpdate");
		prefs.removeKey("RealView", "LastVersionCheck");
	}

	public void deferUpdateCheck() {
		// five days from now
		long deadline = 432000000L;
		deadline += System.currentTimeMillis();
		prefs.setLong("RealView", "AskUpdate", deadline);
	}

	/**
	 * A stored 0 means ask now; any other value is an epoch-millisecond deadline that must have
	 * passed.
	 */
	public boolean shouldCheckUpdate() {
		long deadline = prefs.getLong("RealView", "AskUpdate", 0L);
		return deadline == 0L || System.currentTimeMillis() > deadline;
	}

	public void deferOptUpdate() {
		// five days from now
		long deadline = 432000000L;
		deadline += System.currentTimeMillis();
		prefs.setLong("RealView", "AskOptUpdate", deadline);
	}

	/**
	 * -1 is the never-ask marker written by setOptUpdateAsk(false), and it is checked before the
	 * deadline logic. A later deferOptUpdate overwrites it.
	 */
	public boolean shouldCheckOptUpdate() {
		long deadline = prefs.getLong("RealView", "AskOptUpdate", 0L);
		if (deadline == -1L)
			return false;
		return deadline == 0L || System.currentTimeMillis() > deadline;
	}

	public void setOptUpdateAsk(boolean ask) {
		if (ask)
			prefs.setLong("RealView", "AskOptUpdate", 0L);
		else
			prefs.setLong("RealView", "AskOptUpdate", -1L);
	}

	public void setRealViewBoolean(String key, boolean value) {
		prefs.setBoolean("RealView", key, value);
	}

	public boolean getRealViewBoolean(String key, boolean defaultValue) {
		return prefs.getBoolean("RealView", key, defaultValue);
	}

	public String getLastCheckDisplay() {
		// Style 3 is DateFormat.SHORT, so the date is formatted in the default locale's short
		// form. A stored 0 means no check has been recorded.
		DateFormat df = DateFormat.getDateInstance(3);
		long lastCheck = getLastCheckTime();
		if (lastCheck == 0L)
			return LocalizedStrings.getString("crew.Clerk.never");
		else
			return df.format(new Timestamp(lastCheck));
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

	public void setAutoUpdateOn(boolean on) {
		prefs.setBoolean("AutoUpdate", "On", on);
	}

	public int getAutoUpdateDays() {
		return prefs.getInt("AutoUpdate", "Days", 7);
	}

	public void setAutoUpdateDays(int days) {
		prefs.setInt("AutoUpdate", "Days", days);
	}

	public String getVcapString(String key) {
		return prefs.getString("VCAP", key, "");
	}

	public void setVcapString(String key, String value) {
		prefs.setValue("VCAP", key, value);
	}

	public String getSetupString(String key, String defaultValue) {
		return prefs.getString("Setup", key, defaultValue);
	}

	public void setSetupString(String key, String value) {
		prefs.setValue("Setup", key, value);
	}

	public int getSetupInt(String key, int defaultValue) {
		return prefs.getInt("Setup", key, defaultValue);
	}

	public void setSetupInt(String key, int value) {
		prefs.setInt("Setup", key, value);
	}

	public boolean getSetupBoolean(String key, boolean defaultValue) {
		return prefs.getBoolean("Setup", key, defaultValue);
	}

	public void setSetupBoolean(String key, boolean value) {
		prefs.setBoolean("Setup", key, value);
	}

	/**
	 * Writes the flag and saves at once; the save result is discarded.
	 */
	public void setSNDelay(boolean flag) {
		prefs.setBoolean("Setup", "SNDelay", flag);
		prefs.trySave();
	}

	public boolean isSnDelay() {
		return prefs.getBoolean("Setup", "SNDelay", false);
	}

	/**
	 * Saved immediately, like SNDelay. Compare the value with the STATUS_ constants through
	 * isStartupStatus.
	 */
	public void setStartupStatus(int i) {
		prefs.setInt("Setup", "StartupStatus", i);
		prefs.trySave();
	}

	public boolean isStartupStatus(int i) {
		// An absent key counts as STATUS_NEW.
		int j = prefs.getInt("Setup", "StartupStatus", STATUS_NEW);
		return j == i;
	}

	public boolean isSmallWindow() {
		return prefs.getBoolean("Debug", "SmallWindow", false);
	}

	public void setRegistration(String s, String s1) {
		prefs.setValue("Registration", s, s1);
	}

	public void setNewDrillFont(String key, Font font) {
		prefs.setFont("New Drill", key, font);
	}

	public void setNewDrillInt(String key, int value) {
		prefs.setInt("New Drill", key, value);
	}

	public void setNewDrillFloat(String key, float value) {
		prefs.setFloat("New Drill", key, value);
	}

	public void setNewDrillString(String key, String value) {
		prefs.setValue("New Drill", key, value);
	}

	public void setNewDrillBoolean(String key, Boolean value) {
		prefs.setBoolean("New Drill", key, value);
	}

	public void setNewDrillColor(String key, Color color) {
		prefs.setColor("New Drill", key, color);
	}

	public String getNewDrillString(String key, String defaultValue) {
		return prefs.getString("New Drill", key, defaultValue);
	}

	public int getNewDrillInt(String key, int defaultValue) {
		return prefs.getInt("New Drill", key, defaultValue);
	}

	/**
	 * All four sync values are written together. The getters' defaults are style 1 and zero for
	 * start, stop and tempo.
	 */
	public void setAudioSync(int style, int start, int stop, int defaultTempo) {
		prefs.setInt("AudioSync", "SyncStyle", style);
		prefs.setInt("AudioSync", "SyncStart", start);
		prefs.setInt("AudioSync", "SyncStop", stop);
		prefs.setInt("AudioSync", "SyncDefaultTempo", defaultTempo);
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

	/**
	 * Defaults to the relative name "dump.txt" when no path is stored.
	 */
	public String getEaDumpPath() {
		return prefs.getString("EASports", "DumpFilePath", "dump.txt");
	}

	public void setEaDumpEnabled(boolean enabled) {
		prefs.setBoolean("EASports", "DumpEnabled", enabled);
	}

	public void setEaDumpPath(String path) {
		prefs.setValue("EASports", "DumpFilePath", path);
	}
}
