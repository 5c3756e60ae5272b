/*
 * Modal dialog that lets the user pick a directory and file name, then writes the drill's sheet to
 * a delimited text file or reads one back into the drill. The four-argument constructor loads the
 * icons, fills the file list from the session's recent "ProductionSheets" path and sets up the
 * separator choices from session state. showOpen or showSave then sets the mode and shows the
 * dialog. Listener objects forward list, key and button events to the on... handlers. onOk either
 * moves into a directory or hands getFullPath and the separator to a ProductionFiler2. A file is
 * only saved or opened once a mode has been set, because onOk compares mode with MODE_SAVE and
 * MODE_OPEN and mode starts at 0.
 */
package app.mideTor;

import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.VerticalFlowLayout;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import R.MessageDialog;
import app.drill.Drill;
import app.ui.ScaledLabel;
import app.ui.ScaledToggleButton;
import app.ui.SizedPanel;
import app.ui.StyledTextField;
import app.util.FileUtil;
import app.util.Utils;
import app.widgets.StringComboBox;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;

/**
 *	This is the dialog box control that manages open and save operations 
 */

public class ProductionFiler extends JDialog {

	/**
	 * Custom separator text, returned by getFieldSeparator only when combo index 3 is selected;
	 * set from session state in initSeparator or from the prompt in onSeparatorChanged.
	 */
	private String separator = "";

	/**
	 * The mode values are compared in setMode, onBrowse and onOk; mode stays 0 until showOpen or
	 * showSave runs.
	 */
	private final int MODE_OPEN = 1;		// display "open" specific elements
	private final int MODE_SAVE = 2;		// display "save" specific elements

	private MainController project;
	private Drill drill;
	/**
	 * Set true by onOk once it gets past the overwrite check, and reset to false by onCancel.
	 */
	private boolean modified = false;

	/**
	 * Built only by the four-argument constructor; the other constructors leave these icons null.
	 */
	ImageIcon folderIcon;
	ImageIcon docIcon;
	ImageIcon upFolderIcon;

	/**
	 * onOk compares the name field with this text and, on a match, clicks defaultButton instead of
	 * opening or saving.
	 */
	static final String defaultEntry = LocalizedStrings.getString("mideTor.ProductionFiler.2");	// text for the default list item

	private int mode = 0;					// holds the dialog layout mode (ie. open mode or save mode)

	private String tabReplacement = "";		// what a tab looks like on this platform

	/**
	 * Does the file work: onOk calls load then save in save mode, or open then populateSheet in
	 * open mode.
	 */
	private ProductionFiler2 filer = new ProductionFiler2();

	/**
	 * Passed to filer.load so the save writes this sheet of the drill.
	 */
	private int sheetIndex = 0;

	// Local control classes

	private final VerticalFlowLayout buttonLayout = new VerticalFlowLayout();
	private final VerticalFlowLayout actionLayout = new VerticalFlowLayout();
	private final VerticalFlowLayout fieldLayout = new VerticalFlowLayout();
	private final VerticalFlowLayout infoLayout = new VerticalFlowLayout();
	private final ScaledLabel titleLabel = new ScaledLabel();
	private final ScaledLabel nameLabel = new ScaledLabel();
	private final ScaledLabel sheetLabel = new ScaledLabel();
	private final ScaledLabel formatLabel = new ScaledLabel();
	/**
	 * Holds the current directory; getFullPath and refreshList append names to it with no
	 * separator, so the paths stored by onOk and onParentDirectory end with File.separator.
	 */
	final StyledTextField pathField = new StyledTextField();
	private final StyledTextField nameField = new StyledTextField();
	private final StyledTextField customSepField = new StyledTextField();
	/**
	 * Item order matters: 0 is CSV, 1 tab, 2 comma, 3 custom, and initSeparator,
	 * getFieldSeparator, saveSeparator and onSeparatorChanged all rely on these indexes.
	 */
	final StringComboBox separatorCombo = new StringComboBox();
	private final ScaledToggleButton cancelButton = new ScaledToggleButton();
	private final ScaledToggleButton okButton = new ScaledToggleButton();
	private final ScaledToggleButton browseButton = new ScaledToggleButton();
	private final ScaledToggleButton upButton = new ScaledToggleButton();
	private final ScaledToggleButton defaultButton = new ScaledToggleButton();
	private final ScaledToggleButton defaultDirButton = new ScaledToggleButton();
	private final JScrollPane listScroll = new JScrollPane();
	private final JList <String> fileList = new JList();
	private final SizedPanel actionPanel = new SizedPanel();
	private final SizedPanel fieldPanel = new SizedPanel();
	private final SizedPanel eastPanel = new SizedPanel();
	private final SizedPanel infoPanel = new SizedPanel();
	private final SizedPanel buttonPanel = new SizedPanel();
	private final SizedPanel topPanel = new SizedPanel();
	private final SizedPanel separatorRow = new SizedPanel();
	private final SizedPanel listHolder = new SizedPanel();
	private final SizedPanel defaultDirRow = new SizedPanel();
	private final SizedPanel spacer = new SizedPanel();
	private final SizedPanel bottomPanel = new SizedPanel();
	private final SizedPanel centerPanel = new SizedPanel();
	private final SizedPanel contentPanel = new SizedPanel();

	/** a stub for testing */

	public static void main(String[] args) {
		// Runs FilerLauncher on the event dispatch thread.
		EventQueue.invokeLater(new FilerLauncher());
	}
	
	/** creates a new production filer dialog */

	public ProductionFiler(Frame parent) {
		// The second argument makes the dialog modal, so setVisible(true) blocks until onOk or
		// onCancel hides it.
		super(parent, true);

		setBounds(100, 100, 500, 375);

		// Any error while building the layout is printed and the dialog is still created.
		try {
			initComponents();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public ProductionFiler() {
		// Leaves project, drill and the icons unset and never calls refreshList or initSeparator,
		// both of which read project.
		this(new java.awt.Frame());
	}

	/** creates a new production filer dialog */

	public ProductionFiler(MainController pm, JTable table, Drill drill, int sheetIndex) {
		// Calls the Frame constructor first, which builds the controls; everything below only
		// configures them.
		this(DisplayUtil.getMainFrame());
		if (Utils.isMac()) {
			this.setAlwaysOnTop(true);
		}
		this.sheetIndex = sheetIndex;

		project = pm;
		this.drill = drill;

		DisplayUtil.centerDialog(this);

		Utils.installButtons(this.getRootPane(), okButton, cancelButton);

		float scale = DisplayUtil.getUiScale();

		// Each icon has a dark-theme variant. Its width is 20 × UI scale × 0.75, so a scale of 2.0
		// gives 30 pixels; a height of -1 keeps the aspect ratio.
		Image i = Toolkit.getDefaultToolkit().getImage(pm.getProfile().resolveImagePath(DisplayUtil.isDarkTheme() ? "folder.dark.png" : "folder.png"));

		i = i.getScaledInstance((int) Math.round(20.0F * scale * 0.75), -1, Image.SCALE_SMOOTH);

		folderIcon = new ImageIcon(i);

		i = Toolkit.getDefaultToolkit().getImage(pm.getProfile().resolveImagePath(DisplayUtil.isDarkTheme() ? "doc.dark.png" : "doc.png"));

		i = i.getScaledInstance((int) Math.round(20.0F * scale * 0.75), -1, Image.SCALE_SMOOTH);

		docIcon = new ImageIcon(i);

		i = Toolkit.getDefaultToolkit().getImage(pm.getProfile().resolveImagePath(DisplayUtil.isDarkTheme() ? "upFolder.dark.png" : "upFolder.png"));

		i = i.getScaledInstance((int) Math.round(20.0F * scale * 0.75), -1, Image.SCALE_SMOOTH);

		upFolderIcon = new ImageIcon(i);

		fileList.setCellRenderer(new ProductionFileCellRenderer(this));

		// These calls must follow the assignment of project, since refreshList and initSeparator
		// read session state through it.
		refreshList();
		initSeparator();
		initTabReplacement();
	}

	/* ------------------------------------------------------------------------------------------
		CONTROL INITIALIZATION
	------------------------------------------------------------------------------------------ */
	
	private void initComponents() {
		// Overrides the 375-pixel height set by setBounds in the constructor.
		setSize(new Dimension(500, 525));
		actionLayout.setAlignment(VerticalFlowLayout.BOTTOM);
		buttonLayout.setVgap(10);

		cancelButton.setFont(DisplayUtil.plainFont(11));
		cancelButton.setFocusPainted(false);
		cancelButton.setText(LocalizedStrings.getString("mideTor.ProductionFiler.11"));
        cancelButton.addActionListener(new FilerCancelListener(this));
		
		// OK starts disabled; a list selection, a keystroke in the name field or a browse result
		// enables it.
		okButton.setEnabled(false);
        okButton.setFont(DisplayUtil.plainFont(11));
		okButton.setFocusPainted(false);
		okButton.setText(LocalizedStrings.getString("mideTor.ProductionFiler.13"));
        okButton.addActionListener(new FilerOkListener(this));
		
		browseButton.setFont(DisplayUtil.plainFont(10));
		browseButton.setFocusPainted(false);
		browseButton.setText(LocalizedStrings.getString("mideTor.ProductionFiler.15"));
        browseButton.addActionListener(new FilerBrowseListener(this));

		defaultButton.setFont(DisplayUtil.plainFont(10));
		defaultButton.setText(LocalizedStrings.getString("mideTor.ProductionFiler.26"));
        defaultButton.addActionListener(new FilerResetDirectoryListener(this));

		upButton.setFont(DisplayUtil.plainFont(10));
		upButton.setFocusPainted(false);
		upButton.setText(LocalizedStrings.getString("mideTor.ProductionFiler.22"));
        upButton.addActionListener(new FilerUpListener(this));

		defaultDirButton.setFont(DisplayUtil.plainFont(10));
		defaultDirButton.setText("Default");
        defaultDirButton.addActionListener(new FilerTabSelectListener(this));
		
		separatorCombo.setFont(DisplayUtil.plainFont(10));
		
		// With single selection, getSelectedIndex and getSelectedValue describe exactly one entry.
		fileList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		fileList.addMouseListener(new FilerClickListener(this));
		fileList.addListSelectionListener(new FilerSelectionListener(this));
		
		listScroll.getViewport().add(fileList, null);

		nameField.setFont(DisplayUtil.plainFont(10));
		nameField.addKeyListener(new FilerKeyListener(this));

		// Read-only; only refreshList changes its text, from the stored recent path.
		pathField.setEditable(false);
		pathField.setFont(DisplayUtil.plainFont(11));

		sheetLabel.setFont(DisplayUtil.boldFont(11));
		sheetLabel.setHorizontalAlignment(SwingConstants.CENTER);
		sheetLabel.setText(LocalizedStrings.getString("mideTor.ProductionFiler.24"));
		
		formatLabel.setHorizontalAlignment(SwingConstants.LEFT);
		formatLabel.setFont(DisplayUtil.plainFont(11));
		formatLabel.setText(LocalizedStrings.getString("mideTor.ProductionFiler.29"));

		titleLabel.setFont(DisplayUtil.plainFont(11));
		titleLabel.setText(LocalizedStrings.getString("mideTor.ProductionFiler.17"));

		nameLabel.setHorizontalAlignment(SwingConstants.LEFT);
		nameLabel.setFont(DisplayUtil.plainFont(11));
		nameLabel.setText(LocalizedStrings.getString("mideTor.ProductionFiler.19"));

		defaultDirRow.setLayout(new BorderLayout());
		defaultDirRow.add(defaultDirButton, java.awt.BorderLayout.WEST);
		
		buttonPanel.setBorder(BorderFactory.createLoweredBevelBorder());
		buttonPanel.setLayout(buttonLayout);
		buttonPanel.add(upButton);
		buttonPanel.add(defaultButton);
		
		// The row holds the combo and the custom field; initSeparator appends a spacer after them.
		separatorRow.setLayout(new javax.swing.BoxLayout(separatorRow, javax.swing.BoxLayout.LINE_AXIS));
		separatorRow.add(separatorCombo);
		separatorRow.add(customSepField);
		
		infoPanel.setBorder(BorderFactory.createLoweredBevelBorder());
		infoPanel.setLayout(infoLayout);
        infoPanel.add(sheetLabel);
        infoPanel.add(formatLabel);
		infoPanel.add(separatorRow);
		infoPanel.add(defaultDirRow);
		
		fieldPanel.setLayout(fieldLayout);
		fieldPanel.add(nameLabel);
		fieldPanel.add(nameField);

		listHolder.setLayout(new BorderLayout());
		listHolder.setBorder(BorderFactory.createLoweredBevelBorder());
		listHolder.add(listScroll, java.awt.BorderLayout.CENTER);
		
		actionPanel.setLayout(actionLayout);
		actionPanel.add(okButton);
		actionPanel.add(cancelButton);
		
		topPanel.setLayout(new BoxLayout2());
		topPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
		topPanel.add(titleLabel);
		topPanel.add(pathField);
		topPanel.add(browseButton);

		eastPanel.setBackground(DisplayUtil.getBackgroundColorAlt());
		eastPanel.setLayout(new BorderLayout());
		eastPanel.add(infoPanel, java.awt.BorderLayout.CENTER);
		eastPanel.add(buttonPanel, java.awt.BorderLayout.NORTH);
		
		centerPanel.setLayout(new BorderLayout());
		centerPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		centerPanel.add(eastPanel, java.awt.BorderLayout.EAST);
		centerPanel.add(listHolder, java.awt.BorderLayout.CENTER);
		
		bottomPanel.setLayout(new BorderLayout());
		bottomPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
		bottomPanel.add(actionPanel, java.awt.BorderLayout.EAST);
		bottomPanel.add(fieldPanel, java.awt.BorderLayout.CENTER);	
		
		contentPanel.setBackground(DisplayUtil.getBackgroundColor());
		contentPanel.setLayout(new BorderLayout());
		contentPanel.add(topPanel, java.awt.BorderLayout.NORTH);
		contentPanel.add(centerPanel, java.awt.BorderLayout.CENTER);
		contentPanel.add(bottomPanel, java.awt.BorderLayout.SOUTH);
		
		getContentPane().add(contentPanel);
	}

	/** initialize the string of spaces that represents a tab */

	private void initTabReplacement() {
		// A fresh JTextArea gives the default tab size, and the loop builds that many spaces; a
		// size of 8 gives eight spaces.
		JTextArea area = new JTextArea();
		int tabSize = area.getTabSize();
		tabReplacement = "";
		for (int i=0; i<tabSize; i++) {
			tabReplacement = tabReplacement + " ";
		}
	}

	/** initialize the list of separator options for the export file */

	private void initSeparator() {
        // Hidden unless the stored separator turns out to be a custom one.
        customSepField.setVisible(false);
		separatorRow.add(spacer);
		spacer.setOpaque(true);
		spacer.setPreferredSize(new Dimension(12, 22));
		spacer.setMinimumSize(new Dimension(0,0));
		separatorCombo.setPreferredSize(new Dimension(90, 22));
		separatorCombo.setMinimumSize(new Dimension(0,0));
		// Adding items in this order fixes the indexes 0 to 3 used throughout the class.
		separatorCombo.addItem("CSV (.csv file)");
		separatorCombo.addItem(LocalizedStrings.getString("mideTor.ProductionFiler.35"));
		separatorCombo.addItem(LocalizedStrings.getString("mideTor.ProductionFiler.36"));
		separatorCombo.addItem(LocalizedStrings.getString("mideTor.ProductionFiler.37"));

		// "TAB" is the default. A value starting with "CSV" selects 0, "TAB" or "COMMA" in any
		// case selects 1 or 2, and anything else is custom: a stored ";" selects index 3, shows
		// ";" in the field and sets separator.
		String sep = project.getSessionState().getDisplayString("ExportFieldSeparator", "TAB");

		if (sep.startsWith("CSV")) {
			separatorCombo.setSelectedIndex(0);
		} else if (sep.equalsIgnoreCase("TAB")) {
			separatorCombo.setSelectedIndex(1);
		} else if (sep.equalsIgnoreCase("COMMA")) {
			separatorCombo.setSelectedIndex(2);
		} else {
            separatorCombo.setSelectedIndex(3);
			customSepField.setVisible(true);
            customSepField.setText(sep);
            separator = sep;
		}
        // The listener is added after the initial selection, so that selection reaches no listener
        // and does not prompt for a custom separator.
        separatorCombo.addActionListener(
            new FilerActionListener(this)
        );
	}

	/** returns the currently selected separator character */
	
	private String getFieldSeparator() {
		// CSV and comma both return a comma; they differ only in what saveSeparator stores.
		if (separatorCombo.getSelectedIndex() == 0) return ",";
		if (separatorCombo.getSelectedIndex() == 1) return new String(new char[] {'\t'});
		if (separatorCombo.getSelectedIndex() == 2) return ",";
		// Returns the empty initial value if no custom separator has been set.
		return separator;
	}

	/** stores the selected separator in the session settings */

	private void saveSeparator() {
		// Reverses initSeparator's mapping, so the next dialog starts with the same choice; a
		// custom separator is stored as its own text.
		String sep;
		if (separatorCombo.getSelectedIndex() == 0) sep = "CSV";
		else if (separatorCombo.getSelectedIndex() == 1) sep = "TAB";
		else if (separatorCombo.getSelectedIndex() == 2) sep = "COMMA";
		else sep = separator + "";
		project.getSessionState().setDisplayString("ExportFieldSeparator", sep);
	}
	
	/**
	 * Any change first hides the custom field. If the prompt is cancelled, the combo stays at
	 * index 3 with the field hidden, and separator keeps its previous value.
	 */
	void onSeparatorChanged(ActionEvent e) {
		customSepField.setVisible(false);
		if (separatorCombo.getSelectedIndex() == 3) {
			String nSep = MessageDialog.promptInput(LocalizedStrings.getString("mideTor.ProductionFiler.46"));
			if (nSep == null) {
				return;
			}
			separator = nSep;
			customSepField.setText(nSep);
			customSepField.setVisible(true);
		}
	}

	/** lists the sheet files and folders of the current directory */
	
	private void refreshList() {
		// Falls back to the user documents path when no recent path is stored.
		String path = project.getSessionState().getRecentPath("ProductionSheets", project.getProfile().getUserDocumentsPath());
		pathField.setText(path);
		// Entries are checked against the lowercased name, so "Data.TXT" is listed.
		String[] files = FileUtil.listEntries(path).toArray(new String[0]);
		Vector sortedNames = new Vector();
		// The default entry and the up and default buttons are offered only when the current
		// path differs from the default sheet name, ignoring case.
		defaultButton.setEnabled(path.compareToIgnoreCase(project.getProfile().getProductionSheetsDir()) != 0);
		upButton.setEnabled(defaultButton.isEnabled());
		if (defaultButton.isEnabled()) {
			sortedNames.addElement(defaultEntry);
		}
		// The tests use endsWith without a dot, so "report_txt" is listed too, and a directory
		// named "old.csv" appears twice.
		for (int i=0; i<files.length; i++) {
			String ext = files[i].toLowerCase();
			// Only .txt and .csv names and directories are listed. The extension tests run on the
			// lowercased name, and a name can be added more than once if it matches several tests.
			if (ext.endsWith("txt")) {
				sortedNames.addElement(files[i]);
			}
			if (ext.endsWith("csv")) {
				sortedNames.addElement(files[i]);
			}
			// The entry path is built by plain concatenation, which relies on path ending with a
			// separator.
			if (FileUtil.isDirectory(path + files[i])) {
				sortedNames.addElement(files[i]);
			}
		}
		// Replaces the list contents, which also drops the previous selection.
		fileList.setListData(sortedNames);
	}

	/** displays a dialog that allows for selection of a file for saving */
	
	private String chooseSaveFile() {
		FileDialog dialog = new FileDialog(DisplayUtil.getMainFrame(), LocalizedStrings.getString("mideTor.ProductionFiler.49"), FileDialog.SAVE);
		TextCsvFileFilter filter = new TextCsvFileFilter(this);
		dialog.setFilenameFilter(filter);

		dialog.setDirectory(
				project.getSessionState().getRecentPath(
						"ProductionSheets",
						project.getProfile().getUserDocumentsPath()
				)
		);

		dialog.setVisible(true);

		String fileName = dialog.getFile();
		String fullName = null;
		
		// A null file name means the user cancelled the chooser.
		if (fileName == null) return null;

		// lose the suffix if we have it

		if (FileUtil.hasExtension(fileName, "txt")) {
			fileName = FileUtil.stripSuffix(fileName);
		}
		fullName = FileUtil.withExtension(fileName, "txt");
		
		if (fullName == null) return null;

		// check for a valid filter

		if (!filter.accept(null, fullName)) {
			// we're going to warn the user they need to rename this file
			MessageDialog.showInfo(DisplayUtil.getMainFrame(), filter.getDescription());
			return null;
		}

		// Only the bare file name is returned; the chosen directory is stored as the recent path,
		// which refreshList then shows in pathField.
		String pathName = dialog.getDirectory();
		project.getSessionState().setRecentPath("ProductionSheets", pathName);
		return fullName;
	}

	/** displays a dialog that allows for the selection of a load file */
	
	private String chooseOpenFile() {
		FileDialog dialog = new FileDialog(DisplayUtil.getMainFrame(), LocalizedStrings.getString("mideTor.ProductionFiler.54"), FileDialog.LOAD);
		TextCsvFileFilter filter = new TextCsvFileFilter(this);
		dialog.setFilenameFilter(filter);

		dialog.setDirectory(
				project.getSessionState().getRecentPath(
						"ProductionSheets",
						project.getProfile().getUserDocumentsPath()
				)
		);

		dialog.setVisible(true);

		String fileName = dialog.getFile();
		String fullName = null;
		
		if (fileName == null) return null;

		// lose the suffix if we have it

		if (FileUtil.hasExtension(fileName, "txt")) {
			fileName = FileUtil.stripSuffix(fileName);
			fullName = FileUtil.withExtension(fileName, "txt");
		}
		if (FileUtil.hasExtension(fileName, "csv")) {
			fileName = FileUtil.stripSuffix(fileName);
			fullName = FileUtil.withExtension(fileName, "csv");
		}
		if (fullName == null) return null;

		// check for a valid filter

		if (!filter.accept(null, fullName)) {
			// we're going to warn the user they need to rename this file
			MessageDialog.showInfo(DisplayUtil.getMainFrame(), filter.getDescription());
			return null;
		}

		String pathName = dialog.getDirectory();
		project.getSessionState().setRecentPath("ProductionSheets", pathName);
		return fullName;
	}

	/* ------------------------------------------------------------------------------------------
		INTERFACE LISTENER HANDLERS
	------------------------------------------------------------------------------------------ */
	
	void onListSelectionChanged(ListSelectionEvent e) {
		// OK is enabled exactly when an entry is selected, and the selected text is copied into
		// the name field.
		okButton.setEnabled(fileList.getSelectedIndex() > -1);
		if (okButton.isEnabled()) {
			String fileName = (String) fileList.getSelectedValue();
			nameField.setText(fileName);
		}
	}

	final void onBrowse(ActionEvent e) {
		// Save mode uses the save chooser; open mode and the unset mode use the open chooser.
		if (mode == MODE_SAVE) {
			nameField.setText(chooseSaveFile());
		} else {
			nameField.setText(chooseOpenFile());
		}
		// Reloads the directory the chooser stored, then selects the chosen name if it is listed,
		// and enables OK for a non-empty name.
		refreshList();
		fileList.setSelectedValue(nameField.getText(), true);
		okButton.setEnabled(nameField.getText().length() > 0);
	}

	final void onCancel(ActionEvent e) {
		// Hiding the modal dialog returns control to the caller of showOpen or showSave.
		modified = false;
		this.setVisible(false);
	}

	final void onOk(ActionEvent e) {
		// Joins the path and the raw typed name; it is used only for the directory test, while the
		// file operations use getFullPath.
		String fileName = pathField.getText() + nameField.getText();
		if (nameField.getText().compareTo(defaultEntry) == 0) {
			// Leaves the dialog open.
			defaultButton.doClick(); // restore the default
			return;
		}

		// check to see if we should change directories

		if (!FileUtil.hasExtension(fileName, "txt") && FileUtil.isDirectory(fileName)) {
			project.getSessionState().setRecentPath("ProductionSheets",fileName + File.separator);
			refreshList();
			return;
		}

		// make sure we don't overwrite current files

		boolean exists = false;
		// The check uses the normalized name from getFullPath, not the raw text in the name field.
		if (FileUtil.fileExists(getFullPath())) exists = true;

		if (exists) {
			// Only save mode asks before overwriting, and only a NO_OPTION result returns to the
			// dialog; open mode goes straight on.
			if (mode == MODE_SAVE) {
				int result = MessageDialog.showOkCancel(DisplayUtil.getMainFrame(),
						LocalizedStrings.getString("mideTor.ProductionFiler.61") +
						getFileName() +
						LocalizedStrings.getString("mideTor.ProductionFiler.62"),
								LocalizedStrings.getString("mideTor.ProductionFiler.63"), 1);
				if (result == JOptionPane.NO_OPTION) {
					return;
				}
			}
		}
		modified = true;

		if (mode == MODE_SAVE) {
			// The drill's data is loaded into the filer, using the stored sheet index, before it is
			// written with the chosen separator.
			filer.load(drill, sheetIndex);
			filer.save(getFullPath(),getFieldSeparator());
		} else if (mode == MODE_OPEN) {
			// The drill is filled only when open returns true; either way the dialog closes below.
			if (filer.open(getFullPath(),getFieldSeparator())) {
				filer.populateSheet(drill);
			}
		}
		// The separator is stored after both modes, even when open returned false.
		saveSeparator();
		this.setVisible(false);
	}
	
	final void onResetDirectory(ActionEvent e) {
		// Sets the recent path to the user documents directory and reloads the list.
		project.getSessionState().setRecentPath("ProductionSheets",project.getProfile().getUserDocumentsPath());
		refreshList();
	}
	
	void onListClicked(MouseEvent e) {
		// A double click copies the selection into the name field and presses OK, which may enter
		// a directory or run the file action.
		if (e.getClickCount() == 2) {
			onListSelectionChanged(null);
			if (okButton.isEnabled()) {
				okButton.doClick();
			}
		}
	}

	/** called when the user types in the name box */
	
	void onNameKeyTyped(KeyEvent e) {
		// Any keystroke enables OK, even one that empties the field.
		okButton.setEnabled(true);
	}

	final void onParentDirectory(ActionEvent e) {
		// File ignores a trailing separator, so "/home/u/sheets/" gives "/home/u", stored as
		// "/home/u/"; at a filesystem root getParent is null and nothing changes.
		String path = pathField.getText();
		File parent = new File(path);
		String parentPath = parent.getParent();
		if (parentPath == null) return;
		project.getSessionState().setRecentPath("ProductionSheets",parentPath + File.separator);
		refreshList();
	}

	/* ------------------------------------------------------------------------------------------
		ACCESSOR METHODS
	------------------------------------------------------------------------------------------ */
	
	/** returns the full stored path */
	
	public String getFullPath() {
		// Joins the two parts with no separator added.
		return getDirectoryPath() + getFileName();
	}

	/** returns the directory path of the current file */

	public String getDirectoryPath() {
		return pathField.getText();
	}

	/**
	 * The csv test is case-sensitive, unlike refreshList's. Names ending in lowercase csv go
	 * through FileUtil's csv helpers and every other name through the txt helpers, so "DATA.CSV"
	 * and "data.xls" are handled as txt names.
	 */
	public String getFileName() {
		String fileName = nameField.getText();
		if (fileName.endsWith("csv")) {
			fileName = FileUtil.withoutExtension(fileName,"csv");
			fileName = FileUtil.withExtension(fileName,"csv");
		} else {
			fileName = FileUtil.withoutExtension(fileName,"txt");
			fileName = FileUtil.withExtension(fileName,"txt");
		}

		return fileName;
	}
	
	/* ------------------------------------------------------------------------------------------
		MISC METHODS
	------------------------------------------------------------------------------------------ */
	
	private void setMode(int newMode) {
		// Titles and labels change only for the two known modes; any other value is still stored
		// in mode.
		if (newMode == MODE_OPEN) {
			this.setTitle(LocalizedStrings.getString("mideTor.ProductionFiler.106"));
            okButton.setText(LocalizedStrings.getString("mideTor.ProductionFiler.107"));
            titleLabel.setText(LocalizedStrings.getString("mideTor.ProductionFiler.108"));
			nameLabel.setText(LocalizedStrings.getString("mideTor.ProductionFiler.109"));
		}
		if (newMode == MODE_SAVE) {
			this.setTitle(LocalizedStrings.getString("mideTor.ProductionFiler.110"));
            okButton.setText(LocalizedStrings.getString("mideTor.ProductionFiler.111"));
            titleLabel.setText(LocalizedStrings.getString("mideTor.ProductionFiler.112"));
			nameLabel.setText(LocalizedStrings.getString("mideTor.ProductionFiler.113"));
		}
		mode = newMode;
	}

	/**
	 * Because the dialog is modal, this call returns only after onOk or onCancel hides it.
	 */
	public void showOpen() {
		setMode(MODE_OPEN);
		this.setVisible(true);
	}

	/**
	 * Save mode makes onBrowse use the save chooser and makes onOk ask before overwriting.
	 */
	public void showSave() {
		setMode(MODE_SAVE);
		this.setVisible(true);
	}
}
