/*
 * Dialog that searches the disk for earlier 3D installations and reports the newest licensed one.
 * The search button passes three marker file names to a FileFinder. SearchResultHandler receives
 * each hit, builds an InstallInfo for the hit's folder and calls loadSettings. loadSettings finds
 * that install's settings.txt and lets the reader for its AppMajor value check the licensing
 * entries and fill the fields. Usable installs go into installList, the model shared by the
 * handler and the visible list. getSelectedInstall and showAndPick then pick the entry with the
 * highest major version.
 */
package app.purchase;

import com.borland.jbcl.layout.VerticalFlowLayout;

import app.core.DisplayUtil;
import app.core.MainController;
import app.geom.LicenseCodes;
import app.util.FileFinder;
import app.util.FileFinderListener;
import app.util.FileUtil;
import app.util.IniFile;
import app.util.Utils;
import app.widgets.ScalableLabel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

public class InstallLocatorDialog
		extends JDialog{
	Frame owner;
	/**
	 * Receives the finder's callbacks; created and attached in setupSearch.
	 */
	private FileFinderListener searchHandler;
	private final FileFinder searchEngine = new FileFinder();
	/**
	 * Found installs in discovery order; SearchResultHandler appends to it and selectedIndex scans
	 * it, so every element must be an InstallInfo.
	 */
	final DefaultListModel installList = new DefaultListModel();
	private final JPanel contentPanel = new JPanel();
	private final BorderLayout contentLayout = new BorderLayout();
	private final ScalableLabel titleLabel = new ScalableLabel();
	private final JPanel topPanel = new JPanel();
	private final ScalableLabel headerLabel = new ScalableLabel();
	private final VerticalFlowLayout topLayout = new VerticalFlowLayout();
	private final ScalableLabel versionLabel = new ScalableLabel();
	private final JPanel centerPanel = new JPanel();
	/**
	 * Its label doubles as the search state that onSearchClicked reads, and SearchResultHandler
	 * relabels it when a search ends.
	 */
	final JButton searchButton = new JButton();
	/**
	 * SearchResultHandler relabels it once an install is found; pressing it only hides the dialog.
	 */
	final JButton cancelButton = new JButton();
	private final JPanel bottomPanel = new JPanel();
	private final BorderLayout bottomLayout = new BorderLayout();
	private final JPanel buttonPanel = new JPanel();
	private final VerticalFlowLayout centerLayout = new VerticalFlowLayout();
	private final JPanel statusPanel = new JPanel();
	private final JPanel listPanel = new JPanel();
	private final JScrollPane listScroll = new JScrollPane();
	private final JList resultList = new JList(installList);
	private final BorderLayout listLayout = new BorderLayout();
	private final JPanel noticePanel = new JPanel();
	private final VerticalFlowLayout noticeLayout = new VerticalFlowLayout();
	/**
	 * Lowered-style bevel outside with 5 pixels of empty padding inside on every side, used around
	 * the bottom bar.
	 */
	private final Border panelBorder = BorderFactory.createCompoundBorder(BorderFactory.
																		  createBevelBorder(1, Color.white,
			Color.white, new Color(117, 117, 117), new Color(168, 168,
			168)), BorderFactory.createEmptyBorder(5, 5, 5, 5));
	private final ScalableLabel phoneLabel = new ScalableLabel();
	/**
	 * Shows the folder being scanned during a search and the outcome or chosen install afterwards.
	 */
	final ScalableLabel statusLabel = new ScalableLabel();
	private final JPanel resultPanel = new JPanel();
	private final JPanel messagePanel = new JPanel();
	private final VerticalFlowLayout messageLayout = new VerticalFlowLayout();
	final ScalableLabel progressLabel = new ScalableLabel();

	/**
	 * Lays out the components and packs the dialog to their preferred size; the search handler is
	 * attached only by the MainController constructor.
	 */
	public InstallLocatorDialog(Frame frame, String title, boolean modal){
		super(frame, title, modal);
		try{
			setDefaultCloseOperation(javax.
									 swing.WindowConstants.DISPOSE_ON_CLOSE);
			initComponents();
			pack();
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
	}

	public InstallLocatorDialog(){
		// Non-modal variant owned by a new, otherwise unused Frame.
		this(new Frame(), "InstallLocater", false);
	}

	/**
	 * Always modal, fixed at 550 by 500, centered, and with the finder set up so that search
	 * results reach the handler.
	 */
	public InstallLocatorDialog(Frame title, MainController main){
		super(title, "3D Installation Locator", true);
		try{
			setDefaultCloseOperation(javax.
									 swing.WindowConstants.DISPOSE_ON_CLOSE);
			initComponents();
			setSize(new Dimension(550, 500));
			// Runs after initComponents, so these colors replace the pink and orange backgrounds
			// it sets.
			contentPanel.setBackground(DisplayUtil.getBackgroundColor());
			noticePanel.setBackground(DisplayUtil.getBackgroundColorAlt());
			bottomPanel.setBackground(DisplayUtil.getBackgroundColorAlt());
			// Stays hidden until onSearchClicked starts a search.
			progressLabel.setVisible(false);
			main.getDisplay();
			DisplayUtil.centerDialog(this);
			// Must run before the first search, or no callbacks would reach SearchResultHandler.
			setupSearch();
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
	}

	/**
	 * Sets fonts and texts, then nests the panels: notice text at the top, the search button,
	 * result list and status message in the center, and Cancel at the lower right.
	 */
	private void initComponents(){
		contentPanel.setLayout(contentLayout);
		titleLabel.setFont(new Font("Dialog", 1, 13));
		titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
		titleLabel.setText(
				"drive for the most current version of 3D you have installed.");
		headerLabel.setFont(new Font("Dialog", 1, 13));
		headerLabel.setHorizontalAlignment(SwingConstants.CENTER);
		headerLabel.setText(
				"To find the best update discount, we need to search your hard");
		topPanel.setLayout(topLayout);
		versionLabel.setFont(new Font("Dialog", 1, 11));
		versionLabel.setHorizontalAlignment(SwingConstants.CENTER);
		versionLabel.setText(
				"If your most current version is not installed on this computer,");
		searchButton.setFont(new Font("Dialog", 1, 11));
		searchButton.setPreferredSize(new Dimension(120, 23));
		searchButton.setFocusPainted(false);
		searchButton.setText("Start Search");
		searchButton.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e){
				onSearchClicked(e);
			}
		});
		cancelButton.setFocusPainted(false);
		cancelButton.setText("Cancel");
		cancelButton.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e){
				onCancelClicked(e);
			}
		});
		bottomPanel.setLayout(bottomLayout);
		centerPanel.setLayout(centerLayout);
		centerLayout.setAlignment(1);
		contentPanel.setBackground(Color.pink);
		contentPanel.setBorder(null);
		listPanel.setBackground(Color.white);
		listPanel.setBorder(BorderFactory.createLoweredBevelBorder());
		listPanel.setPreferredSize(new Dimension(500, 100));
		listPanel.setLayout(listLayout);
		centerPanel.setOpaque(true);
		noticePanel.setLayout(noticeLayout);
		noticePanel.setBackground(Color.orange);
		noticePanel.setBorder(BorderFactory.createLoweredBevelBorder());
		topPanel.setOpaque(true);
		buttonPanel.setOpaque(true);
		statusPanel.setOpaque(true);
		bottomPanel.setBackground(Color.orange);
		bottomPanel.setBorder(panelBorder);
		phoneLabel.setFont(new Font("Dialog", 1, 11));
		phoneLabel.setHorizontalAlignment(SwingConstants.CENTER);
		phoneLabel.setText(
				"contact us directly for ordering by phone.  1-800-555-0199");
		statusLabel.setHorizontalAlignment(SwingConstants.CENTER);
		statusLabel.setText("...");
		messagePanel.setBackground(Color.white);
		messagePanel.setBorder(BorderFactory.createLoweredBevelBorder());
		messagePanel.setPreferredSize(new Dimension(500, 50));
		messagePanel.setLayout(messageLayout);
		progressLabel.setFont(new Font("Dialog", 1, 11));
		progressLabel.setHorizontalAlignment(SwingConstants.CENTER);
		progressLabel.setText("Installation Providing the Best Discount");
		resultPanel.setOpaque(true);
		messageLayout.setAlignment(1);
		listScroll.getViewport().setBackground(Color.white);
		listScroll.setBorder(null);
		this.getContentPane().add(contentPanel);
		topPanel.add(noticePanel);
		// headerLabel is added before titleLabel because its text is the first half of the
		// sentence that titleLabel finishes.
		noticePanel.add(headerLabel);
		noticePanel.add(titleLabel);
		noticePanel.add(versionLabel);
		noticePanel.add(phoneLabel);
		contentPanel.add(centerPanel, BorderLayout.CENTER);
		centerPanel.add(buttonPanel);
		centerPanel.add(statusPanel);
		centerPanel.add(resultPanel);
		resultPanel.add(messagePanel);
		messagePanel.add(progressLabel);
		messagePanel.add(statusLabel);
		statusPanel.add(listPanel);
		// The list sits in the scroll pane's viewport, so a long result list scrolls inside the
		// fixed 500 by 100 list panel.
		listScroll.getViewport().add(resultList);
		buttonPanel.add(searchButton);
		contentPanel.add(topPanel, BorderLayout.NORTH);
		contentPanel.add(bottomPanel, BorderLayout.SOUTH);
		bottomPanel.add(cancelButton, BorderLayout.EAST);
		listPanel.add(listScroll, BorderLayout.CENTER);
		progressLabel.setText("Searching");
	}

	/**
	 * Converts the path separators to the ones used on this platform.
	 *
	 * @param  path String
	 * @return      String
	 */
	static String toPlatformPath(String path){
		// When Utils.isMac() is true, backslashes become slashes; otherwise slashes become
		// backslashes, so "C:/Apps/3D/" turns into "C:\Apps\3D\".
		return Utils.isMac() ? path.replace('\\', '/') : path.replace('/', '\\');
	}

	/**
	 * Passes only for AppMajor 10 with a Key equal to the offline license code computed from the
	 * same file; the remaining checks and field copies are those of readVersion9.
	 */
	private boolean readVersion10(IniFile file, InstallInfo info){
		if(file.getInt("Version", "AppMajor", 0) != 10){
			return false;
		}
		if(!LicenseCodes.offlineLicenseCode(file).equals(file.getValue(
				"Licensing", "Key", ""))){
			return false;
		}
		if(file.getValue("Licensing", "InstallDate", "").length() == 0){
			return false;
		}
		if(file.getValue("Licensing", "Restrictions", "1").indexOf("1") != -1){
			return false;
		}
		if(file.getValue("Licensing", "DDate", "").length() > 0){
			return false;
		}
		if(file.getValue("Licensing", "BlockDate", "").length() > 0){
			return false;
		}
		String sn = file.getValue("Licensing", "SNPrefix", "");
		if(!sn.equals("3DJH") && !sn.equals("3DJIA") && !sn.equals("3DJPRO")){
			return false;
		}
		info.snPrefix = sn;
		info.serialNumber = file.getValue("Licensing", "SN", "");
		info.majorVersion = 9;
		info.setInstallDate(file.getLong("Licensing", "InstallDate", 0L));
		info.plugIns = file.getKeys("PlugIns");
		return true;
	}

	/**
	 * Returns false at the first failed check and leaves info untouched. Only a full pass writes
	 * the prefix, serial, version, date and plug-in keys. It requires AppMajor 9, a Key equal to
	 * LicenseCodes.licenseCode for the file, a non-empty InstallDate, Restrictions without a '1',
	 * no DDate, no BlockDate, and an SNPrefix of 3DJH, 3DJIA or 3DJPRO.
	 */
	private boolean readVersion9(IniFile file, InstallInfo info){
		if(file.getInt("Version", "AppMajor", 0) != 9){
			return false;
		}
		if(!LicenseCodes.licenseCode(file).equals(file.getValue(
				"Licensing", "Key", ""))){
			return false;
		}
		if(file.getValue("Licensing", "InstallDate", "").length() == 0){
			return false;
		}
		// A missing entry defaults to "1" and fails; "0" passes, while "01" fails because it
		// contains a 1.
		if(file.getValue("Licensing", "Restrictions", "1").indexOf("1") != -1){
			return false;
		}
		if(file.getValue("Licensing", "DDate", "").length() > 0){
			return false;
		}
		if(file.getValue("Licensing", "BlockDate", "").length() > 0){
			return false;
		}
		String sn = file.getValue("Licensing", "SNPrefix", "");
		if(!sn.equals("3DJH") && !sn.equals("3DJIA") && !sn.equals("3DJPRO")){
			return false;
		}
		info.snPrefix = sn;
		info.serialNumber = file.getValue("Licensing", "SN", "");
		info.majorVersion = 9;
		// Emptiness was rejected above, so the 0 default matters only if the value cannot be read
		// as a number.
		info.setInstallDate(file.getLong("Licensing", "InstallDate", 0L));
		info.plugIns = file.getKeys("PlugIns");
		return true;
	}

	/**
	 * Same checks as readVersion9, but for AppMajor 8; records major version 8.
	 */
	private boolean readVersion8(IniFile file, InstallInfo info){
		if(file.getInt("Version", "AppMajor", 0) != 8){
			return false;
		}
		if(!LicenseCodes.licenseCode(file).equals(file.getValue(
				"Licensing", "Key", ""))){
			return false;
		}
		if(file.getValue("Licensing", "InstallDate", "").length() == 0){
			return false;
		}
		if(file.getValue("Licensing", "Restrictions", "1").indexOf("1") != -1){
			return false;
		}
		if(file.getValue("Licensing", "DDate", "").length() > 0){
			return false;
		}
		if(file.getValue("Licensing", "BlockDate", "").length() > 0){
			return false;
		}
		String sn = file.getValue("Licensing", "SNPrefix", "");
		if(!sn.equals("3DJH") && !sn.equals("3DJIA") && !sn.equals("3DJPRO")){
			return false;
		}
		info.snPrefix = sn;
		info.serialNumber = file.getValue("Licensing", "SN", "");
		info.majorVersion = 8;
		info.setInstallDate(file.getLong("Licensing", "InstallDate", 0L));
		info.plugIns = file.getKeys("PlugIns");
		return true;
	}

	/**
	 * Same checks as readVersion9, but for AppMajor 7; records major version 7.
	 */
	private boolean readVersion7(IniFile file, InstallInfo info){
		if(file.getInt("Version", "AppMajor", 0) != 7){
			return false;
		}
		if(!LicenseCodes.licenseCode(file).equals(file.getValue(
				"Licensing", "Key", ""))){
			return false;
		}
		if(file.getValue("Licensing", "InstallDate", "").length() == 0){
			return false;
		}
		if(file.getValue("Licensing", "Restrictions", "1").indexOf("1") != -1){
			return false;
		}
		if(file.getValue("Licensing", "DDate", "").length() > 0){
			return false;
		}
		if(file.getValue("Licensing", "BlockDate", "").length() > 0){
			return false;
		}
		String sn = file.getValue("Licensing", "SNPrefix", "");
		if(!sn.equals("3DJH") && !sn.equals("3DJIA") && !sn.equals("3DJPRO")){
			return false;
		}
		info.snPrefix = sn;
		info.serialNumber = file.getValue("Licensing", "SN", "");
		info.majorVersion = 7;
		info.setInstallDate(file.getLong("Licensing", "InstallDate", 0L));
		info.plugIns = file.getKeys("PlugIns");
		return true;
	}

	/**
	 * Same checks as readVersion9, but for AppMajor 6; records major version 6.
	 */
	private boolean readVersion6(IniFile file, InstallInfo info){
		if(file.getInt("Version", "AppMajor", 0) != 6){
			return false;
		}
		if(!LicenseCodes.licenseCode(file).equals(file.getValue(
				"Licensing", "Key", ""))){
			return false;
		}
		if(file.getValue("Licensing", "InstallDate", "").length() == 0){
			return false;
		}
		if(file.getValue("Licensing", "Restrictions", "1").indexOf("1") != -1){
			return false;
		}
		if(file.getValue("Licensing", "DDate", "").length() > 0){
			return false;
		}
		if(file.getValue("Licensing", "BlockDate", "").length() > 0){
			return false;
		}
		String sn = file.getValue("Licensing", "SNPrefix", "");
		if(!sn.equals("3DJH") && !sn.equals("3DJIA") && !sn.equals("3DJPRO")){
			return false;
		}
		info.snPrefix = sn;
		info.serialNumber = file.getValue("Licensing", "SN", "");
		info.majorVersion = 6;
		info.setInstallDate(file.getLong("Licensing", "InstallDate", 0L));
		info.plugIns = file.getKeys("PlugIns");
		return true;
	}

	/**
	 * Same checks as readVersion9, but for AppMajor 5; records major version 5.
	 */
	private boolean readVersion5(IniFile file, InstallInfo info){
		if(file.getInt("Version", "AppMajor", 0) != 5){
			return false;
		}
		if(!LicenseCodes.licenseCode(file).equals(file.getValue(
				"Licensing", "Key", ""))){
			return false;
		}
		if(file.getValue("Licensing", "InstallDate", "").length() == 0){
			return false;
		}
		if(file.getValue("Licensing", "Restrictions", "1").indexOf("1") != -1){
			return false;
		}
		if(file.getValue("Licensing", "DDate", "").length() > 0){
			return false;
		}
		if(file.getValue("Licensing", "BlockDate", "").length() > 0){
			return false;
		}
		String sn = file.getValue("Licensing", "SNPrefix", "");
		if(!sn.equals("3DJH") && !sn.equals("3DJIA") && !sn.equals("3DJPRO")){
			return false;
		}
		info.snPrefix = sn;
		info.serialNumber = file.getValue("Licensing", "SN", "");
		info.majorVersion = 5;
		info.setInstallDate(file.getLong("Licensing", "InstallDate", 0L));
		info.plugIns = file.getKeys("PlugIns");
		return true;
	}

	/**
	 * Same checks as readVersion9, but for AppMajor 4. These three prefixes are the ones
	 * InstallInfo turns into edition names for version 4.
	 */
	private boolean readVersion4(IniFile file, InstallInfo info){
		if(file.getInt("Version", "AppMajor", 0) != 4){
			return false;
		}
		if(!LicenseCodes.licenseCode(file).equals(file.getValue(
				"Licensing", "Key", ""))){
			return false;
		}
		if(file.getValue("Licensing", "InstallDate", "").length() == 0){
			return false;
		}
		if(file.getValue("Licensing", "Restrictions", "1").indexOf("1") != -1){
			return false;
		}
		if(file.getValue("Licensing", "DDate", "").length() > 0){
			return false;
		}
		if(file.getValue("Licensing", "BlockDate", "").length() > 0){
			return false;
		}
		String sn = file.getValue("Licensing", "SNPrefix", "");
		if(!sn.equals("3DJH") && !sn.equals("3DJIA") && !sn.equals("3DJPRO")){
			return false;
		}
		info.snPrefix = sn;
		info.serialNumber = file.getValue("Licensing", "SN", "");
		info.majorVersion = 4;
		info.setInstallDate(file.getLong("Licensing", "InstallDate", 0L));
		info.plugIns = file.getKeys("PlugIns");
		return true;
	}

	/**
	 * Like readVersion4 but for AppMajor 3, and only the 3DJH prefix is accepted.
	 */
	private boolean readVersion3(IniFile file, InstallInfo info){
		if(file.getInt("Version", "AppMajor", 0) != 3){
			return false;
		}
		if(!LicenseCodes.licenseCode(file).equals(file.getValue(
				"Licensing", "Key", ""))){
			return false;
		}
		if(file.getValue("Licensing", "InstallDate", "").length() == 0){
			return false;
		}
		if(file.getValue("Licensing", "Restrictions", "1").indexOf("1") != -1){
			return false;
		}
		if(file.getValue("Licensing", "DDate", "").length() > 0){
			return false;
		}
		if(file.getValue("Licensing", "BlockDate", "").length() > 0){
			return false;
		}
		String sn = file.getValue("Licensing", "SNPrefix", "");
		if(!sn.equals("3DJH")){
			return false;
		}
		info.snPrefix = sn;
		info.serialNumber = file.getValue("Licensing", "SN", "");
		info.majorVersion = 3;
		info.setInstallDate(file.getLong("Licensing", "InstallDate", 0L));
		info.plugIns = file.getKeys("PlugIns");
		return true;
	}

	/**
	 * For AppMajor 2 the Key is compared with LicenseCodes.installCode instead of licenseCode, and
	 * only the 3DJH prefix is accepted.
	 */
	private boolean readVersion2(IniFile file, InstallInfo info){
		if(file.getInt("Version", "AppMajor", 0) != 2){
			return false;
		}
		if(!LicenseCodes.installCode(file).equals(file.getValue(
				"Licensing", "Key", ""))){
			return false;
		}
		if(file.getValue("Licensing", "InstallDate", "").length() == 0){
			return false;
		}
		if(file.getValue("Licensing", "Restrictions", "1").indexOf("1") != -1){
			return false;
		}
		if(file.getValue("Licensing", "DDate", "").length() > 0){
			return false;
		}
		if(file.getValue("Licensing", "BlockDate", "").length() > 0){
			return false;
		}
		String sn = file.getValue("Licensing", "SNPrefix", "");
		if(!sn.equals("3DJH")){
			return false;
		}
		info.snPrefix = sn;
		info.serialNumber = file.getValue("Licensing", "SN", "");
		info.majorVersion = 2;
		info.setInstallDate(file.getLong("Licensing", "InstallDate", 0L));
		info.plugIns = file.getKeys("PlugIns");
		return true;
	}

	/**
	 * Keeps only the name of the install folder and looks for lib/settings.txt under that name in
	 * FileUtil.getRootPath(); returns null when the file is absent.
	 */
	private String findSettingsInAppDir(String version_file){
		File version_file_file = new File(version_file);
		if(version_file_file == null){
			return null;
		}
		// File drops the trailing separator, so for "/Apps/3D/bin/" the parent is "/Apps/3D" and
		// the name used is "3D".
		File application_dir = version_file_file.getParentFile();
		if(application_dir == null){
			return null;
		}
		String settings_file = FileUtil.getRootPath() +
							   application_dir.getName() +
							   "/lib/settings.txt";
		return FileUtil.fileExists(settings_file) ? settings_file : null;
	}

	/**
	 * Same lookup as findSettingsInAppDir, but under FileUtil.getSharedRootPath().
	 */
	private String findSettingsInSharedDir(String version_file){
		File version_file_file = new File(version_file);
		if(version_file_file == null){
			return null;
		}
		File application_dir = version_file_file.getParentFile();
		if(application_dir == null){
			return null;
		}
		String settings_file = FileUtil.getSharedRootPath() +
							   application_dir.getName() +
							   "/lib/settings.txt";
		return FileUtil.fileExists(settings_file) ? settings_file : null;
	}

	/**
	 * Uses the name of the folder two levels up: "/Apps/3D/bin/" yields "Apps", giving rootPath +
	 * "Apps/lib/settings.txt".
	 */
	private String findSettingsTwoUp(String version_file){
		File version_file_file = new File(version_file);
		if(version_file_file == null){
			return null;
		}
		File application_dir = version_file_file.getParentFile().
							   getParentFile();
		if(application_dir == null){
			return null;
		}
		String settings_file = FileUtil.getRootPath() +
							   application_dir.getName() +
							   "/lib/settings.txt";
		return FileUtil.fileExists(settings_file) ? settings_file : null;
	}

	/**
	 * Fallback lookup with two candidates: lib/settings.txt appended directly to the given path,
	 * which ends in a separator, and one under FileUtil.getRootPath of that path.
	 */
	private String findSettings(String version_file){
		String settings_file = toPlatformPath(version_file +
											  "lib/settings.txt");

		String version_file_sibling = toPlatformPath(FileUtil.
				getRootPath(new File(version_file)) + "/lib/settings.txt");
		// The root-path candidate wins when both exist.
		if(FileUtil.fileExists(version_file_sibling)){
			return version_file_sibling;
		}

		if(FileUtil.fileExists(settings_file)){
			return settings_file;
		}

		return null;
	}

	/**
	 * Locates the settings file of the install and reads its licensing
	 * details into it.
	 *
	 * @param  install InstallInfo
	 */
	void loadSettings(InstallInfo install){
		// The folder of the found marker file, ending in a separator.
		String file = install.path;

		// If the folder no longer exists, install keeps majorVersion 0 and isUsable rejects it.
		if(!FileUtil.fileExists(file)){
			return;
		}

		// Candidates are tried in a fixed order and the first existing file is used: two levels
		// up, shared root, application root, then the direct lookups.
		String settings_file = findSettingsTwoUp(file);
		if(settings_file == null){
			settings_file = findSettingsInSharedDir(file);
		}
		if(settings_file == null){
			settings_file = findSettingsInAppDir(file);
		}
		if(settings_file == null){
			settings_file = findSettings(file);
		}
		if(settings_file == null){
			return;
		}

		IniFile settings = new IniFile(settings_file);
		// Each reader returns at once unless AppMajor is its own number, so at most one reader
		// gets past its first check. The nesting simply stops at the first reader that fills
		// install.
		if(!readVersion10(settings, install)){
			if(!readVersion9(settings, install)){
				if(!readVersion8(settings, install)){
					if(!readVersion7(settings, install)){
						if(!readVersion6(settings, install)){
							if(!readVersion5(settings, install)){
								if(!readVersion4(settings, install)){
									if(!readVersion3(
											settings, install)){
										readVersion2(
												settings, install);
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Maps -1, meaning nothing found, to null.
	 */
	private InstallInfo installAt(int n){
		return n == -1 ? null : (InstallInfo) installList.elementAt(n);
	}

	/**
	 * Null while installList is empty.
	 */
	public InstallInfo getSelectedInstall(){
		return installAt(selectedIndex());
	}

	/**
	 * Returns the index of the first entry with the highest major version, because later ties do
	 * not pass the strict comparison. Versions [5, 8, 8] give index 1, and an empty list gives -1.
	 */
	private int selectedIndex(){
		int version = -1;
		int where = -1;
		for(int t = 0; t < installList.size(); t++){
			InstallInfo info = installAt(t);
			if(info.majorVersion > version){
				version = info.majorVersion;
				where = t;
			}
		}
		return where;
	}

	/**
	 * Registers the result handler and sets the finder's options: skip flags for system folders,
	 * Mac system folders and app bundles, find-first turned off, and "Development" as the excluded
	 * name.
	 */
	private void setupSearch(){
		searchHandler = new SearchResultHandler(this);
		searchEngine.addListener(searchHandler);
		searchEngine.setFindFirst(false);
		searchEngine.setSkipSystemFolders(true);
		searchEngine.setSkipMacSystemFolders(true);
		searchEngine.setSkipAppBundles(true);
		searchEngine.setExcludedName("Development");
	}

	private void onSearchClicked(ActionEvent e){
		// Any label containing "Start" begins a new search; any other label cancels the running
		// one.
		if(searchButton.getText().indexOf("Start") != -1){
			cancelButton.setText("Cancel");
			// Cleared first so that installs from an earlier run are not counted twice or mixed
			// with the new ones.
			installList.clear();
			String[] names = {"3DJH.ver.txt", "install.timestamp", "py3d.jar"};
			searchEngine.search(names);
			searchButton.setText("Stop Search");
			progressLabel.setVisible(true);
			progressLabel.setText("Searching");
		} else{
			// The finder then reports an aborted status, and SearchResultHandler shows that the
			// user stopped the search.
			searchEngine.cancel();
			searchButton.setText("Start Search Again");
		}
	}

	private void onCancelClicked(ActionEvent e){
		// Only hides the dialog, which is what lets showAndPick return on a modal dialog.
		setVisible(false);
	}

	/**
	 * On a modal dialog, setVisible blocks until Cancel hides it or the window closes, then
	 * reports whether any usable install was found.
	 */
	public boolean showAndPick(){
		setVisible(true);
		return getSelectedInstall() != null;
	}

}
