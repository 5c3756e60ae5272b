/*
 * Prepares user data at startup and shows a modal progress dialog while files are copied. start()
 * picks a DataLocation, points PathConfig at it, opens the SettingsStore and fills copyQueue;
 * setVisible(true) on this modal dialog then blocks until it is hidden. Opening the window calls
 * onOpened, which runs startCopy at once or first shows the migration card. processCopyQueue
 * copies one task at a time and CopyProgressListener calls back into it until the queue is empty;
 * finishStartup then saves preferences, sets ready and starts a timer that hides the dialog, so
 * start() can continue.
 */
package app.core;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.WindowConstants;
import javax.swing.border.Border;

import R.DocumentsPathDialog;
import R.MessageDialog;
import app.printing.PrintSettingsFile;
import app.setup.AppBrand;
import app.setup.SettingsStore;
import app.util.FileCopier;
import app.util.FileUtil;
import app.util.IniFile;
import app.util.Utils;
import app.widgets.DelayedLabel;
import app.widgets.NoFocusCheckBox;
import app.widgets.ScalableButton;
import app.widgets.ScalableLabel;
import app.widgets.ScaledTextArea;
import realview.IdList;

/**
 * StartupManager figures out where user data lives, copies missing factory
 * files, loads the settings store, and shows a splash dialog while that setup
 * finishes.
 */
public class StartupManager extends JDialog
{
	private Frame ownerFrame;
	/**
	 * Package-visible because DataLocation reads candidate roots, settings files and the factory
	 * settings file through it.
	 */
	PathConfig settings = new PathConfig();

	private SettingsStore prefs;
	private PrintSettingsFile printerDefaults;
	/**
	 * Read by callers through isReady after start() returns: true once startup finished or nothing
	 * needed copying, false if the user confirmed closing early.
	 */
	private boolean ready = false;
	// Pending copy tasks. Each FileCopyTask knows the source, target and
	// whether the existing target files should be overwritten.
	Vector copyQueue = new Vector();
	// Root directory of a previous installation, found by findInstallRoot().
	// It is used for the "copy old settings" panel.
	private String installRoot = null;

	private final JPanel contentPanel = new JPanel();
	private final BorderLayout contentLayout = new BorderLayout();
	private final JPanel actionPanel = new JPanel();
	private final ScalableButton launchButton = new ScalableButton();
	/**
	 * Package-visible so CopyProgressListener can show the name of the file being copied.
	 */
	final DelayedLabel statusLabel = new DelayedLabel();
	private final ScalableLabel titleLabel = new ScalableLabel();
	private final JPanel bottomPanel = new JPanel();
	private final BorderLayout bottomLayout = new BorderLayout();
	private final JPanel headerPanel = new JPanel();
	private final JPanel cardPanel = new JPanel();
	private final JPanel progressPanel = new JPanel();
	private final VerticalFlowLayout progressLayout = new VerticalFlowLayout();
	private final CardLayout cardLayout = new CardLayout();
	private final JPanel copyOldPanel = new JPanel();
	private final JPanel copyOldInner = new JPanel();
	private final VerticalFlowLayout copyOldLayout = new VerticalFlowLayout();
	private final ScaledTextArea descriptionArea = new ScaledTextArea();
	private final NoFocusCheckBox copyOldCheckbox = new NoFocusCheckBox();
	private final ScalableButton continueButton = new ScalableButton();
	private final Border headerBorder = BorderFactory.createEmptyBorder(10, 0, 0, 0);
	private final JPanel westPanel = new JPanel();

	/**
	 * A documents directory picked or loaded during this run; empty means none, and
	 * saveStartupPrefs stores it only when non-empty, then clears it.
	 */
	private String documentsPath = "";
	// Hides the dialog shortly after startup has finished.
	private Timer closeTimer = new Timer(1500, new DialogHideListener(this));


	public StartupManager() {
		// Modal and owned by a new hidden Frame, so setVisible(true) in start() blocks the caller
		// until the dialog is hidden.
		super(new Frame(), "", true);
		try {
			setTitle(LocalizedStrings.getString("crew.StartupManager.26"));
			setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

			buildLayout();
			setSize(new Dimension(500, 275));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}


	private void buildLayout() {
		if (Utils.isMac()) {
			setAlwaysOnTop(true);
		}

		contentPanel.setLayout(contentLayout);
		contentPanel.setBackground(AppBrand.paleBackground);
		bottomPanel.setBackground(AppBrand.paleBackground.darker());

		launchButton.setFont(new java.awt.Font("Dialog", Font.BOLD, 11));
		launchButton.setFocusPainted(false);
		launchButton.setText(LocalizedStrings.getString("crew.StartupManager.28"));
		launchButton.addActionListener(new ConfirmCloseListener(this));
		statusLabel.setHorizontalAlignment(SwingConstants.CENTER);

		// Opening the window drives the rest of startup through onOpened; without this listener
		// the copy queue would never start.
		addWindowListener(new WindowOpenedListener(this));
		titleLabel.setFont(new java.awt.Font("Dialog", Font.BOLD, 14));
		titleLabel.setPreferredSize(new Dimension(400, 17));
		titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
		titleLabel.setText(LocalizedStrings.getString("crew.StartupManager.30"));
		statusLabel.setText(LocalizedStrings.getString("crew.StartupManager.31"));
		bottomPanel.setLayout(bottomLayout);
		headerPanel.setBorder(headerBorder);
		headerPanel.setOpaque(false);
		bottomPanel.setBorder(BorderFactory.createLoweredBevelBorder());
		cardPanel.setOpaque(false);
		cardPanel.setLayout(cardLayout);
		progressPanel.setLayout(progressLayout);
		progressLayout.setAlignment(FlowLayout.CENTER);
		progressPanel.setOpaque(false);
		copyOldPanel.setLayout(copyOldLayout);
		descriptionArea.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
		descriptionArea.setBorder(null);
		descriptionArea.setOpaque(false);
		descriptionArea.setPreferredSize(new Dimension(400, 100));
		descriptionArea.setText(LocalizedStrings.getString("crew.StartupManager.33") + LocalizedStrings.getString("crew.StartupManager.34") + LocalizedStrings.getString("crew.StartupManager.35") +
				LocalizedStrings.getString("crew.StartupManager.36"));
		descriptionArea.setLineWrap(true);
		descriptionArea.setWrapStyleWord(true);
		copyOldCheckbox.setFont(new java.awt.Font("Dialog", Font.BOLD, 11));
		copyOldCheckbox.setOpaque(false);
		copyOldCheckbox.setFocusPainted(false);
		copyOldCheckbox.setHorizontalAlignment(SwingConstants.CENTER);
		copyOldCheckbox.setText(LocalizedStrings.getString("crew.StartupManager.38"));
		copyOldPanel.setOpaque(false);
		copyOldInner.setOpaque(false);
		continueButton.setFont(new java.awt.Font("Dialog", Font.BOLD, 11));
		continueButton.setFocusPainted(false);
		continueButton.setText(LocalizedStrings.getString("crew.StartupManager.40"));
		continueButton.addActionListener(new StartCopyListener(this));
		westPanel.setOpaque(false);
		actionPanel.setOpaque(false);
		getContentPane().add(contentPanel);
		actionPanel.add(continueButton);
		headerPanel.add(titleLabel);
		contentPanel.add(bottomPanel, BorderLayout.SOUTH);
		contentPanel.add(headerPanel, BorderLayout.NORTH);
		contentPanel.add(cardPanel, BorderLayout.CENTER);
		// The centre holds two cards, "Progress" with the status label and "CopyOld" with the
		// migration text and checkbox; startCopy and onOpened switch between them by these names.
		cardPanel.add(progressPanel, "Progress");
		progressPanel.add(statusLabel);
		cardPanel.add(copyOldPanel, "CopyOld");
		copyOldPanel.add(copyOldInner);
		copyOldInner.add(descriptionArea);
		copyOldPanel.add(copyOldCheckbox);
		bottomPanel.add(actionPanel, BorderLayout.EAST);
		westPanel.add(launchButton);
		bottomPanel.add(westPanel, BorderLayout.WEST);
	}

	/**
	 * Disables continue so a second click cannot queue the old-install folders twice. The folders
	 * are appended after the tasks start() already queued, copy without overwriting, and
	 * installRoot ends with a slash so each source is root plus folder name. e is null when
	 * onOpened calls this.
	 */
	void startCopy(ActionEvent e) {
		continueButton.setEnabled(false);
		cardLayout.show(cardPanel, "Progress");

		if (copyOldCheckbox.isSelected()) {
			copyQueue.add(new FileCopyTask(this, installRoot + "Audio/", settings.getAudioDir(), false));
			copyQueue.add(new FileCopyTask(this, installRoot + "Drills/", settings.getDrillsDir(), false));
			copyQueue.add(new FileCopyTask(this, installRoot + "Figurine Sets/", settings.getFigurineSetsDir(), false));
			copyQueue.add(new FileCopyTask(this, installRoot + "Floor Covers/", settings.getFloorCoversDir(), false));
			copyQueue.add(new FileCopyTask(this, installRoot + "Font/", settings.getFontsUserDir(), false));
			copyQueue.add(new FileCopyTask(this, installRoot + "Layouts/", settings.getLayoutsDir(), false));
			copyQueue.add(new FileCopyTask(this, installRoot + "Props/", settings.getPropsDir(), false));
			copyQueue.add(new FileCopyTask(this, installRoot + "Profiles/", settings.getShortcutsDir(), false));
		}

		processCopyQueue();
	}

	final void confirmClose(ActionEvent e) {
		int option = MessageDialog.showConfirm(this,
				LocalizedStrings.getString("crew.StartupManager.0"),
				LocalizedStrings.getString("crew.StartupManager.53"), JOptionPane.YES_NO_CANCEL_OPTION,
				JOptionPane.QUESTION_MESSAGE);
		// Only YES closes; NO, CANCEL or dismissing the prompt keep startup running, and closing
		// this way leaves ready false for isReady.
		if (option != JOptionPane.YES_OPTION) {
			return;
		}
		ready = false;
		setVisible(false);
	}

	/**
	 * Without an old install the checkbox is cleared, so startCopy queues nothing extra; with one,
	 * the user decides on the CopyOld card and continueButton runs startCopy.
	 */
	void onOpened(WindowEvent event) {
		// Offer the migration card only when an older installation is detected.
		// Otherwise go straight through.
		if (!findInstallRoot()) {
			copyOldCheckbox.setSelected(false);
			startCopy(null);
		} else {
			cardLayout.show(cardPanel, "CopyOld");
			copyOldCheckbox.setSelected(true);
			continueButton.setEnabled(true);
		}
	}

	/**
	 * Tries two fixed roots in turn and leaves installRoot at the last one tried; a root counts as
	 * an old install when its lib folder holds the expected jar.
	 */
	private boolean findInstallRoot() {
		//FIXME: Hard-coded paths
		installRoot = "C:/Program Files/Acme 3D/";
		if (FileUtil.exists(installRoot + "lib/py3d.jar")) {
			return true;
		}
		
		installRoot = "/Applications/Acme 3D/";
		if (FileUtil.exists(installRoot + "lib/py3d.jar")) {
			return true;
		}

		return false;
	}

	private void saveStartupPrefs() {
		// Persist a documents path chosen during startup.
		if (documentsPath.length() > 0) {
			prefs.setValue("Documents", "Path", documentsPath);
			documentsPath = "";
		}

		// Storing the current install timestamp is what lets DataLocation mark this settings file
		// current on the next run, so chooseDataLocation can return it without saving.
		prefs.setLong("Version", "install.timestamp", new File("lib/install.timestamp").lastModified());
		prefs.trySave();
	}

	/**
	 * Chooses the best user-data location from the possible preference paths.
	 * Selection order is important: prefer a writable, current location;
	 * then make the selected location usable if possible.
	 */
	private DataLocation chooseDataLocation() {
		// Try path mode 0 first.
		DataLocation normal = new DataLocation(this, 0);

		// Mode 0 with an existing, writable, current file returns here with saved false, so
		// start() skips the factory copies and goes to setupDocuments.
		if (normal.found && normal.writable && normal.current) {
			return normal;
		}

		// Even if not current, a writable normal path means we can still finish
		// startup by saving current defaults into it.
		if (normal.writable) {
			// The file here may be missing or stale; saving merges factory settings into it and
			// sets saved, which makes start() queue the full factory copy.
			normal.saveSettings();
			return normal;
		}

		// Fall back to path mode 1.
		DataLocation local = new DataLocation(this, 1);

		if (local.found && local.writable && local.current) {
			return local;
		}

		// Neither is ideal. Seed the local fallback from the normal settings
		// file when only that one exists; otherwise create/update it
		// even if it is not perfect.
		if (normal.found && !local.found) {
			// The mode-0 file is merged into the mode-1 file before the factory file.
			local.saveSettings(normal.settingsFile);
			return local;
		}

		//even if local is not found, save it
		local.saveSettings();
		// Only the two early returns leave saved false; every other path returns a saved location.
		return local;
	}

	/**
	 * Takes the head of the queue and starts its copy, with mustCopy as the overwrite flag.
	 * Completion reaches CopyProgressListener, which calls back here, so tasks run in queue order,
	 * one after another.
	 */
	final void processCopyQueue() {
		if (copyQueue.isEmpty()) {
			finishStartup();
		} else {
			FileCopyTask task = (FileCopyTask) copyQueue.elementAt(0);
			copyQueue.remove(0);
			FileCopier copier = new FileCopier();
			copier.setOverwrite(task.mustCopy);
			copier.addListener(new CopyProgressListener(this));
			copier.copy(task.source, task.destination, true);
		}
	}

	/**
	 * Disabling the launch button keeps confirmClose from resetting ready once startup is done;
	 * prefs are saved before ready is set, then the 1500 ms timer hides the dialog.
	 */
	final void finishStartup() {
		// Keep the dialog visible briefly after the copy queue drains.
		launchButton.setEnabled(false);
		saveStartupPrefs();
		statusLabel.setPendingText(LocalizedStrings.getString("crew.StartupManager.62"));
		ready = true;
		closeTimer.start();
	}

	private void warnAboutOldUniforms() {
		// Padded versions compare as text, so a stored "06.05.00" sorts below "07.01.00" and may
		// warn; a missing key defaults to a value above it, so no warning.
		if (prefs.getString("Version", "AppPaddedVer", "10.02.01").compareTo("07.01.00") >= 0) {
			return;
		}

		IdList list = new IdList(prefs);
		if (list.isEmpty()) {
			return;
		}

		MessageDialog.showInfo(ownerFrame, "Some 7.0 custom uniforms might not display correctly with the\n" + "enhanced 7.1 Real View. If you use a custom fabric that you\n" + "created in 7.0, and the uniform doesn't look right, feel free\n" + "to send it to us at fabrics@acme.example and we'll update the uniform\n" + "for you. You can still use one of the default uniforms provided in\n" + "3D while you wait for your shiny, new uniforms.\n\n" + "Note: This only applies to uniforms. Instrument and flag silks\n" + "should not change.");
	}

	/**
	 * Leaves a non-empty Textures entry untouched; the factory list is copied in when the key
	 * is absent or empty.
	 */
	private void ensureRealViewTextures() {
		// Update old settings if needed. Textures to verify. Replace with correct list if empty.
		if (prefs.hasKey("RealView", "Textures") && prefs.getStringArray("RealView", "Textures").length > 0) {
			return;
		}

		if (prefs.getStringArray("RealView", "Textures").length > 0) {
			return;
		}
		// The factory list is copied into prefs without saving; in this class prefs are saved only
		// in saveStartupPrefs.
		String s = settings.getFactorySettingsFile();

		IniFile factoryIni = new IniFile(s);
		String[] realviewTextures = factoryIni.getStringArray("RealView", "Textures");

		prefs.setStringArray("RealView", "Textures", realviewTextures);
	}

	/**
	 * True when default.grd is missing or the documents path is read-only; false only
	 * when it exists in writable user documents.
	 */
	private boolean needsDocumentsSetup() {
		if (!FileUtil.exists(settings.resolveLayoutPath("default.grd")) || FileUtil.isReadOnly(settings.getUserDocumentsPath())) {
			return true;
		}
		return !FileUtil.exists(settings.resolveLayoutPath("default.grd"));
	}

	private void chooseDocumentsDir(String defaultPath) {
		// UIScale is stored as a percent, so 150 gives the dialog a scale factor of 1.5.
		DocumentsPathDialog dialog = new DocumentsPathDialog(ownerFrame, "Choose Acme 3D Documents Directory", true, prefs.getInt("Display", "UIScale", 100) / 100f, defaultPath);
		// Reset, once confirmed with OK, points paths at the desktop and clears documentsPath, so
		// the stored Documents/Path is left as it was; accepting a non-empty path redirects to it
		// and keeps it for saving.
		if (dialog.isReset()) {
			if (MessageDialog.showOkCancel(this, LocalizedStrings.getString("crew.StartupManager.64") + LocalizedStrings.getString("crew.StartupManager.65") + LocalizedStrings.getString("crew.StartupManager.66"), LocalizedStrings.getString("crew.StartupManager.67"), JOptionPane.QUESTION_MESSAGE) == JOptionPane.OK_OPTION) {
				settings.redirectToDesktop();
				documentsPath = "";
			}
		} else if (dialog.isAccepted() && (dialog.getPath().length() > 0)) {
			settings.redirectToDocuments(dialog.getPath());
			documentsPath = dialog.getPath();
		}
	}

	private void setupDocuments() {
		// A path chosen earlier in this run wins over the stored Documents/Path preference; a
		// non-empty result redirects PathConfig before default.grd is checked.
		if (documentsPath.length() == 0) {
			documentsPath = prefs.getString("Documents", "Path", "");
		}

		if (documentsPath.length() > 0) {
			settings.redirectToDocuments(documentsPath);
		}

		//two possibilities -may need user to set documents, may need to copy to documents
		if (needsDocumentsSetup()) {
			//get location
			if ((settings.getDocumentsPath() == null) || !FileUtil.exists(settings.getDocumentsPath()) || FileUtil.isReadOnly(settings.getDocumentsPath())) {
				// The user is asked only when the documents path is unset, missing or read-only.
				chooseDocumentsDir(documentsPath);
			}
			// The whole user documents set is copied without overwriting; showing the dialog then
			// runs the queue through onOpened.
			copyQueue.add(new FileCopyTask(this, settings.getFactoryDir() + "forUserDocuments/", settings.getUserDocumentsPath(), false));
			setVisible(true);
		} else {
			// NewFactoryFiles defaults to true, so the factory files are copied once, and only the
			// Templates task overwrites; the flag is set false only after the dialog closes.
			if (prefs.getBoolean("Startup", "NewFactoryFiles", true)) {
				//switch to new factory files method... copy the factory files
				copyQueue.add(new FileCopyTask(this, settings.getFactoryDir() + "forUserDocuments/Print Settings", settings.getUserDocumentsPath() + "Print Settings/", false));
				copyQueue.add(new FileCopyTask(this, settings.getFactoryDir() + "forUserDocuments/", settings.getUserDocumentsPath(), false));
				copyQueue.add(new FileCopyTask(this, settings.getFactoryDir() + "forUserDocuments/Templates", settings.getUserDocumentsPath() + "Templates/", true));
				copyQueue.add(new FileCopyTask(this, settings.getFactoryDir() + "forUserDocuments/Props/Templates", settings.getUserDocumentsPath() + "Props/Templates/", false));
				setVisible(true);
				System.out.println("New Factory Copied");
				prefs.setBoolean("Startup", "NewFactoryFiles", false);
			} else {
				// With nothing to copy the dialog is never shown, so finishStartup and its prefs
				// save do not run on this path.
				ready = true; // all is okay
			}
		}
	}



	//### Getters ##################################################


	public boolean isReady() {
		return ready;
	}

	public SettingsStore getPrefs() {
		return prefs;
	}

	public PrintSettingsFile getPrinterDefaults() {
		// Assigned only at the end of start().
		return printerDefaults;
	}

	public PathConfig getSettings() {
		return settings;
	}


	//### Startup ##################################################
	public void start() throws IOException {

		//determine which settings to use
		DataLocation dataInfo = chooseDataLocation();
		//set the path mode
		settings.setPathMode(dataInfo.candidateIndex);
		//create the settings store
		prefs = new SettingsStore(dataInfo.settingsFile);

		//check Real View Textures
		ensureRealViewTextures();

		// A saved location means settings were just created or refreshed, so the full factory set
		// is queued: the app-data lib and the template and layout folders overwrite, while the
		// documents root and Print Settings keep existing files.
		if (dataInfo.saved) {
			warnAboutOldUniforms();
			copyQueue.add(new FileCopyTask(this, settings.getFactoryDir() + "forAppDataLib/", settings.getLibDirCurrent(), true));
			copyQueue.add(new FileCopyTask(this, settings.getFactoryDir() + "forUserDocuments/", settings.getUserDocumentsPath(), false));
			copyQueue.add(new FileCopyTask(this, settings.getFactoryDir() + "forUserDocuments/Print Settings", settings.getUserDocumentsPath() + "Print Settings/", false));
			copyQueue.add(new FileCopyTask(this, settings.getFactoryDir() + "forUserDocuments/Templates", settings.getUserDocumentsPath() + "Templates/", true));
			copyQueue.add(new FileCopyTask(this, settings.getFactoryDir() + "forUserDocuments/Props/Templates", settings.getUserDocumentsPath() + "Props/Templates/", true));
			copyQueue.add(new FileCopyTask(this, settings.getFactoryDir() + "forUserDocuments/Layouts", settings.getUserDocumentsPath() + "Layouts/", true));
			// Blocks until the timer or confirmClose hides the dialog.
			setVisible(true);
		} else {
			setupDocuments();
		}
		// Built after any copying on either path, so factory Print Settings are already in place.
		printerDefaults = new PrintSettingsFile(settings.getUserDocumentsPath() + "Print Settings/Printer Defaults.txt");
	}

}
