/*
 * Offers a modal dialog for choosing the folder, name and format under which a drill is saved, and
 * the options that go into an archive save. The constructor builds the controls, then loadState
 * fills them from the document and the saved settings. refreshState and refreshFileList keep the
 * list, the option boxes and the name field in step with the radio buttons and the current folder.
 * The current folder is the "Drill" recent path in the session settings, which changeDirectory and
 * chooseFile write and refreshFileList copies into pathField. onSave or onCancel hides the dialog,
 * which returns control to the caller; the caller then reads isConfirmed, getSavePath, the option
 * getters and getFormatCode.
 */
package app.drill2;

import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.VerticalFlowLayout;

import app.core.DisplayUtil;
import app.core.LicenseManager;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.core.ViewPreferences;
import R.MessageDialog;
import app.drill.Drill;
import app.drill.DrillPackage;
import app.ui.ScaledButton;
import app.ui.ScaledLabel;
import app.ui.ScaledToggleButton;
import app.ui.SizedPanel;
import app.ui.StyledTextField;
import app.util.FileUtil;
import app.util.Utils;
import app.widgets.NoFocusRadioButton;
import app.widgets.StringComboBox;

import java.awt.BorderLayout;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;

public class SaveFileDialog2 extends JDialog
{
   MainController mainController;
   private ViewPreferences settings;
   private Drill document;
   private LicenseManager mode;

   /**
    * Set true only by onSave after any overwrite prompt is answered Yes; onCancel resets it, and
    * closing the window leaves it false.
    */
   private boolean confirmed = false;
   /**
    * True when the document already has sheet info (a package); loadState then takes the option
    * boxes from that package instead of from the saved settings.
    */
   private boolean archived = false;

   ImageIcon folderIcon;
   ImageIcon docIcon;
   ImageIcon archiveIcon;
   ImageIcon upIcon;
   /**
    * Text of the list row that stands for the parent folder; it is added as row 0 only when the up
    * button is enabled.
    */
   String parentLabel;
   /**
    * The recent "Drill" folder as it was when the dialog opened; onCancel hands it back to the
    * settings so browsing in a cancelled dialog is discarded.
    */
   private String defaultFolder;
   /**
    * Name field text right after loadState; isOverwriting compares against it to tell whether the
    * user renamed the drill.
    */
   private String initialName = "";

   private static final int BUTTON_WIDTH = 100;

   private final VerticalFlowLayout sideLayout = new VerticalFlowLayout();
   private final VerticalFlowLayout topLayout = new VerticalFlowLayout();
   private final VerticalFlowLayout checksLayout = new VerticalFlowLayout();
   private final ButtonGroup formatGroup = new ButtonGroup();

   private final JScrollPane listScroll = new JScrollPane();
   private final JList fileList = new JList();
   private final ScaledLabel pathLabel = new ScaledLabel();
   private final ScaledLabel typeLabel = new ScaledLabel();
   private final ScaledLabel dateLabel = new ScaledLabel();
   private final ScaledLabel filterLabel = new ScaledLabel();
   private final ScaledToggleButton cancelButton = new ScaledToggleButton();
   final ScaledToggleButton saveButton = new ScaledToggleButton();
   private final ScaledToggleButton browseButton = new ScaledToggleButton();
   private final ScaledToggleButton moreButton = new ScaledToggleButton();
   private final ScaledToggleButton homeButton = new ScaledToggleButton();
   private final ScaledToggleButton upButton = new ScaledToggleButton();
   private final ScaledToggleButton versionsButton = new ScaledToggleButton();

   final StyledTextField pathField = new StyledTextField();
   final StyledTextField nameField = new StyledTextField();
   private final ScaledButton figurinesBox = new ScaledButton();
   private final ScaledButton audioBox = new ScaledButton();
   private final ScaledButton propsBox = new ScaledButton();
   private final ScaledButton floorCoverBox = new ScaledButton();
   final ScaledButton archiveBox = new ScaledButton();
   private final ScaledButton attachmentsBox = new ScaledButton();
   private final ScaledButton fabricBox = new ScaledButton();
   private final ScaledButton surfaceBox = new ScaledButton();
   private final ScaledButton groundBox = new ScaledButton();
   private final ScaledButton overwriteBox = new ScaledButton();
   private final NoFocusRadioButton archiveRadio = new NoFocusRadioButton();
   private final NoFocusRadioButton drillRadio = new NoFocusRadioButton();
   private final StringComboBox formatCombo = new StringComboBox();

   private final SizedPanel contentPanel = new SizedPanel();
   private final SizedPanel optionsPanel = new SizedPanel();
   private final SizedPanel navPanel = new SizedPanel();
   private final SizedPanel bottomPanel = new SizedPanel();
   private final SizedPanel actionPanel = new SizedPanel();
   private final SizedPanel fieldsPanel = new SizedPanel();
   private final SizedPanel rightPanel = new SizedPanel();
   private final SizedPanel mainPanel = new SizedPanel();
   private final SizedPanel topPanel = new SizedPanel();
   private final SizedPanel checksPanel = new SizedPanel();
   private final SizedPanel listPanel = new SizedPanel();
   private final SizedPanel filterPanel = new SizedPanel();


   /**
    * Read by the caller after the modal dialog returns; it is false unless Save completed.
    */
   public boolean isConfirmed()
   {
      return confirmed;
   }

   /**
    * The option getters report the checkbox states whether or not the boxes are enabled, so
    * callers should also check isArchiveFormat.
    */
   public boolean isAudioSelected() { return audioBox.isSelected(); }
   public boolean isPropsSelected() { return propsBox.isSelected(); }
   public boolean isFloorCoverSelected() { return floorCoverBox.isSelected(); }
   public boolean isFigurinesSelected() { return figurinesBox.isSelected(); }
   public boolean isFabricSelected() { return fabricBox.isSelected(); }
   public boolean isSurfaceSelected() { return surfaceBox.isSelected(); }
   public boolean isGroundSelected() { return groundBox.isSelected(); }
   public boolean isAttachmentsSelected() { return attachmentsBox.isSelected(); }
   public boolean isArchiveFormat() { return archiveRadio.isSelected(); }


   //--------------------------------------------------------------------------
   // SaveFileDialog2
   //--------------------------------------------------------------------------
   
   public SaveFileDialog2(Frame frame, MainController mainController, Drill document)
   {
      // The title depends on the game flag. Because the dialog is modal, showing it blocks the
      // caller until onSave or onCancel hides it. Any exception in the body is printed and
      // swallowed, leaving the dialog built only as far as it got.
      super(frame, mainController.getGameWindow().hasFlag(LicenseManager.FLAG_GAME)?
                     LocalizedStrings.getString("drill.SaveFileDialog.25"):
                     LocalizedStrings.getString("drill.SaveFileDialog.3"), true);
      try
      {
         this.mainController = mainController;
         this.document = document;
         settings = mainController.getSessionState();
         mode = mainController.getGameWindow();
         // hasSheetInfo must be read before loadState runs, since loadState branches on archived.
         archived = document.hasSheetInfo();
         defaultFolder = settings.getRecentPath("Drill",  mainController.getProfile().getDrillsDir());
         // Each icon is scaled to a width of round(20 * scale * 0.75) with height -1, which keeps
         // the image's aspect ratio; a scale of 2.0 gives 30 pixels.
         float scale = DisplayUtil.limitScale(2.5f);
         parentLabel = LocalizedStrings.getString("drill.SaveFileDialog.0");
         Image folderImage = Toolkit.getDefaultToolkit().getImage(mainController.getProfile().resolveImagePath(DisplayUtil.isDarkTheme() ? "folder.dark.png" : "folder.png"));
         folderIcon = new ImageIcon(folderImage.getScaledInstance((int)Math.round(20*scale*.75), -1, Image.SCALE_SMOOTH));
         Image docImage = Toolkit.getDefaultToolkit().getImage(mainController.getProfile().resolveImagePath(DisplayUtil.isDarkTheme() ? "doc.dark.png" : "doc.png"));
         docIcon = new ImageIcon(docImage.getScaledInstance((int)Math.round(20*scale*.75), -1, Image.SCALE_SMOOTH));
         Image archiveImage = Toolkit.getDefaultToolkit().getImage(mainController.getProfile().resolveImagePath(DisplayUtil.isDarkTheme() ? "archive.dark.png" : "archive.png"));
         archiveIcon = new ImageIcon(archiveImage.getScaledInstance((int)Math.round(20*scale*.75), -1, Image.SCALE_SMOOTH));
         Image upImage = Toolkit.getDefaultToolkit().getImage(mainController.getProfile().resolveImagePath(DisplayUtil.isDarkTheme() ? "upFolder.dark.png" : "upFolder.png"));
         upIcon = new ImageIcon(upImage.getScaledInstance((int)Math.round(20*scale*.75), -1, Image.SCALE_SMOOTH));
         // The controls must exist before loadState, which sets their state and fills formatCombo.
         buildControls();
         setDefaultCloseOperation(DISPOSE_ON_CLOSE);
         Utils.installButtons(getRootPane(), saveButton, cancelButton);
         mainController.getDisplay();
         DisplayUtil.centerDialog(this);
         loadState();
         // loadState already refreshes the list through refreshState; this second pass lists the
         // same recent folder again.
         refreshFileList();
         addWindowListener(new FocusOnOpenListener(this));
      }
      catch (Exception exception)
      {
         exception.printStackTrace();
      }
   }


   //--------------------------------------------------------------------------
   // buildControls
   //--------------------------------------------------------------------------

   private void buildControls()
   {
      // Builds and lays out every control once. Save starts disabled and is enabled only when
      // setNameText or onBrowse sees a usable name. The path row sits at the top, the file list in
      // the centre with navigation and format options to its right, and the name field and action
      // buttons at the bottom. Each listener receives this dialog.
      listScroll.getViewport().add(fileList);
      if (Utils.isMac())
         setAlwaysOnTop(true);

      //-- Cancel Button

      cancelButton.setFont(DisplayUtil.plainFont(11));
      cancelButton.setText(LocalizedStrings.getString("drill.SaveFileDialog.9"));
      cancelButton.addActionListener(new SaveCancelListener(this));

      //-- Save Button

      saveButton.setEnabled(false);
      saveButton.setFont(DisplayUtil.plainFont(11));
      saveButton.setText(LocalizedStrings.getString("drill.SaveFileDialog.11"));
      saveButton.addActionListener(new ConfirmListener(this));

      //-- Browse Button

      browseButton.setFont(DisplayUtil.plainFont(10));
      browseButton.setFixedWidth(BUTTON_WIDTH);
      browseButton.setText(LocalizedStrings.getString("drill.SaveFileDialog.13"));
      browseButton.addActionListener(new ClickListener(this));

      //-- Home Button

      homeButton.setFont(DisplayUtil.plainFont(10));
      homeButton.setText(LocalizedStrings.getString("drill.SaveFileDialog.20"));
      homeButton.addActionListener(new HomeListener(this));

      //-- Options More Button

      moreButton.setFont(DisplayUtil.plainFont(10));
      moreButton.setText(LocalizedStrings.getString("drill.SaveFileDialog.34"));
      moreButton.addActionListener(new OptionsListener(this));

      //-- Up Button

      upButton.setFont(DisplayUtil.plainFont(10));
      upButton.setText(LocalizedStrings.getString("drill.SaveFileDialog.0"));
      upButton.addActionListener(new ParentListener(this));

      //-- Open Button

      versionsButton.setFont(DisplayUtil.plainFont(11));
      versionsButton.setText(LocalizedStrings.getString("drill.SaveFileDialog.52"));
      versionsButton.setFixedWidth(200);
      versionsButton.addActionListener(new VersionCompatibilityListener(this));

      //-- File List

      fileList.setCellRenderer(new FileListCellRenderer(this));
      fileList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      fileList.setFont(DisplayUtil.plainFont(11));
      fileList.addMouseListener(new ListClickHandler(this));
      fileList.addListSelectionListener(new ListChangeListener(this));

      //-- File Name

      nameField.setFont(DisplayUtil.plainFont(11));
      nameField.addKeyListener(new NameValidator(this));

      //-- Path Field

      pathField.setFont(DisplayUtil.plainFont(11));
      // The path cannot be typed; it changes only through list navigation, the up and home
      // buttons, or Browse.
      pathField.setEditable(false);
      pathField.setCellWidth(350);

      //-- Format Selection

      formatCombo.addItemListener(new ItemChangeListener(this));

      //-- Archive Radio

      formatGroup.add(archiveRadio);
      archiveRadio.setFont(DisplayUtil.plainFont(11));
      archiveRadio.setText(mode.hasFlag(LicenseManager.FLAG_GAME)?
                            LocalizedStrings.getString("drill.SaveFileDialog.29"):
                            LocalizedStrings.getString("drill.SaveFileDialog.30"));
      archiveRadio.addActionListener(new RefreshListener2(this));

      //-- Drill Radio

      formatGroup.add(drillRadio);
      drillRadio.setFont(DisplayUtil.plainFont(11));
      drillRadio.setText(LocalizedStrings.getString("drill.SaveFileDialog.32"));
      drillRadio.addActionListener(new ArchiveToggleListener(this));

      //-- Path Label

      pathLabel.setFont(DisplayUtil.plainFont(11));
      pathLabel.setText(LocalizedStrings.getString("drill.SaveFileDialog.15"));

      //-- Type Label

      typeLabel.setHorizontalAlignment(SwingConstants.LEFT);
      typeLabel.setFont(DisplayUtil.plainFont(11));
      typeLabel.setText(LocalizedStrings.getString("drill.SaveFileDialog.17"));

      //-- Date Label

      dateLabel.setHorizontalAlignment(SwingConstants.LEFT);
      dateLabel.setFont(DisplayUtil.plainFont(11));
      dateLabel.setText(LocalizedStrings.getString("drill.SaveFileDialog.37"));

      //-- Filter Label

      filterLabel.setHorizontalAlignment(SwingConstants.LEFT);
      filterLabel.setFont(DisplayUtil.plainFont(11));
      filterLabel.setWidth(130);
      filterLabel.setText(LocalizedStrings.getString("drill.SaveFileDialog.44"));

      //-- Archive Box

      archiveBox.setEnabled(false);
      archiveBox.setFont(DisplayUtil.plainFont(11));
      archiveBox.setSelected(true);
      archiveBox.setText(LocalizedStrings.getString("drill.SaveFileDialog.28"));
      archiveBox.addActionListener(new OptionSelectListener(this));

      //-- Overwrite Box

      overwriteBox.setFont(DisplayUtil.plainFont(11));
      overwriteBox.setText(LocalizedStrings.getString("drill.SaveFileDialog.33"));
      overwriteBox.addActionListener(new OverwriteListener(this));

      //-- Attachment Box

      attachmentsBox.setEnabled(false);
      attachmentsBox.setFont(DisplayUtil.plainFont(11));
      attachmentsBox.setSelected(false);
      attachmentsBox.setText(LocalizedStrings.getString("drill.SaveFileDialog.35"));
      attachmentsBox.addActionListener(new AttachmentsListener(this));

      //-- Audio Box

      audioBox.setEnabled(false);
      audioBox.setFont(DisplayUtil.plainFont(11));
      audioBox.setText(LocalizedStrings.getString("drill.SaveFileDialog.22"));

      //-- Props Box

      propsBox.setEnabled(false);
      propsBox.setFont(DisplayUtil.plainFont(11));
      propsBox.setText(LocalizedStrings.getString("drill.SaveFileDialog.24"));

      //-- Floor Cover Box

      floorCoverBox.setEnabled(false);
      floorCoverBox.setFont(DisplayUtil.plainFont(11));
      floorCoverBox.setText(LocalizedStrings.getString("drill.SaveFileDialog.26"));

      //-- Figurines Box

      figurinesBox.setEnabled(false);
      figurinesBox.setFont(DisplayUtil.plainFont(11));
      figurinesBox.setText(LocalizedStrings.getString("drill.SaveFileDialog.42"));

      fabricBox.setFocusPainted(false);
      fabricBox.setFont(DisplayUtil.plainFont(11));
      fabricBox.setText(LocalizedStrings.getString("drill.SaveFileDialog.46"));

      surfaceBox.setFocusPainted(false);
      surfaceBox.setFont(DisplayUtil.plainFont(11));
      surfaceBox.setText(LocalizedStrings.getString("drill.SaveFileDialog.48"));

      groundBox.setFocusPainted(false);
      groundBox.setFont(DisplayUtil.plainFont(11));
      groundBox.setText(LocalizedStrings.getString("drill.SaveFileDialog.82"));

      //-- Format Combo

      formatCombo.setFont(DisplayUtil.plainFont(11));

      //-- Filter Panel

      filterPanel.setLayout(new BoxLayout2());
      filterPanel.add(filterLabel);
      filterPanel.add(formatCombo);
      filterPanel.add(versionsButton);

      //-- Options Panel

      optionsPanel.setBorder(BorderFactory.createLoweredBevelBorder());
      optionsPanel.setLayout(new VerticalFlowLayout());

      sideLayout.setAlignment(2);
      actionPanel.setLayout(sideLayout);
      actionPanel.add(saveButton);
      actionPanel.add(cancelButton);

      fieldsPanel.setLayout(new VerticalFlowLayout());
      fieldsPanel.add(typeLabel);
      fieldsPanel.add(nameField);
      fieldsPanel.add(overwriteBox);
      fieldsPanel.add(filterPanel);

      checksLayout.setHgap(15);
      checksLayout.setVgap(0);
      checksPanel.setBackground(DisplayUtil.getBackgroundColorAlt());
      checksPanel.setLayout(checksLayout);
      checksPanel.add(attachmentsBox);
      checksPanel.add(archiveBox);
      checksPanel.add(audioBox);
      checksPanel.add(propsBox);
      checksPanel.add(floorCoverBox);
      checksPanel.add(figurinesBox);
      checksPanel.add(fabricBox);
      checksPanel.add(surfaceBox);
      checksPanel.add(groundBox);

      optionsPanel.setBackground(DisplayUtil.getBackgroundColorAlt());
      optionsPanel.add(dateLabel);
      optionsPanel.add(archiveRadio);
      optionsPanel.add(checksPanel);
      optionsPanel.add(drillRadio);
      optionsPanel.add(moreButton);

      //-- Nav Panel

      topLayout.setVgap(10);
      navPanel.setBackground(DisplayUtil.getBackgroundColorAlt());
      navPanel.setBorder(BorderFactory.createLoweredBevelBorder());
      navPanel.setLayout(topLayout);
      navPanel.add(homeButton);
      navPanel.add(upButton);

      //-- Right Panel

      rightPanel.setBackground(DisplayUtil.getBackgroundColorAlt());
      rightPanel.setLayout(new BorderLayout());
      rightPanel.add(navPanel, BorderLayout.NORTH);
      rightPanel.add(optionsPanel, BorderLayout.CENTER);

      //-- List Panel

      listPanel.setLayout(new BorderLayout());
      listPanel.setBorder(BorderFactory.createLoweredBevelBorder());
      listPanel.add(listScroll, BorderLayout.CENTER);

      //-- Top Panel

      topPanel.setLayout(new BoxLayout2());
      topPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
      topPanel.add(pathLabel);
      topPanel.add(pathField);
      topPanel.add(browseButton);

      //-- Main Panel

      mainPanel.setLayout(new BorderLayout());
      mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
      mainPanel.add(rightPanel, BorderLayout.EAST);
      mainPanel.add(listPanel, BorderLayout.CENTER);

      //-- Bottom Panel

      bottomPanel.setLayout(new BorderLayout());
      bottomPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
      bottomPanel.add(actionPanel, BorderLayout.EAST);
      bottomPanel.add(fieldsPanel, BorderLayout.CENTER);

      //-- Content Panel

      contentPanel.setBackground(DisplayUtil.getBackgroundColor());
      contentPanel.setLayout(new BorderLayout());
      contentPanel.add(topPanel, BorderLayout.NORTH);
      contentPanel.add(mainPanel, BorderLayout.CENTER);
      contentPanel.add(bottomPanel, BorderLayout.SOUTH);

      setSize(DisplayUtil.scaleDimension(600, 600));
      getContentPane().add(contentPanel);
   }


   //----------------------------------------------------------------------
   // loadState
   //----------------------------------------------------------------------

   private void loadState()
   {
      // Hides the drill radio in game mode so only the archive format can be picked.
      if (mode.hasFlag(LicenseManager.FLAG_GAME))
      {
         drillRadio.setVisible(false);
         archiveRadio.setSelected(true);
         drillRadio.setSelected(false);
      }
      // These selections follow the package state, but archiveRadio is selected again further
      // down, and because both radios share formatGroup the archive format ends up chosen either
      // way.
      archiveRadio.setSelected(archived);
      drillRadio.setSelected(!archived);
      archiveBox.setEnabled(archived);
      audioBox.setEnabled(archived);
      propsBox.setEnabled(archived);
      floorCoverBox.setEnabled(archived);
      figurinesBox.setEnabled(archived);
      fabricBox.setEnabled(archived);
      surfaceBox.setEnabled(archived);
      groundBox.setEnabled(archived);
      attachmentsBox.setEnabled(archived? false : false);
      // The format filter row shows only when one of the interactive, professional or platinum
      // flags is set.
      boolean filterVisible = mode.hasFlag(LicenseManager.FLAG_INTERACTIVE) ||
                              mode.hasFlag(LicenseManager.FLAG_PROFESSIONAL) ||
                              mode.hasFlag(LicenseManager.FLAG_PLATINUM);
      filterPanel.setVisible(filterVisible);

      // Items are appended, so loadState must run only once or the combo would hold duplicates;
      // getFormatCode relies on this order.
      formatCombo.addItem(LocalizedStrings.getString("drill.SaveFileDialog.27"));
      formatCombo.addItem(LocalizedStrings.getString("drill.SaveFileDialog.23"));
      formatCombo.setSelectedIndex(0);
      String title = document.getTitle();
      // The overwrite option is hidden for a document whose title is null, empty or "untitled" in
      // any case.
      overwriteBox.setVisible(!(Utils.isNullOrEmpty(title) || title.equalsIgnoreCase("untitled")));
      // The box starts checked when the sketch data is disabled or its selection is not current.
      overwriteBox.setSelected(!document.getSketchData().isEnabled() ||
                                 !document.getSketchData().isSelectionCurrent());
      // Strips one known extension from the title, so "Show.3dz" becomes "Show" before the name is
      // shown.
      if (FileUtil.hasExtension(title, ".3dj")) title = FileUtil.removeExtension(title);
      if (FileUtil.hasExtension(title, ".3dz")) title = FileUtil.removeExtension(title);
      if (FileUtil.hasExtension(title, ".3dg")) title = FileUtil.removeExtension(title);
      setNameText(FileUtil.getFileName(title));
      // Captured after setNameText, so if the title names a folder in the current path this is the
      // empty string.
      initialName = nameField.getText();
      archiveRadio.setSelected(true);
      if (archived)
      {
         DrillPackage drillPackage = document.getSheetInfo();
         attachmentsBox.setSelected(drillPackage.usesAttachment() ? false : false);
         audioBox.setSelected(drillPackage.includesAudio());
         propsBox.setSelected(drillPackage.includesProps());
         floorCoverBox.setSelected(drillPackage.includesFloorCover());
         figurinesBox.setSelected(drillPackage.includesFigurines());
         fabricBox.setSelected(drillPackage.includesFabric());
         surfaceBox.setSelected(drillPackage.includesSurface());
         groundBox.setSelected(drillPackage.includesGround());
      }
      else
      {
         // Without a package, each option box takes the last value saved by onSave; attachments
         // default to off and every other option to on.
         attachmentsBox.setSelected(settings.isSaving("ArchiveAttachments", false));
         audioBox.setSelected(settings.isSaving("ArchiveAudio", true));
         propsBox.setSelected(settings.isSaving("ArchiveProps", true));
         floorCoverBox.setSelected(settings.isSaving("ArchiveFloorCover", true));
         figurinesBox.setSelected(settings.isSaving("ArchiveFigurines", true));
         fabricBox.setSelected(settings.isSaving("ArchiveFabric", true));
         surfaceBox.setSelected(settings.isSaving("ArchiveSurface", true));
         groundBox.setSelected(settings.isSaving("ArchiveGround", true));
      }
      // Applies the enable rules to the states just loaded and lists the folder.
      refreshState();
   }


   //----------------------------------------------------------------------
   // refreshState
   //----------------------------------------------------------------------

   final void refreshState()
   {
      // Re-lists the folder first so the list matches the selected format. Option boxes are
      // enabled only in archive mode, attachments stay disabled, and a checked attachments box
      // disables every other option. Finally the name field is editable only while the overwrite
      // box is checked, whether or not that box is visible.
      refreshFileList();
      boolean archiveMode = archiveRadio.isSelected();

      //-- Archive Options

      audioBox.setEnabled(archiveMode);
      propsBox.setEnabled(archiveMode);
      floorCoverBox.setEnabled(archiveMode);
      figurinesBox.setEnabled(archiveMode);
      fabricBox.setEnabled(archiveMode);
      surfaceBox.setEnabled(archiveMode);
      groundBox.setEnabled(archiveMode);
      attachmentsBox.setEnabled(false);
      if (attachmentsBox.isSelected())
      {
         audioBox.setEnabled(false);
         propsBox.setEnabled(false);
         floorCoverBox.setEnabled(false);
         figurinesBox.setEnabled(false);
         fabricBox.setEnabled(false);
         surfaceBox.setEnabled(false);
         groundBox.setEnabled(false);
      }

      //-- Update Fields

      nameField.setEnabled(overwriteBox.isSelected());
   }


   //----------------------------------------------------------------------
   // refreshFileList
   //----------------------------------------------------------------------

   private void refreshFileList()
   {
      // The folder comes from the recent-path setting, not from pathField, and is then copied into
      // pathField, so the setting is the single source of the current folder.
      String dir = settings.getRecentPath("Drill",  mainController.getProfile().getDrillsDir());
      pathField.setText(dir);
      String[] names = FileUtil.listEntries(dir).toArray(new String[0]);
      Vector items = new Vector();
      // Up and home are enabled only away from the drills folder; the compare ignores case, so
      // "C:\Drills" matches "c:\drills".
      upButton.setEnabled(dir.compareToIgnoreCase(mainController.getProfile().getDrillsDir()) != 0);
      homeButton.setEnabled(upButton.isEnabled());
      if (upButton.isEnabled()) items.addElement(parentLabel);
      for (int ix = 0; ix < names.length; ix++)
      {
         String name = names[ix].toLowerCase();
         // In drill mode only .3dj files are listed, and in archive mode only .3dz files; the test
         // lowercases the name, so "SHOW.3DZ" is included.
         if (drillRadio.isSelected() && name.endsWith(".3dj")) items.addElement(names[ix]);
         if (archiveRadio.isSelected() && name.endsWith(".3dz")) items.addElement(names[ix]);
         // The folder test joins dir and the name as the disk holds it with no separator, so dir
         // must end in a separator; changeDirectory stores paths with one added.
         if (FileUtil.isDirectory(dir+names[ix])) items.addElement(names[ix]);
      }
      fileList.setListData(items);
   }


   //----------------------------------------------------------------------
   // chooseFile
   //----------------------------------------------------------------------

   private String chooseFile()
   {
      // Opens the platform save dialog in the current folder. It returns the picked name with one
      // known extension swapped for .3dg in game mode or .3dj otherwise, so "Show.3dz" becomes
      // "Show.3dj". It returns null on cancel or when the filter rejects the name. Only the name
      // is returned; the chosen directory is stored as the recent path.
      FileDialog dialog = new FileDialog(DisplayUtil.getMainFrame(),
                                          LocalizedStrings.getString("drill.SaveFileDialog.63"),
                                          FileDialog.SAVE);
      SaveFileFilter filter = new SaveFileFilter(this);
      dialog.setFilenameFilter(filter);
      dialog.setDirectory(settings.getRecentPath("Drill",  mainController.getProfile().getDrillsDir()));
      dialog.setVisible(true);
      String fileName = dialog.getFile();
      if (fileName == null) return null;
      if (FileUtil.hasExtension(fileName, ".3dj")) fileName = FileUtil.removeExtension(fileName);
      if (FileUtil.hasExtension(fileName, ".3dz")) fileName = FileUtil.removeExtension(fileName);
      if (FileUtil.hasExtension(fileName, ".3dg")) fileName = FileUtil.removeExtension(fileName);
      String filePath = FileUtil.addExtension(fileName, mode.hasFlag(LicenseManager.FLAG_GAME) ? ".3dg" : ".3dj");
      if (filePath == null) return null;
      // A rejected name shows the filter's description and returns null without touching the
      // recent path.
      if (!filter.accept(null, filePath))
      {
         MessageDialog.showInfo(DisplayUtil.getMainFrame(), filter.getDescription());
         return null;
      }
      settings.setRecentPath("Drill", dialog.getDirectory());
      return filePath;
   }

   //----------------------------------------------------------------------
   // buildArchivePath
   //----------------------------------------------------------------------

   private String buildArchivePath()
   {
      // Names the archive the current name would produce, ignoring the format radios: with folder
      // "/d/" and name "Show.3dj" it gives "/d/Show.3dz", or "/d/Show.3dg" in game mode. onSave
      // uses it for the existence check in archive mode.
      String fileName = nameField.getText();
      if (FileUtil.hasExtension(fileName, ".3dj")) fileName = FileUtil.removeExtension(fileName);
      if (FileUtil.hasExtension(fileName, ".3dz")) fileName = FileUtil.removeExtension(fileName);
      if (FileUtil.hasExtension(fileName, ".3dg")) fileName = FileUtil.removeExtension(fileName);
      return mode.hasFlag(LicenseManager.FLAG_GAME) ?
                        getFolderPath() + FileUtil.addExtension(fileName, ".3dg"):
                        getFolderPath() + FileUtil.addExtension(fileName, ".3dz");
   }


   //----------------------------------------------------------------------
   // buildFileName
   //----------------------------------------------------------------------

   private String buildFileName()
   {
      // Strips each known extension once and adds the one for the current format: .3dg for archive
      // in game mode, .3dz for archive, .3dj otherwise. For example, "Show.3dz" in drill mode
      // becomes "Show.3dj".
      String filePath = FileUtil.trimExtension(nameField.getText(), ".3dj");
      filePath = FileUtil.trimExtension(filePath, ".3dz");
      filePath = FileUtil.trimExtension(filePath, ".3dg");
      if (isArchiveFormat() && mode.hasFlag(LicenseManager.FLAG_GAME))
         return FileUtil.addExtension(filePath, ".3dg");
      else if (isArchiveFormat())
         return FileUtil.addExtension(filePath, ".3dz");
      else
         return FileUtil.addExtension(filePath, ".3dj");
   }


   //-----------------------------------------------------------------
   // hasArchiveExtension
   //-----------------------------------------------------------------

   private boolean hasArchiveExtension(String path)
   {
      // Decides whether a double-clicked entry counts as a saveable file. Any of the three
      // extensions qualifies, and in game mode every value does, so there a double-click always
      // saves while Save is enabled.
      if (FileUtil.hasExtension(path, ".3dj")) return true;
      if (FileUtil.hasExtension(path, ".3dz")) return true;
      if (FileUtil.hasExtension(path, ".3dg")) return true;
      if (mode.hasFlag(LicenseManager.FLAG_GAME)) return true;
      return false;
   }


   //----------------------------------------------------------------------
   // changeDirectory
   //----------------------------------------------------------------------

   final void changeDirectory(String path)
   {
      // Null, empty or non-folder paths are ignored. The stored path gets a separator appended,
      // and refreshState then copies it back into pathField, so the folder text ends in a
      // separator that getSavePath and setNameText concatenate onto.
      if (Utils.isNullOrEmpty(path) || !FileUtil.isDirectory(path)) return;
      pathField.setText(path);
      settings.setRecentPath("Drill", path+File.separator);
      refreshState();
   }

   /**
    * Puts a name in the name field and enables Save only for a non-empty name other than
    * "untitled". A name that is a folder inside the current path is replaced with the empty
    * string, so picking a folder in the list disables Save.
    */
   void setNameText(String path)
   {
      if (FileUtil.isDirectory(pathField.getText()+path)) path = "";
      nameField.setText(path);
      saveButton.setEnabled(!path.isEmpty() && !path.equalsIgnoreCase("untitled"));
   }

   //-----------------------------------------------------------------
   // onSelectionChanged
   //-----------------------------------------------------------------

   void onSelectionChanged(ListSelectionEvent event)
   {
      // Index 0 is skipped when it holds the parent row so that picking it does not put
      // parentLabel in the name field.
      if (fileList.getSelectedIndex() >= (upButton.isEnabled() ? 1 : 0)) setNameText((String)fileList.getSelectedValue());
   }


   //-----------------------------------------------------------------
   // onListClicked
   //-----------------------------------------------------------------

   void onListClicked(MouseEvent event)
   {
      // Only double-clicks act. The checks run in order: save if Save is enabled and the entry has
      // a known extension (or in game mode), then go up if row 0 is the parent row, else try the
      // entry as a subfolder. A folder never reaches the first branch because selecting it blanked
      // the name and disabled Save, and a plain file with no known extension falls to
      // changeDirectory, which ignores it.
      if (event.getClickCount() != 2) return;
      String value = (String)fileList.getSelectedValue();
      if (saveButton.isEnabled() && hasArchiveExtension(value))
         saveButton.doClick();
      else if (fileList.getSelectedIndex() == 0 && upButton.isEnabled())
         upButton.doClick();
      else
         changeDirectory(pathField.getText()+FileUtil.toFolderName(value));
   }


   //----------------------------------------------------------------------
   // onFormatChanged
   //----------------------------------------------------------------------

   void onFormatChanged(ItemEvent event)
   {
      // A combo change fires a DESELECTED event for the old item and a SELECTED event for the new
      // one; reacting to SELECTED alone refreshes once per change.
      if (event.getStateChange() == ItemEvent.SELECTED)
         refreshState();
   }

   //---------------------------------------------------------------------------
   // onBrowse
   //---------------------------------------------------------------------------

   void onBrowse(ActionEvent event)
   {
      // chooseFile has already stored the browsed directory, so refreshFileList moves the dialog
      // to that folder before the chosen name is looked up in the list.
      String fileName = chooseFile();
      if (fileName == null) return;
      setNameText(fileName);
      refreshFileList();
      // This selects the name only if the listed format shows it; selecting it runs
      // onSelectionChanged, which sets the same name again.
      fileList.setSelectedValue(nameField.getText(), true);
      // This re-enables Save for any non-empty name, including "untitled", which setNameText alone
      // would reject.
      saveButton.setEnabled(nameField.getText().length() > 0);
   }


   //------------------------------------------------------------------------
   // onCancel
   //------------------------------------------------------------------------

   void onCancel(ActionEvent event)
   {
      // Gives the settings back the folder captured at construction and hides the dialog, which
      // returns control to the caller.
      confirmed = false;
      settings.setDrillsPath(defaultFolder);
      setVisible(false);
   }


   //----------------------------------------------------------------------
   // onSave
   //----------------------------------------------------------------------

   final void onSave(ActionEvent event)
   {
      // The existence check follows the format radio: archive mode tests buildArchivePath, and
      // drill mode tests getSavePath.
      boolean overwrite = false;
      if (isArchiveFormat() && FileUtil.exists(buildArchivePath())) overwrite = true;
      if (!isArchiveFormat() && FileUtil.exists(getSavePath())) overwrite = true;
      // Any answer but Yes (0), closing the prompt too, aborts the save: confirmed stays false and
      // the dialog stays open.
      if (overwrite &&
            MessageDialog.showOkCancel(DisplayUtil.getMainFrame(),
                  LocalizedStrings.getString("drill.SaveFileDialog.67")+
                  buildFileName()+LocalizedStrings.getString("drill.SaveFileDialog.68"),
                  LocalizedStrings.getString("drill.SaveFileDialog.69"), 1) !=
                  JOptionPane.OK_OPTION) return;
      // The option states are saved only on a confirmed save; the next dialog for a document
      // without a package starts from them.
      settings.setSavingFlag("ArchiveAudio", audioBox.isSelected());
      settings.setSavingFlag("ArchiveProps", propsBox.isSelected());
      settings.setSavingFlag("ArchiveFloorCover", floorCoverBox.isSelected());
      settings.setSavingFlag("ArchiveFigurines", figurinesBox.isSelected());
      settings.setSavingFlag("ArchiveFabric", fabricBox.isSelected());
      settings.setSavingFlag("ArchiveSurface", surfaceBox.isSelected());
      settings.setSavingFlag("ArchiveGround", groundBox.isSelected());
      settings.setSavingFlag("ArchiveAttachments", attachmentsBox.isSelected());
      confirmed = true;
      setVisible(false);
   }


   //----------------------------------------------------------------------
   // onArchiveToggled
   //----------------------------------------------------------------------

   final void onArchiveToggled(ActionEvent event)
   {
      // Runs when the drill format is picked. For a document that already has a package, the user
      // is warned, and only a No answer switches back to the archive format. Either way the list
      // and options are refreshed for the final format.
      if (archived &&
            MessageDialog.showOkCancel(DisplayUtil.getMainFrame(),
                                    LocalizedStrings.getString("drill.SaveFileDialog.77")+
                                    LocalizedStrings.getString("drill.SaveFileDialog.78")+
                                    LocalizedStrings.getString("drill.SaveFileDialog.79")+
                                    LocalizedStrings.getString("drill.SaveFileDialog.80"), LocalizedStrings.getString("drill.SaveFileDialog.81"), 1) ==
                  JOptionPane.NO_OPTION)
         archiveRadio.setSelected(true);
      refreshState();
   }

   //------------------------------------------------------------------------------------
   // onAttachmentsToggled
   //-------------------------------------------------------------------------------------

   final void onAttachmentsToggled(ActionEvent event)
   {
      // The note appears only when the box becomes checked; refreshState then disables the other
      // option boxes while it stays checked.
      if (attachmentsBox.isSelected())
        MessageDialog.showInfo(DisplayUtil.getMainFrame(), LocalizedStrings.getString("drill.SaveFileDialog.83"));
      refreshState();
   }

   /**
    * Prompts on every toggle, checking or unchecking, naming the sketch data's group. A No answer
    * leaves the box unchecked, and refreshState then sets whether the name field can be edited.
    */
   final void onOverwriteToggled(ActionEvent event)
   {
      if (MessageDialog.showOkCancel(DisplayUtil.getMainFrame(),
            LocalizedStrings.getString("drill.SaveFileDialog.84")+" "+
                  document.getSketchData().getGroupName()+".\n\n"+
                  LocalizedStrings.getString("drill.SaveFileDialog.85"),
            LocalizedStrings.getString("drill.SaveFileDialog.86"), 1) ==
            JOptionPane.NO_OPTION) overwriteBox.setSelected(false);
      refreshState();
   }


   //----------------------------------------------------------------------
   // getters
   //----------------------------------------------------------------------

   public boolean isOverwriting()
   {
      // True only when the overwrite box is visible and checked and the name differs from
      // initialName ignoring case; with initial "Show", the name "show" gives false.
      return overwriteBox.isVisible() && overwriteBox.isSelected() && !nameField.getText().equalsIgnoreCase(initialName);
   }

   /**
    * The folder text must end in a separator for this plain concatenation; changeDirectory and
    * refreshFileList keep it that way. For example, "/d/" and "Show" in archive mode give
    * "/d/Show.3dz".
    */
   public String getSavePath()
   {
      return getFolderPath() + buildFileName();
   }

   public String getFolderPath()
   {
      return pathField.getText();
   }

   /**
    * Maps the combo position to a code, following the order loadState added the items: index 0
    * gives 14, index 1 gives 13, and anything else, such as -1 for no selection, gives -1.
    */
   public int getFormatCode()
   {
      int code = formatCombo.getSelectedIndex();
      if (code == 0) return 14;
      if (code == 1) return 13;
      return -1;
   }


}
