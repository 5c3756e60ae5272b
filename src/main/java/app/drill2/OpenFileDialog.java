/*
 * Shows a modal picker for a drill file, a folder or a production's contents, and reports the
 * choice through the accessors at the end. Navigation handlers store a folder as the session's
 * recent "Drill" path and call refreshList, which reads that path back into pathField and rebuilds
 * listModel; while drill is set, refreshList lists the production's files instead. List selection
 * feeds nameField and the Open button through setSelectedName. onOpen then either navigates, opens
 * a production, or confirms and hides the dialog. Callers read isConfirmed, getSelectedPath,
 * getDrill and isReadOnly after the modal setVisible returns.
 */
package app.drill2;

import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;

import app.core.LicenseManager;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.core.DisplayUtil;
import app.core.PathConfig;
import R.MessageDialog;
import app.drill.Production;
import app.ui.ScaledLabel;
import app.ui.ScaledToggleButton;
import app.ui.SmallButton;
import app.ui.SizedPanel;
import app.ui.StyledTextField;
import app.util.FileUtil;
import app.util.Utils;
import app.widgets.NoFocusCheckBox;
import app.widgets.ScalableLabel;

/**
 * Modal dialog for selecting a file to open.
 */
public class OpenFileDialog extends JDialog {

  /**
   * Source of the configuration objects below and of the session state whose recent "Drill" path
   * holds the folder being listed.
   */
  private MainController     session;
  /**
   * Checked for FLAG_GAME, which locks the filter to drill files and chooses the game-specific
   * title in refreshList.
   */
  LicenseManager             profile;
  /**
   * Supplies the icon image paths, the drills folder used as the default recent path, and the
   * temporary folder handed to each opened Production.
   */
  private PathConfig         resources;

  /**
   * Set once in the constructor, each in its theme variant and scaled to the same width with its
   * aspect ratio kept.
   */
  ImageIcon                  folderIcon;
  ImageIcon                  docIcon;
  ImageIcon                  archiveIcon;
  ImageIcon                  productIcon;
  ImageIcon                  sketchIcon;
  ImageIcon                  upIcon;

  /**
   * Non-null only while a production is open in the list; refreshList then lists its files,
   * getSelectedPath resolves names through it, and every navigation handler resets it to null so
   * the folder is listed again.
   */
  private Production         drill               = null;
  /**
   * Set true only by onOpen and reset by onCancel; the caller reads it, with readOnly, once the
   * modal dialog is hidden.
   */
  private boolean            confirmed           = false;
  private boolean            readOnly            = false;

  /**
   * Localized text of the list row that stands for going up; onOpen recognizes it by exact string
   * comparison, so a real entry with the same name would be treated as that row.
   */
  final String               parentEntry         = LocalizedStrings
                                                     .getString("drill.OpenFileDialog.0");

  /**
   * Backing model of fileList; refreshList is the only code that fills it, and it clears it on
   * every refresh.
   */
  private final DefaultListModel listModel = new DefaultListModel();
  private final JList        fileList            = new JList();

  private Border             panelBorder;
  private final VerticalFlowLayout buttonLayout  = new VerticalFlowLayout();
  private final VerticalFlowLayout listLayout    = new VerticalFlowLayout();
  private final VerticalFlowLayout mainLayout    = new VerticalFlowLayout();
  private final JScrollPane  listScroll          = new JScrollPane();
  private final ButtonGroup  modeGroup           = new ButtonGroup();
  private final ScaledLabel  titleLabel          = new ScaledLabel();
  private final ScaledLabel  pathLabel           = new ScaledLabel();
  private final ScaledLabel  statusLabel         = new ScaledLabel();
  private final ScaledLabel  filterLabel         = new ScaledLabel();
  private final ScaledToggleButton cancelButton             = new ScaledToggleButton();
  private final ScaledToggleButton openButton           = new ScaledToggleButton();
  private final ScaledToggleButton browseButton            = new ScaledToggleButton();
  private final ScaledToggleButton drillsButton           = new ScaledToggleButton();
  private final ScaledToggleButton documentsButton         = new ScaledToggleButton();
  private final ScaledToggleButton lastFolderButton           = new ScaledToggleButton();
  private final ScaledToggleButton desktopButton         = new ScaledToggleButton();
  private final ScaledToggleButton refreshButton        = new ScaledToggleButton();
  private final ScaledToggleButton upButton         = new ScaledToggleButton();

  /**
   * Both fields are changed only by code; nameField is package-private so DialogWindowListener can
   * focus it when the window opens.
   */
  final StyledTextField      pathField           = new StyledTextField();
  final StyledTextField      nameField           = new StyledTextField();

  private final SmallButton     drillsOnlyRadio     = new SmallButton();
  final SmallButton             allFilesRadio       = new SmallButton();

  private final NoFocusCheckBox saveCheckBox        = new NoFocusCheckBox();
  private final NoFocusCheckBox betaUpdateCheckBox  = new NoFocusCheckBox();
  private final NoFocusCheckBox convertTabsCheckBox = new NoFocusCheckBox();

  private final SizedPanel   contentPanel        = new SizedPanel();
  private final SizedPanel   eastPanel           = new SizedPanel();
  private final SizedPanel   southPanel          = new SizedPanel();
  private final SizedPanel   buttonPanel         = new SizedPanel();
  private final SizedPanel   bottomPanel         = new SizedPanel();
  private final SizedPanel   centerPanel         = new SizedPanel();
  private final SizedPanel   topPanel            = new SizedPanel();
  private final SizedPanel   listPanel           = new SizedPanel();
  private final SizedPanel   optionsPanel        = new SizedPanel();
  private final SizedPanel   infoPanel           = new SizedPanel();

  /**
   * Icon scaling factor taken from DisplayUtil.limitScale in the constructor; it stays 1 if setup
   * fails before that.
   */
  private float scale = 1f;

  /**
   * Constructor.
   * 
   * @param session Application controller
   * @param drillsOnly Filter mode selection
   */
  public OpenFileDialog(MainController session, boolean drillsOnly) {
    // Modal dialog owned by the main frame; the empty title is always replaced, because
    // refreshList sets a title in both of its branches.
    super(DisplayUtil.getMainFrame(), "", true);
    try {
      if (Utils.isMac()) {
        this.setAlwaysOnTop(true);
      }

      this.session = session;
      resources = session.getProfile();
      profile = session.getGameWindow();
      scale = DisplayUtil.limitScale(2.5f);
      // Each icon is loaded in its dark or light variant and scaled to a width of round(20 × scale
      // × 0.75), with height -1 keeping the aspect ratio: scale 2.5 gives round(37.5) = 38 pixels,
      // scale 1 gives 15.
      Image i = Toolkit.getDefaultToolkit().getImage(
          this.resources.resolveImagePath(DisplayUtil.isDarkTheme()?"folder.dark.png":"folder.png"));
      this.folderIcon = new ImageIcon(i.getScaledInstance((int)Math.round(20*scale*0.75), -1,
          Image.SCALE_SMOOTH));
      i = Toolkit.getDefaultToolkit().getImage(
          this.resources.resolveImagePath(DisplayUtil.isDarkTheme()?"doc.dark.png":"doc.png"));
      this.docIcon = new ImageIcon(i.getScaledInstance((int)Math.round(20*scale*0.75), -1,
          Image.SCALE_SMOOTH));
      i = Toolkit.getDefaultToolkit().getImage(
          this.resources.resolveImagePath(DisplayUtil.isDarkTheme()?"archive.dark.png":"archive.png"));
      this.archiveIcon = new ImageIcon(i.getScaledInstance((int)Math.round(20*scale*0.75), -1,
          Image.SCALE_SMOOTH));
      i = Toolkit.getDefaultToolkit().getImage(
          this.resources.resolveImagePath(DisplayUtil.isDarkTheme()?"production.dark.png":"production.png"));
      this.productIcon = new ImageIcon(i.getScaledInstance((int)Math.round(20*scale*0.75), -1,
          Image.SCALE_SMOOTH));
      i = Toolkit.getDefaultToolkit().getImage(
          this.resources.resolveImagePath(DisplayUtil.isDarkTheme()?"sketch.dark.png":"sketch.png"));
      this.sketchIcon = new ImageIcon(i.getScaledInstance((int)Math.round(20*scale*0.75), -1,
          Image.SCALE_SMOOTH));
      i = Toolkit.getDefaultToolkit().getImage(
          this.resources.resolveImagePath(DisplayUtil.isDarkTheme()?"upFolder.dark.png":"upFolder.png"));
      this.upIcon = new ImageIcon(i.getScaledInstance((int)Math.round(20*scale*0.75), -1,
          Image.SCALE_SMOOTH));

      // Closing the window disposes it without calling onCancel, so confirmed and readOnly keep
      // their current values, false for a fresh dialog.
      this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);

      initComponents();
      // The radios are set only after initComponents has registered their item listeners and after
      // session, resources and profile are assigned, because a selection change fires those
      // listeners and they call refreshList.
      drillsOnlyRadio.setSelected(drillsOnly);
      allFilesRadio.setSelected(!drillsOnly);
      drillsOnlyRadio.setEnabled(drillsOnly);
      allFilesRadio.setEnabled(drillsOnly);
      fileList.setCellRenderer(new FileCellRenderer(this));
      // With the game flag, drill files are forced and the all-files choice is disabled,
      // overriding the drillsOnly argument.
      if (profile.hasFlag(LicenseManager.FLAG_GAME)) {
        allFilesRadio.setEnabled(false);
        drillsOnlyRadio.setSelected(true);
      }
      // Lists the starting folder explicitly, since the radio settings above may not change any
      // state and then fire no listener.
      refreshList();
      Utils.installButtons(this.getRootPane(), this.openButton, this.cancelButton);
      this.session.getDisplay();
      DisplayUtil.centerDialog(this);
      // Each later activation re-reads the listing, for example when focus returns from the browse
      // FileDialog, and the first opening focuses nameField.
      addWindowListener(new DialogWindowListener(this));

    } catch (Exception e) {
      // Any failure during setup is only printed, and the constructor still returns, so icons or
      // components set after the failing step stay unset.
      e.printStackTrace();
    }
  }

  /**
   * Constructs the dialog's user interface.
   */
  private void initComponents() {
    buttonLayout.setAlignment(FlowLayout.RIGHT);
    buttonLayout.setHgap(0);
    buttonLayout.setVgap(4);

    mainLayout.setAlignment(FlowLayout.RIGHT);
    mainLayout.setHgap(0);
    mainLayout.setVgap(0);

    listLayout.setVgap(10);

    panelBorder = BorderFactory.createCompoundBorder(BorderFactory
        .createBevelBorder(BevelBorder.LOWERED, Color.white, Color.white, new Color(117, 117, 117),
            new Color(168, 168, 168)), BorderFactory.createEmptyBorder(0, 10, 10, 10));

    this.cancelButton.setFont(DisplayUtil.plainFont(11));
    this.cancelButton.setFocusPainted(false);
    this.cancelButton.setText(LocalizedStrings.getString("drill.OpenFileDialog.14"));
    // The listener of cancelButton calls onCancel.
    this.cancelButton.addActionListener(new CancelListener(this));

    // Open starts disabled until setSelectedName sees a usable name; being default-capable lets it
    // act as the root pane's default button.
    this.openButton.setEnabled(false);
    this.openButton.setFont(DisplayUtil.plainFont(11));
    this.openButton.setDefaultCapable(true);
    this.openButton.setFocusPainted(false);
    this.openButton.setText(LocalizedStrings.getString("drill.OpenFileDialog.16"));
    this.openButton.addActionListener(new OpenCommandListener(this));

    this.browseButton.setFixedWidth(90);
    this.browseButton.setFont(DisplayUtil.plainFont(10));
    this.browseButton.setFocusPainted(false);
    this.browseButton.setText(LocalizedStrings.getString("drill.OpenFileDialog.20"));
    this.browseButton.addActionListener(new BrowseCommandListener(this));

    this.documentsButton.setFont(DisplayUtil.plainFont(11));
    this.documentsButton.setFocusPainted(false);
    this.documentsButton.setText(LocalizedStrings.getString("drill.OpenFileDialog.30"));
    this.documentsButton.addActionListener(new RootDirCommandListener(this));

    this.lastFolderButton.setFont(DisplayUtil.plainFont(11));
    this.lastFolderButton.setFocusPainted(false);
    this.lastFolderButton.setText(LocalizedStrings.getString("drill.OpenFileDialog.19"));
    this.lastFolderButton.addActionListener(new LastDirCommandListener(this));

    this.desktopButton.setFont(DisplayUtil.plainFont(11));
    this.desktopButton.setFocusPainted(false);
    this.desktopButton.setText(LocalizedStrings.getString("drill.OpenFileDialog.11"));
    this.desktopButton.addActionListener(new UserDirCommandListener(this));

    this.drillsButton.setFont(DisplayUtil.plainFont(11));
    this.drillsButton.setFocusPainted(false);
    this.drillsButton.setText(LocalizedStrings.getString("drill.OpenFileDialog.28"));
    this.drillsButton.addActionListener(new StartDirCommandListener(this));

    this.upButton.setFont(DisplayUtil.plainFont(11));
    this.upButton.setFocusPainted(false);
    this.upButton.setText(LocalizedStrings.getString("drill.OpenFileDialog.34"));
    this.upButton.addActionListener(new ParentDirCommandListener(this));

    this.refreshButton.setFont(DisplayUtil.plainFont(11));
    this.refreshButton.setFocusPainted(false);
    this.refreshButton.setText(LocalizedStrings.getString("drill.OpenFileDialog.12"));
    this.refreshButton.addActionListener(new RefreshListener(this));

    // Selection changes drive setSelectedName and the status tip, and the mouse listener catches
    // the double-clicks that open an entry.
    fileList.setModel(listModel);
    fileList.setFont(DisplayUtil.plainFont(11));
    fileList.addListSelectionListener(new FileSelectionListener(this));
    fileList.addMouseListener(new FileListClickListener(this));
    this.listScroll.getViewport().setView(fileList);

    drillsOnlyRadio.setFont(DisplayUtil.plainFont(11));
    drillsOnlyRadio.setFixedWidth(150);
    drillsOnlyRadio.setFocusPainted(false);
    drillsOnlyRadio.setText(LocalizedStrings.getString("drill.OpenFileDialog.40"));
    drillsOnlyRadio.addItemListener(new DrillFilterListener(this));

    allFilesRadio.setFont(DisplayUtil.plainFont(11));
    allFilesRadio.setFixedWidth(150);
    allFilesRadio.setFocusPainted(false);
    allFilesRadio.setText(LocalizedStrings.getString("drill.OpenFileDialog.42"));
    allFilesRadio.addItemListener(new AllFilesListener(this));

    // Grouping makes the two filter buttons exclusive, so a switch fires the deselected button's
    // listener as well as the selected one's, and refreshList runs twice per switch.
    modeGroup.add(drillsOnlyRadio);
    modeGroup.add(allFilesRadio);

    saveCheckBox.setFont(DisplayUtil.plainFont(11));
    saveCheckBox.setText(LocalizedStrings.getString("drill.OpenFileDialog.13"));
    
    betaUpdateCheckBox.setFont(DisplayUtil.plainFont(11));
    betaUpdateCheckBox.setText("Update From Beta 5");
    
    convertTabsCheckBox.setFont(DisplayUtil.plainFont(11));
    convertTabsCheckBox.setText("Convert New Tab Length");

    pathField.setFont(DisplayUtil.plainFont(11));
    // pathField mirrors the folder or production being listed, and nameField holds the entry
    // chosen from the list or the browse dialog.
    pathField.setEditable(false);

    nameField.setFont(DisplayUtil.plainFont(11));
    nameField.setEditable(false);

    statusLabel.setFont(new Font("Dialog", Font.ITALIC, DisplayUtil.scaleInt(11)));
    statusLabel.setBorder(BorderFactory.createEmptyBorder(0, 65, 0, 0));
    // A single space instead of empty text keeps the label's height reserved in the layout.
    statusLabel.setText(" ");

    titleLabel.setHorizontalAlignment(SwingConstants.LEFT);
    titleLabel.setFont(DisplayUtil.boldFont(11));
    titleLabel.setText(LocalizedStrings.getString("drill.OpenFileDialog.22"));

    pathLabel.setHorizontalAlignment(SwingConstants.LEFT);
    pathLabel.setFont(DisplayUtil.boldFont(11));
    pathLabel.setText(LocalizedStrings.getString("drill.OpenFileDialog.24"));

    filterLabel.setWidth(50);
    filterLabel.setHorizontalAlignment(SwingConstants.LEFT);
    filterLabel.setFont(DisplayUtil.boldFont(11));
    filterLabel.setText(LocalizedStrings.getString("drill.OpenFileDialog.38"));

    infoPanel.setLayout(new BoxLayout2());
    infoPanel.add(this.pathLabel);
    infoPanel.add(this.nameField);

    eastPanel.setBackground(DisplayUtil.getBackgroundColorAlt());
    eastPanel.setBorder(BorderFactory.createLoweredBevelBorder());
    eastPanel.setPreferredSize(DisplayUtil.scaleDimension(200, 135));
    eastPanel.setLayout(listLayout);
    eastPanel.add(this.drillsButton);
    eastPanel.add(this.desktopButton);
    eastPanel.add(refreshButton);
    eastPanel.add(this.documentsButton);
    eastPanel.add(this.lastFolderButton);
    eastPanel.add(this.upButton);
    eastPanel.add(this.saveCheckBox);

    listPanel.setLayout(new BorderLayout());
    listPanel.setBorder(BorderFactory.createLoweredBevelBorder());
    listPanel.add(this.listScroll, BorderLayout.CENTER);

    optionsPanel.setLayout(new BoxLayout2());
    optionsPanel.add(this.filterLabel);
    optionsPanel.add(this.drillsOnlyRadio);
    optionsPanel.add(this.allFilesRadio);

    topPanel.setLayout(new BoxLayout2());
    topPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
    topPanel.add(titleLabel);
    topPanel.add(this.pathField);
    topPanel.add(this.browseButton);

    centerPanel.setLayout(new BorderLayout());
    centerPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    centerPanel.add(eastPanel, BorderLayout.EAST);
    centerPanel.add(listPanel, BorderLayout.CENTER);
    centerPanel.add(optionsPanel, BorderLayout.SOUTH);

    bottomPanel.setLayout(mainLayout);
    bottomPanel.add(infoPanel);
    bottomPanel.add(statusLabel);

    buttonPanel.setLayout(buttonLayout);
    buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
    buttonPanel.add(openButton);
    buttonPanel.add(cancelButton);

    southPanel.setLayout(new BorderLayout());
    southPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    southPanel.setPreferredSize(DisplayUtil.scaleDimension(500, 80));
    southPanel.add(bottomPanel, BorderLayout.CENTER);
    southPanel.add(buttonPanel, BorderLayout.EAST);

    // Assembles the window: the path row on top; the file list in the center, with the navigation
    // column to its east and the filter row below; and the name, status and Open/Cancel buttons at
    // the bottom.
    contentPanel.setBackground(DisplayUtil.getBackgroundColor());
    contentPanel.setLayout(new BorderLayout());
    contentPanel.add(topPanel, BorderLayout.NORTH);
    contentPanel.add(centerPanel, BorderLayout.CENTER);
    contentPanel.add(southPanel, BorderLayout.SOUTH);

    this.setSize(DisplayUtil.scaleDimension(600, 500));
    this.getContentPane().add(contentPanel);

  }

  /**
   * Refresh the dialog to reflect any changes in displayed folder contents.
   */
  private void refreshList() {
    // Rebuilds listModel from either the open production or the current folder and sets the title
    // to match; every handler that changes folder, filter or production calls it afterwards.
    String path, fileName;

    // List contents of currently loaded drill (if active)
    if (drill != null) {
      // Production entries are listed by name only, and getSelectedPath later maps a chosen name
      // back through drill.indexOfFile.
      String[] drillFiles = drill.getFileList();

      // Reset list (leaving only parent entry), add all contents
      listModel.clear();
      listModel.addElement(parentEntry);
      for (int i = 0; i < drillFiles.length; i++) {
        listModel.addElement(drillFiles[i]);
      }

      // Enable navigation back out of the production
      upButton.setEnabled(true);
      drillsButton.setEnabled(true);
      // The title is a localized prefix, then the production's display name taken from pathField
      // (which openDrill set to the production path plus a separator), then a closing quote and
      // period.
      this.setTitle(LocalizedStrings.getString("drill.OpenFileDialog.43")
          + FileUtil.getDisplayName(pathField.getText()) + "\".");
    }

    // List contents of current folder if no drill is loaded
    else {
      statusLabel.setText(" ");
      // The folder comes from the session's recent "Drill" path, with the drills folder passed as
      // the default, and pathField is overwritten with it; handlers therefore change folder by
      // storing the path first, not by editing pathField.
      path = session.getSessionState().getRecentPath("Drill",
          resources.getDrillsDir());
      pathField.setText(path);
      listModel.clear();
      // Entry names are relative to path, and child paths are built as path + name, so the stored
      // path must end with a separator; onParentDir and onOpen store it that way.
      String[] fileList = FileUtil.listEntries(path).toArray(new String[0]);

      // drillsButton follows upButton, and the parent entry is listed only when upButton is
      // enabled; once set during production browsing, both stay enabled.
      drillsButton.setEnabled(upButton.isEnabled());
      if (this.allFilesRadio.isSelected()) {
        this.setTitle(LocalizedStrings.getString("drill.OpenFileDialog.47"));
      } else
        this.setTitle(profile.hasFlag(LicenseManager.FLAG_GAME) ? LocalizedStrings
            .getString("drill.OpenFileDialog.15") : LocalizedStrings
            .getString("drill.OpenFileDialog.48"));

      // Fill list with directories and matching files
      if (upButton.isEnabled()) {
        listModel.addElement(parentEntry);
      }
      for (int i = 0; i < fileList.length; i++) {
        // The lowercased name is used for the extension checks; the original name is what gets
        // added to the list and tested as a folder.
        fileName = fileList[i].toLowerCase();

        // Check for drill file extensions
        if (this.drillsOnlyRadio.isSelected()) {
          // In drills-only mode a file is listed when its lowercased name ends with one of the
          // five accepted extensions: "Show.3DZ" is tested as "show.3dz", matches, and is added as
          // "Show.3DZ".
          if (FileUtil.hasExtension(fileName, ".3dj")) {
            listModel.addElement(fileList[i]);
          }
          if (FileUtil.hasExtension(fileName, ".3dz")) {
            listModel.addElement(fileList[i]);
          }
          if (FileUtil.hasExtension(fileName, ".3dg")) {
            listModel.addElement(fileList[i]);
          }
          if (FileUtil.hasExtension(fileName,
              ".prod")) {
            listModel.addElement(fileList[i]);
          }
          if (FileUtil.hasExtension(fileName, ".3ds")) {
            listModel.addElement(fileList[i]);
          }
        } else { // (this.allFilesRadio.isSelected())
          if (FileUtil.hasExtension(fileName,
              ".prod")) {
            listModel.addElement(fileList[i]);
          }
        }

        // Add directory for inspection regardless of settings
        if (FileUtil.isDirectory(path + fileList[i])) {
          listModel.addElement(fileList[i]);
        }
      }
    }
  }

  /**
   * Browse for an existing file.
   * 
   * @return Name of selected file
   */
  private String browseFile() {
    // Show file browser dialog
    FileDialog browseDialog = new FileDialog(DisplayUtil.getMainFrame(),
        LocalizedStrings.getString("drill.OpenFileDialog.49"),
        FileDialog.LOAD);
    // The same filter limits what the native dialog shows, and the returned name is checked again
    // below with accept(null, name), independent of its folder.
    OpenFileFilter filter = new OpenFileFilter(this);
    browseDialog.setFilenameFilter(filter);
    browseDialog.setDirectory(this.session.getSessionState().getRecentPath("Drill",
        resources.getDrillsDir()));
    // Blocks until the user closes the native dialog, since a FileDialog is modal.
    browseDialog.setVisible(true);

    // Cancel if nothing selected by user
    String fileName = browseDialog.getFile();
    if (fileName == null)
      return null;

    // Filter based on extension
    if (!filter.accept(null, fileName)) {
      // A rejected name shows the filter's description as the message and yields null, which
      // clears nameField in onBrowse.
      MessageDialog.showInfo(DisplayUtil.getMainFrame(),
          filter.getDescription());
      return null;
    }
    String dir = browseDialog.getDirectory();

    // Open the production if one was selected
    if (FileUtil.hasExtension(fileName, ".prod")) {
      // A production is opened in place: openDrill sets drill and pathField and lists its
      // contents, or leaves drill null on failure.
      openDrill(dir + fileName);
    }

    // Reflect production selection status after browsing files
    if (!FileUtil.hasExtension(fileName, ".prod")) {
      drill = null;
    }

    // Confirm selected file exists
    if (FileUtil.isExistingFile(dir + fileName) == false) {
      // A missing file yields null without storing its folder, so the folder listing stays where
      // it was.
      return null;
    }

    // Remember the directory and accept the selected file
    this.session.getSessionState().setRecentPath("Drill", dir);
    return fileName;
  }

  /**
   * Check if the selected path lies within the application root.
   * 
   * @return True if inside the application root directory
   */
  private boolean isInsideRoot() {
    // A case-insensitive prefix test: with root "C:\App\Lib", the selection "c:\app\lib\x.3dj"
    // counts as inside. getSelectedPath resolves through drill when one is open.
    String selectedPath = getSelectedPath();
    String rootPath = session.getProfile().getAppRootLib();

    return selectedPath.toLowerCase()
        .startsWith(rootPath.toLowerCase());
  }

  /**
   * Open a production.
   * 
   * @param path Path to the desired production
   * @return True if opened successfully
   */

  private boolean openDrill(String path) {
    try {
      // Any exception from constructing or building the production lands in the catch, which shows
      // an error and clears drill so later refreshes list the folder again.
      drill = new Production(path, resources.getTempDir());
      drill.build((ScalableLabel) null, true);
      // The trailing separator lets names be appended and makes onParentDir's getParent land on
      // the folder holding the production: "/d/show.prod/" gives "/d".
      pathField.setText(path + File.separator);
      this.refreshList();
      return true;
    } catch (Exception e) {
      MessageDialog.showMessage(DisplayUtil.getMainFrame(),
          LocalizedStrings.getString("drill.OpenFileDialog.52"),
          LocalizedStrings.getString("drill.OpenFileDialog.53"),
          JOptionPane.ERROR_MESSAGE);
      drill = null;
      return false;
    }
  }

  /**
   * Programmatically update fields and buttons related to the selected entry.
   * 
   * @param name Name of selected entry item
   */

  private void setSelectedName(String name) {
    // Highlight and display the selected filename
    if (name == null)
      name = "";
    // A null name, as from a cancelled browse or an empty list selection, is shown as empty text
    // and leaves Open disabled.
    nameField.setText(name);

    // Enable opening only for a non-empty, non-default name
    boolean valid = (name.length() > 0)
        && (name.equalsIgnoreCase("untitled") == false);
    // Open is enabled only for a non-empty name other than "untitled" in any letter case:
    // "Untitled" disables it, and "show.3dj" enables it.
    openButton.setEnabled(valid);
  }

  // ********************************************************************
  // BUTTON HANDLERS
  // ********************************************************************

  /**
   * Event processor for file browser, answers selected file.
   */
  void onBrowse(ActionEvent event) {
    // Update form with valid selection (else null)
    setSelectedName(browseFile());

    // Refresh list & identify selected file
    refreshList();
    // Selects the browsed name in the refreshed list and scrolls to it; if no entry matches, the
    // selection is cleared, which runs onSelectionChanged with a null value.
    fileList.setSelectedValue(nameField.getText(), true);
  }

  /**
   * Event processor for cancellation of this dialog.
   */
  void onCancel(ActionEvent event) {
    // Clears the production and both result flags before hiding, so the caller sees an
    // unconfirmed, writable result and hasDrill returns false.
    drill = null;
    confirmed = false;
    readOnly = false;
    setVisible(false);
  }

  /**
   * Event processor for confirmation of the selected file.
   */
  final void onOpen(ActionEvent event) {
    // Retrieve current selection
    String filename = nameField.getText();

    // Trigger changes for selected parent entry
    if (filename.compareTo(parentEntry) == 0) {
      // The parent row leaves any production and clicks Up, so going up runs the listener
      // registered on upButton in initComponents.
      drill = null;
      upButton.doClick();
      return;
    }

    // Open production if selected
    if (FileUtil.hasExtension(filename, ".prod")) {
      // Choosing a production lists its contents instead of closing, and the dialog stays open for
      // a file inside it.
      openDrill(pathField.getText() + filename);
      return;
    }

    // Change directories if necessary
    if (FileUtil.hasExtension(filename, ".pkg") == false
        && FileUtil.isDirectory(pathField.getText() + filename)) {
      // Folders whose names lack .pkg are entered: "show" under "/d/" stores "/d/show/" as the
      // recent path before refreshList reads it back; a .pkg folder falls through and is confirmed
      // like a file.
      drill = null;
      pathField.setText((pathField.getText()) + filename + File.separator);
      this.session.getSessionState().setRecentPath("Drill", pathField.getText());
      refreshList();
      return;
    }

    // Notify when the selection lies inside the application root
    if (isInsideRoot()) {
      // A selection inside the application root clears drill and shows a notice, but the dialog
      // still confirms below.
      drill = null;
      MessageDialog.showInfo(DisplayUtil.getMainFrame(),
          LocalizedStrings.getString("drill.OpenFileDialog.56")
              + LocalizedStrings.getString("drill.OpenFileDialog.57"));
    }
    // Confirming records the read-only choice from saveCheckBox and hides the dialog, which
    // returns control to whoever called setVisible(true).
    confirmed = true;
    readOnly = saveCheckBox.isSelected();
    setVisible(false);
  }

  /**
   * Event processor for user directory in the navigation list.
   */
  final void onUserDir(ActionEvent event) {
    // Each navigation handler clears drill first and then stores a folder as the recent "Drill"
    // path for refreshList to read; without the reset, the production would keep being listed.
    drill = null;
    this.session.getSessionState().setRecentPath("Drill",
        this.session.getProfile().getUserDesktopPath());
    refreshList();
  }

  /**
   * Event processor for root directory in the navigation list.
   */
  final void onRootDir(ActionEvent event) {
    drill = null;
    this.session.getSessionState().setRecentPath("Drill",
        this.session.getProfile().getDocumentsPath());
    refreshList();
  }

  /**
   * Event processor for last directory in the navigation list.
   */
  final void onLastDir(ActionEvent event) {
    drill = null;
    this.session.getSessionState().setRecentPath("Drill",
        this.session.getSessionState().getRecentPath("Drill", this.session.getProfile().getDrillsDir()));
    refreshList();
  }

  /**
   * Event processor for working directory in the navigation list.
   */
  final void onWorkDir(ActionEvent event) {
    drill = null;
    // The working folder is the one shown (Refresh re-reads it), as refreshList reads it.
    this.session.getSessionState().setRecentPath("Drill",
        this.session.getSessionState().getRecentPath("Drill", resources.getDrillsDir()));
    refreshList();
  }

  /**
   * Event processor for parent directory in the navigation list.
   */
  final void onParentDir(ActionEvent event) {
    drill = null;
    String fullName = pathField.getText();
    // Uses the parent of the shown path: "/d/show/" gives "/d", which is stored as "/d/". A root
    // path has no parent, so the method returns without refreshing.
    String parentName = new File(fullName).getParent();
    if (parentName == null)
      return; // at root
    this.session.getSessionState().setRecentPath("Drill",
        parentName + File.separator);
    refreshList();
  }

  /**
   * Event processor for drills directory in the navigation list.
   */
  final void onStartDir(ActionEvent event) {
    drill = null;
    this.session.getSessionState().setRecentPath("Drill",
        resources.getDrillsDir());
    refreshList();
  }

  // ********************************************************************
  // LISTENERS
  // ********************************************************************

  /**
   * Event processor for file selection changes.
   */
  void onSelectionChanged(ListSelectionEvent event) {
    // Apply newly selected entry
    String selectedName = (String) fileList.getSelectedValue();
    // Updates nameField and Open first, then picks a status tip from the first matching extension,
    // falling back to a folder tip or to no text.
    setSelectedName(selectedName);

    // Show tips for selected item
    if (FileUtil.hasExtension(selectedName,
        ".3dj")) {
      statusLabel.setText(LocalizedStrings.getString("drill.OpenFileDialog.61"));
    } else if (FileUtil.hasExtension(selectedName,
        ".3dz")) {
      statusLabel.setText(LocalizedStrings.getString("drill.OpenFileDialog.62"));
    } else if (FileUtil.hasExtension(selectedName,
        ".3dg")) {
        statusLabel.setText(LocalizedStrings.getString("drill.OpenFileDialog.17"));
    } else if (FileUtil.hasExtension(selectedName,
        ".prod")) {
      statusLabel.setText(LocalizedStrings.getString("drill.OpenFileDialog.63"));
    } else if (FileUtil.hasExtension(selectedName,
        ".3ds")) {
      statusLabel.setText(LocalizedStrings.getString("drill.NewSketchDialog.3"));
    } else {
      if (FileUtil
          .isDirectory((pathField.getText()) + selectedName)) {
        statusLabel.setText(LocalizedStrings.getString("drill.OpenFileDialog.64"));
      } else {
        statusLabel.setText("");
      }
    }
  }

  /**
   * Event processor for file list clicks.
   */
  void onListClick(MouseEvent event) {
    // Only a double-click acts: it re-applies the current selection and then clicks Open when
    // enabled, so a folder is entered, a production is listed, or a file confirms the dialog.
    if (event.getClickCount() == 2) {
      onSelectionChanged((ListSelectionEvent) null);
      if (openButton.isEnabled())
        openButton.doClick();
    }
  }

  /**
   * Event processor for Drills-only filter changes.
   */
  void onDrillFilterChanged(ItemEvent event) {
    this.setTitle(LocalizedStrings.getString("drill.OpenFileDialog.67"));
    // refreshList reads the two filter buttons directly, so whether the event is a selection or a
    // deselection does not matter.
    refreshList();
  }

  /**
   * Event processor for showing all files filter changes.
   */
  void onAllFilesChanged(ItemEvent event) {
    this.setTitle(LocalizedStrings.getString("drill.OpenFileDialog.68"));
    refreshList();
  }

  /**
   * Event processor for re-activating the dialog.
   */
  void onWindowActivated(WindowEvent event) {
    // Re-reads the listing on every activation, so files changed while another window had focus
    // appear in the list.
    refreshList();
  }

  // ********************************************************************
  // DATA ACCESS
  // ********************************************************************

  /**
   * Determine whether the dialog was confirmed.
   * 
   * @return True if confirmed, false if canceled
   */
  public boolean isConfirmed() {
    return confirmed;
  }

  /**
   * Check whether the file was opened read-only.
   * 
   * @return True when protected from local changes
   */
  public boolean isReadOnly() {
    return readOnly;
  }

  /**
   * Retrieve the full path of the selected file.
   * 
   * @return Full path of the selected file
   */
  public String getSelectedPath() {
    // Inside a production, the name is resolved by its index in drill; otherwise the path is
    // pathField plus nameField, for example "/d/" + "show.3dj" = "/d/show.3dj".
    return this.drill != null ? this.drill.getFullPath(drill
        .indexOfFile(nameField.getText())) : pathField.getText()
        + nameField.getText();
  }

  /**
   * Determine whether an active production has been selected.
   * 
   * @return True if one has been chosen
   */
  public boolean hasDrill() {
    return getDrill() != null;
  }

  /**
   * Retrieve the current production.
   * 
   * @return Current instance of the selected production
   */
  public Production getDrill() {
    return this.drill;
  }

  /**
   * Retrieve the current update setting for support from beta versions.
   * 
   * @return True for updating support from beta 5
   */
  public boolean isBetaUpdate() {
    return betaUpdateCheckBox.isSelected();
  }

  /**
   * Retrieve the current setting for converting tab lengths.
   * 
   * @return True for converting to the new tab length
   */
  public boolean isConvertTabs() {
    return convertTabsCheckBox.isSelected();
  }
}
