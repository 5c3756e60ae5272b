package app.upload;

import R.MessageDialog;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;

import app.drill.Drill;
import app.drill.TabLayerInfo;
import app.drill.TabLayerList;

import app.ui.ScaledControl;

import app.util.FileUtil;

import app.widgets.NoFocusRadioButton;
import app.widgets.ScalableButton;
import app.widgets.ScalableLabel;
import app.widgets.ScaledTextArea;

import udb.EventAdapter;
import udb.UDBManager;

import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

/**
 * Panel for choosing between uploading the drawing to the database and exporting it to a local
 * file. It reacts to queue events through taskListener, which is attached in start() and detached
 * in stop(). owner stays non-null until closeDialog(), so calls that go through owner must happen
 * before the dialog closes.
 */
public class UploadExportDialog extends JPanel {

  private UploadDialog owner;
  private MainController session;
  private Drill uploadTask;

  UDBManager controller;

  private boolean uploadMode = true;

  private Outcome cancelMode;
  private final Vector listItems = new Vector();
final JList fileList = new JList();
private final BorderLayout mainLayout = new BorderLayout();
private final BorderLayout northLayout = new BorderLayout();
private final BorderLayout centerLayout = new BorderLayout();
private final BorderLayout headerLayout = new BorderLayout();
  private final Border emptyBorder = BorderFactory.createEmptyBorder(0,4,0,4);
  private final Border labelBorder = BorderFactory.createEmptyBorder(3,10,3,10);
private final JPanel southPanel = new JPanel();
  private final JPanel headerPanel = new JPanel();
  private final JPanel centerPanel = new JPanel();
private final JPanel westPanel = new JPanel();
private final JPanel eastPanel = new JPanel();
private final ScalableButton cancelButton = new ScalableButton();
private final ScalableButton doneButton = new ScalableButton();
private final NoFocusRadioButton keepButton = new NoFocusRadioButton();
final NoFocusRadioButton updateButton = new NoFocusRadioButton();
private final JPanel messagePanel = new JPanel();
private final ButtonGroup optionGroup = new ButtonGroup();
private final NoFocusRadioButton uploadRadio = new NoFocusRadioButton();
private final NoFocusRadioButton exportRadio = new NoFocusRadioButton();
private final ButtonGroup modeGroup = new ButtonGroup();
private final VerticalFlowLayout contentLayout = new VerticalFlowLayout();
private final VerticalFlowLayout listLayout = new VerticalFlowLayout();
private final VerticalFlowLayout headerFlowLayout = new VerticalFlowLayout();
private final BorderLayout formLayout = new BorderLayout();
private final BorderLayout infoLayout = new BorderLayout();
private final BorderLayout southBarLayout = new BorderLayout();
private final Border contentBorder = BorderFactory.createEmptyBorder(10,10,10,10);
  private final JScrollPane listScroll = new JScrollPane();
  private final ScalableLabel statusLabel = new ScalableLabel();
  private final ScaledTextArea errorArea = new ScaledTextArea();
  private final ScaledTextArea helpArea = new ScaledTextArea();
private final ScalableLabel titleLabel = new ScalableLabel();
  private final ScalableLabel messageLabel = new ScalableLabel();
private final ScalableLabel infoLabel = new ScalableLabel();
  private final ScalableLabel nameLabel = new ScalableLabel();
  private final JTextField nameField = new JTextField();
  private final ScalableLabel sizeLabel = new ScalableLabel();
  private final JPanel namePanel = new JPanel();
  private final JPanel sizePanel = new JPanel();
  private final ScaledControl folderCombo = new ScaledControl();
  private final JPanel folderPanel = new JPanel();
  private final ScalableLabel folderLabel = new ScalableLabel();
  private final JPanel folderFillPanel = new JPanel();
  private final JPanel folderLeadPanel = new JPanel();
  private final JPanel fieldsPanel = new JPanel();
  private final JPanel headerBarPanel = new JPanel();
  private final JPanel sizeBoxPanel = new JPanel();
  private final JPanel listPanel = new JPanel();
  private final JPanel buttonsPanel = new JPanel();
  private final JPanel radioPanel = new JPanel();
  private final JPanel updateRow = new JPanel();
  private final JPanel contentPanel = new JPanel();
  private float scale = 1.0f;
  private Vector itemKeys = new Vector();
/**
 * closeWhenDone is the auto-export flag passed to the constructor. pendingSelect is set when a
 * task starts in auto mode and is consumed on the next idle event. uploadDone is set on task
 * completion so that the following remote refresh closes the dialog.
 */
boolean closeWhenDone = false,
          uploadDone=false,
          pendingSelect = false;
  private String initialName = null;

  private EventAdapter taskListener = new DialogTaskListener(this);

  public ScalableButton getCancelButton() {
    return cancelButton;
  }
  /**
   * Default constructor
   */
  public UploadExportDialog() {
    try {
      initComponents();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

/**
 * autoExport and expectedFile drive the unattended path. If expectedFile matches a remote key, it
 * is selected and registered once the queue goes idle.
 */
public UploadExportDialog(MainController parent, Drill task, UploadDialog owner, boolean
    autoExport, String expectedFile) {

  try {
    initComponents();

    closeWhenDone = autoExport;
    initialName = expectedFile;

    this.owner = owner;
    session = parent;
    uploadTask = task;
    controller = session.getNav();

    // Save frequently used "constants"
    scale = DisplayUtil.getUiScale();

    // With sheet info, the size shown is the formatted nextPerformerNumber() and no error text
    // appears. Without it, the size is taken from getFileNameRaw() and error message 30 is shown.
    if (uploadTask.getSheetInfo()!=null) {
      nameField.setText(uploadTask.getTitle());
      nameLabel.setText(LocalizedStrings.getString("udb.UDBUploadExportDialog.9")
          +LocalizedStrings.getString("udb.UDBUploadExportDialog.28")+"   ");
      sizeLabel.setText(LocalizedStrings.getString("udb.UDBUploadExportDialog.10")
          +" "+
          FileUtil.formatSize(uploadTask.getSheetInfo().getPackagePath())
          +LocalizedStrings.getString("udb.UDBUploadExportDialog.11")+"     ");
      errorArea.setText("");
    }
    else {
      nameField.setText(uploadTask.getTitle());
      nameLabel.setText(LocalizedStrings.getString("udb.UDBUploadExportDialog.9")
          +LocalizedStrings.getString("udb.UDBUploadExportDialog.28")+"   ");
      sizeLabel.setText(LocalizedStrings.getString("udb.UDBUploadExportDialog.10")
       + FileUtil.formatSize(uploadTask.getFileNameRaw())
                        +LocalizedStrings.getString("udb.UDBUploadExportDialog.11")+"     ");
      errorArea.setText(LocalizedStrings.getString("udb.UDBUploadExportDialog.30"));
    }
    southPanel.setBackground(DisplayUtil.getBackgroundColorAlt());
    setMessage(LocalizedStrings.getString("udb.UDBUploadExportDialog.21"));
  }
  catch (Exception e) {
    e.printStackTrace();
  }
}

  /**
   * Builds and lays out the components.
   */
  private void initComponents() {

    this.setBackground(Color.lightGray);
     
    // scale is still 1.0f at this point, because the constructor reads the UI scale only after
    // initComponents() returns. All sizes and fonts built here are therefore unscaled.
    this.setSize(new Dimension(Math.round(500 * scale),Math.round(600 * scale)));
    this.setLayout(mainLayout);
    cancelButton.setEnabled(true);
    cancelButton.setFont(new Font("Dialog", Font.PLAIN, Math.round(11 * scale)));
    cancelButton.setOpaque(true);
    cancelButton.setPreferredSize(new Dimension(Math.round(110 * scale),Math.round(24 * scale)));
    cancelButton.setText(LocalizedStrings.getString("common.Cancel"));
    cancelButton.addActionListener(new CancelListener(this));
    doneButton.setEnabled(true);
    doneButton.setFont(new Font("Dialog", Font.PLAIN, Math.round(11 * scale)));
    doneButton.setOpaque(true);
    doneButton.setPreferredSize(new Dimension(Math.round(110 * scale),Math.round(24 * scale)));
    doneButton.setText(LocalizedStrings.getString("common.Done"));
    doneButton.addActionListener(new DoneListener(this));
    headerPanel.setOpaque(true);
    headerPanel.setLayout(headerLayout);
    southPanel.setLayout(northLayout);
    southPanel.setOpaque(true);
    southPanel.add(eastPanel, BorderLayout.EAST);
    southPanel.add(westPanel, BorderLayout.WEST);
    centerPanel.setLayout(centerLayout);
    centerPanel.setBorder(emptyBorder);
    centerPanel.setOpaque(true);
    centerPanel.add(contentPanel,BorderLayout.CENTER);
    eastPanel.setOpaque(true);
    westPanel.setOpaque(true);
    westPanel.add(titleLabel, null);
    westPanel.add(messagePanel, null);
    messagePanel.add(messageLabel);
    eastPanel.add(doneButton, null);
    eastPanel.add(cancelButton, null);
    messagePanel.setBackground(Color.lightGray);
    messagePanel.setBorder(BorderFactory.createLoweredBevelBorder());
    messagePanel.setLayout(new BoxLayout2());
    this.add(headerPanel, BorderLayout.NORTH);
    this.add(centerPanel, BorderLayout.CENTER);
    this.add(southPanel, BorderLayout.SOUTH);
    folderPanel.setLayout(new BoxLayout2());
    folderPanel.setOpaque(true);
    folderPanel.add(folderLeadPanel);
    folderPanel.add(folderLabel);
    folderPanel.add(folderCombo);
    folderPanel.add(folderFillPanel);
    folderLabel.setFont(new Font("Dialog", Font.PLAIN, Math.round(11 * scale)));
    folderLabel.setText(LocalizedStrings.getString("udb.UDBUploadExportDialog.33")+"  ");
    folderCombo.setScale(scale);
    folderCombo.setFocusable(false);
    listLayout.setAlignment(1);
    contentLayout.setAlignment(1);
    headerFlowLayout.setHgap(0);
    headerFlowLayout.setVgap(0);
    statusLabel.setFont(new Font("Dialog", Font.BOLD, Math.round(11 * scale)));
    statusLabel.setHorizontalAlignment(SwingConstants.CENTER);
    statusLabel.setText(LocalizedStrings.getString("udb.UDBUploadExportDialog.26"));
    titleLabel.setFont(new Font("Dialog", Font.BOLD, Math.round(12 * scale)));
    titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
    titleLabel.setText(LocalizedStrings.getString("udb.UDBUploadExportDialog.25"));
    messageLabel.setFont(new Font("Dialog", Font.PLAIN, Math.round(12 * scale)));
    messageLabel.setForeground(Color.red);
    messageLabel.setHorizontalAlignment(SwingConstants.CENTER);
    messageLabel.setBorder(labelBorder);
    infoLabel.setFont(new Font("Dialog", Font.BOLD, Math.round(12 * scale)));
    nameLabel.setFont(new Font("Dialog", Font.BOLD, Math.round(12 * scale)));
    sizeLabel.setFont(new Font("Dialog", Font.BOLD, Math.round(12 * scale)));
    helpArea.setBorder(null);
    helpArea.setFont(new Font("Dialog", Font.PLAIN, Math.round(11 * scale)));
    helpArea.setOpaque(true);
    helpArea.setEditable(false);
    helpArea.setMargin(new Insets(Math.round(10 * scale),Math.round(10 * scale),Math.round(20
                * scale),Math.round(10 * scale)));
    helpArea.setLineWrap(true);
    helpArea.setWrapStyleWord(true);
    helpArea.setText(LocalizedStrings.getString("udb.UDBUploadExportDialog.14"));
    helpArea.setBackground(new Color(215, 215, 215));
    helpArea.setBorder(BorderFactory.createLoweredBevelBorder());
    errorArea.setBorder(null);
    errorArea.setFont(new Font("Dialog", Font.BOLD, Math.round(11 * scale)));
    errorArea.setForeground(Color.red);
    errorArea.setOpaque(true);
    errorArea.setLineWrap(true);
    errorArea.setWrapStyleWord(true);
    namePanel.setLayout(new BoxLayout2());
    namePanel.setOpaque(true);
    sizePanel.setLayout(new BoxLayout2(sizePanel, 1));
    sizePanel.setOpaque(true);
    headerBarPanel.setLayout(headerFlowLayout);
    headerBarPanel.setOpaque(true);
    headerBarPanel.add(helpArea, null);
    sizeBoxPanel.setMaximumSize(new Dimension(Math.round(300 * scale),Integer.MAX_VALUE));
    sizeBoxPanel.setMinimumSize(new Dimension(Math.round(300 * scale),Math.round(40 * scale)));
    sizeBoxPanel.setOpaque(true);
    sizeBoxPanel.setPreferredSize(new Dimension(Math.round(300 * scale),Math.round(10 * scale)));
    sizeBoxPanel.setLayout(infoLayout);
    nameField.setFont(new Font("Dialog", Font.BOLD, Math.round(12 * scale)));
    nameField.setHorizontalAlignment(SwingConstants.CENTER);
    nameField.setMinimumSize(new Dimension(Math.round(350 * scale),Math.round(20 * scale)));
    nameField.setPreferredSize(new Dimension(Math.round(350 * scale),Math.round(20 * scale)));
    nameField.setMaximumSize(new Dimension(Math.round(350 * scale),Math.round(20 * scale)));
    listPanel.setOpaque(true);
    listPanel.setLayout(listLayout);
    listPanel.add(errorArea);
    listPanel.add(namePanel);
    listPanel.add(sizePanel);
    namePanel.add(nameLabel);
    namePanel.add(nameField);
    sizePanel.add(sizeLabel);
    updateRow.add(keepButton);
    updateRow.add(updateButton);

    listPanel.add(updateRow);
    listPanel.add(radioPanel);
    listPanel.add(folderPanel);
    listPanel.add(statusLabel);
    listPanel.add(listScroll);
    // The list stays disabled until the export radio is chosen, which enables it and selects the
    // first row.
    fileList.setEnabled(false);
    uploadRadio.setSelected(true);
    updateRow.setOpaque(true);
    radioPanel.setOpaque(true);
    radioPanel.add(uploadRadio);
    radioPanel.add(exportRadio);
    buttonsPanel.setLayout(southBarLayout);
    buttonsPanel.setOpaque(true);
    fieldsPanel.setOpaque(true);
    fieldsPanel.setPreferredSize(new Dimension(Math.round(250 * scale),Math.round(425 * scale)));
    fieldsPanel.setLayout(formLayout);
    fieldsPanel.add(listPanel, BorderLayout.CENTER);
    fieldsPanel.add(headerBarPanel, BorderLayout.NORTH);
    fieldsPanel.add(buttonsPanel, BorderLayout.SOUTH);
    contentPanel.setOpaque(true);
    contentPanel.add(fieldsPanel);
    contentPanel.setLayout(contentLayout);
    contentPanel.setBorder(contentBorder);
    exportRadio.setOpaque(true);
    uploadRadio.setOpaque(true);
    exportRadio.setEnabled(true);
    uploadRadio.setSelected(true);
    exportRadio.setFont(new Font("Dialog", Font.PLAIN, Math.round(11 * scale)));
    exportRadio.setFocusPainted(false);
    exportRadio.setText(LocalizedStrings.getString("udb.UDBUploadExportDialog.32"));
    exportRadio.addActionListener(new DrillsResetListener(this));
    modeGroup.add(exportRadio);
    uploadRadio.setEnabled(true);
    uploadRadio.setSelected(true);
    uploadRadio.setFont(new Font("Dialog", Font.PLAIN, Math.round(11 * scale)));
    uploadRadio.setFocusPainted(false);
    uploadRadio.setText(LocalizedStrings.getString("udb.UDBUploadExportDialog.31"));
    modeGroup.add(uploadRadio);
    uploadRadio.addActionListener(new ClearSelectionListener(this));
    keepButton.setOpaque(true);
    keepButton.setFont(new Font("Dialog", Font.PLAIN, Math.round(11 * scale)));
    keepButton.setFocusPainted(false);
    keepButton.setText(LocalizedStrings.getString("udb.UDBUploadExportDialog.15"));

    // "Keep existing" starts disabled. Only updateOptionState() turns it on, and only when the
    // queue is ready and the dialog is in upload mode.
    keepButton.setEnabled(false);
    keepButton.addActionListener(new UploadCancelListener(this));

    optionGroup.add(keepButton);
    optionGroup.add(updateButton);

    updateButton.setOpaque(true);
    updateButton.setFont(new Font("Dialog", Font.PLAIN, Math.round(11 * scale)));
    updateButton.setPreferredSize(new Dimension(Math.round(150 * scale),Math.round(23 * scale)));
    updateButton.setFocusPainted(false);
    updateButton.setText(LocalizedStrings.getString("udb.UDBUploadExportDialog.16") + "      ");
    updateButton.setEnabled(true);
    updateButton.addActionListener(new ExportCancelListener(this));

    fileList.setFont(new Font("Dialog", Font.PLAIN, Math.round(11 * scale)));
    fileList.setBorder(BorderFactory.createEtchedBorder());
    fileList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    listScroll.getViewport().add(fileList);
}


/**
 * Shows the remote items. itemKeys is replaced by the settings' key vector and must stay
 * index-aligned with the names shown, because selections are mapped back through
 * itemKeys.get(index).
 */
private void refreshRemoteList() {

    fillFolderCombo();
    listItems.removeAllElements();
    itemKeys.removeAllElements();
    Vector items = controller.getTaskQueue().getBand().license.getDisplayLines(); // Get names in current list
    itemKeys = controller.getTaskQueue().getBand().license.getEditableValues(); // Get keys in current list
    fileList.setListData(items);

    statusLabel.setText( controller.getDbRecord().organization + " - " +
            LocalizedStrings.getString("udb.UDBUploadExportDialog.26"));

    // show the database name in the dialog title
    owner.setTitle(
            LocalizedStrings.getString("UDBActivateDialog.0") + " - "
                    + controller.getDbRecord().organization
    );

    // Auto-export ends here: once processorSucceeded sets uploadDone, the next remote refresh closes
    // the dialog.
    if (closeWhenDone && uploadDone)
      closeDialog();
  }

  /**
   * Lists local files in the profile directory that pass isUdbFile and contain the keyword
   * "3DUDB". listFiles() returns null when the directory is missing or unreadable, and the loop
   * then throws a NullPointerException. itemKeys is not cleared here, so it still holds the last
   * remote keys.
   */
  private void refreshLocalFiles() {

    fillFolderCombo();
    listItems.removeAllElements();
    Vector exportedFiles = new Vector();
    String exDir = session.getProfile().getUdbAppDir(); // path to export directory
    File dir = new File(exDir);
    File[] foundFiles = dir.listFiles();

    for (File fF : foundFiles) {
      // Is it a .UDB file?
      if (FileUtil.isUdbFile(fF.getPath())) {
        String fileName = fF.getName();
        if ( FileUtil.matchesKeyword(fileName,"3DUDB") )
          exportedFiles.add(fileName);
      }
    }

    fileList.setListData(exportedFiles); // show the local file names in the list

  }

/**
 * Auto path. If initialName matches a remote key (case-insensitive), auto-run is turned off,
 * export mode is selected, the matching row is highlighted and the drawing is registered to that
 * key. Otherwise auto-run is turned on and the default registration is used.
 */
final void applySelection() {

  boolean exists = false;

  for ( String key : (Vector<String>)itemKeys) {
    if (key.equalsIgnoreCase(initialName)){
      exists = true;
    }
  }
  // When initialName is null, the key loop above has already called equalsIgnoreCase(null), which
  // returns false, so exists stays false.
  if ( (initialName != null ) && (exists) ) {

  controller.getTaskQueue().setRunning(false);
  exportRadio.setSelected(true);
  for ( String key : (Vector<String>)itemKeys) {
      if (key.equalsIgnoreCase(initialName)){
        // indexOf uses equals(), so the selected row is the first key that exactly equals the
        // matched key, not necessarily the one compared case-insensitively.
        fileList.setSelectedIndex( itemKeys.indexOf(key) );
      }
  }
    //Also register the drawing to the file selected
    controller.submitRegistration( controller.getTaskQueue().getBand().
        ensembleId, initialName);
  }
  else {
    controller.getTaskQueue().setRunning(true);
    controller.registerDefault();
  }
}

void setMessage(String message) {
  messageLabel.setText(message);
}

/**
 * Local files are shown when "update" is chosen or the queue is not ready. Remote items are shown
 * only when "keep existing" is selected and the queue is ready.
 */
final void updateFileListMode() {

  boolean uploadOk = controller.isQueueReady();

  if ( updateButton.isSelected() || !uploadOk )
  {
    statusLabel.setText(LocalizedStrings.getString("udb.UDBUploadExportDialog.17"));
    refreshLocalFiles();
  }
  else
  {
    statusLabel.setText(LocalizedStrings.getString("udb.UDBUploadExportDialog.18"));
    refreshRemoteList();
  }
}

/**
 * Export mode, or a queue that is not ready, forces "update" and disables "keep". Otherwise "keep"
 * becomes the default choice.
 */
final void updateOptionState() {
  // disable Keep Existing   option if queue not ready
  boolean uploadOk = (controller.isQueueReady() && uploadMode);
  if ( !uploadOk )
  {
    //Since queue is not ready or is export mode, force selection to update
    // button
    updateButton.setEnabled(true);
    updateButton.setSelected(true);
    keepButton.setSelected(false);
    keepButton.setEnabled(false);
  }
  else
  {
    updateButton.setSelected(false);
    updateButton.setEnabled(true);
    keepButton.setEnabled(true);
    keepButton.setSelected(true);
  }
}

  // Cancel button is UploadCancel or ExportCancel based on dialog mode
  void setCancelMode(Outcome mode) {
    // In export mode an UploadCancel request is downgraded to ExportCancel, so the upload-only
    // path in handleAction cannot run.
    if (!uploadMode && mode == Outcome.UploadCancel)
      mode = Outcome.ExportCancel;

    cancelMode = mode;
    if (cancelMode == Outcome.ExportCancel) {
      cancelButton.setText(LocalizedStrings.getString("common.Cancel"));
      doneButton.setText(LocalizedStrings.getString("udb.UDBUploadExportDialog.9"));
      doneButton.setEnabled(true);
    }
    else if (cancelMode == Outcome.UploadCancel) {
      cancelButton.setText(LocalizedStrings.getString("common.Cancel"));
      doneButton.setText(LocalizedStrings.getString("udb.UDBUploadExportDialog.24"));
      doneButton.setEnabled(true);
    }
    else {
      cancelButton.setText(LocalizedStrings.getString("udb.UDBUploadExportDialog.20"));
      doneButton.setEnabled(false);
    }
  }

/**
 * owner is cleared before stop() and hiding, so a later commitAndClose or handleAction would fail
 * on owner.
 */
private void closeDialog() {
  UploadDialog dlg = owner;
  owner = null;
  // stop() removes the listener, so no further queue events reach this panel once it is closed.
  this.stop();
  dlg.setVisible(false);
}

/**
 * Saves the typed name into the task and stops queue tasks in upload mode before closing.
 */
final void commitAndClose() {
uploadTask.setFontName(nameField.getText());
owner.showCoordinates();
    if (uploadMode)
      controller.stopTasks();
    closeDialog();
  }

private void fillFolderCombo() {

    // use available tabs in this drawing
TabLayerList tabs = uploadTask.getCurrentSelection();

    folderCombo.removeAllItems();
    for (Object tab : tabs)
      folderCombo.addItem(tab);

  }

/**
 * Runs when Done is pressed. In export mode it starts a record query. In upload mode it registers
 * the drawing either to the chosen remote key, after confirmation, or to the default. In any other
 * mode it just closes.
 */
void handleAction(ActionEvent e) {
owner.showCoordinates();
uploadTask.setFontName(nameField.getText());
  if (cancelMode == Outcome.ExportCancel) {
    doneButton.setEnabled(false);
    setMessage(LocalizedStrings.getString("udb.UDBUploadExportDialog.22")+"...");
    // Max tasks is set to 11, and the task timeout is taken from the selected folder index, which
    // is -1 when nothing is selected.
    controller.setMaxTasks(11);
    controller.setTaskTimeout(folderCombo.getSelectedIndex());
    controller.submitRecordQuery();
  }
  else if (cancelMode == Outcome.UploadCancel) {
    controller.setMaxTasks(11);
    controller.setTaskTimeout(folderCombo.getSelectedIndex());

    doneButton.setEnabled(false);
    setMessage(LocalizedStrings.getString("udb.UDBUploadExportDialog.22")+"...");
    if ( exportRadio.isSelected() )
    {
     if (fileList.getSelectedIndex() > -1) {
      // Remote keys with the value "Cannot Be Updated" are refused with a message, and the default
      // registration is used instead.
      if (((String) itemKeys.get(fileList.getSelectedIndex())).equalsIgnoreCase("Cannot Be Updated")) {
        MessageDialog.showMessage(DisplayUtil.getMainFrame(),
                             nameField.getText()+" "+LocalizedStrings.getString("udb.UDBUploadExportDialog.38"),
                             LocalizedStrings.getString("udb.UDBUploadExportDialog.37"),JOptionPane.ERROR_MESSAGE);
          controller.registerDefault();
      } else if (MessageDialog.showConfirm(DisplayUtil.getMainFrame(),
                             LocalizedStrings.getString("udb.UDBUploadExportDialog.34")+nameField.getText()+LocalizedStrings.getString("udb.UDBUploadExportDialog.35")+fileList.getSelectedValue(),
                             LocalizedStrings.getString("udb.UDBUploadExportDialog.36"),1,JOptionPane.QUESTION_MESSAGE)==JOptionPane.YES_OPTION)
      {
        controller.submitRegistration(controller.getTaskQueue().getBand().
                ensembleId, (String)itemKeys.get(fileList.getSelectedIndex()));

      } else
            controller.registerDefault();
     }
    }
    else {
      controller.registerDefault();  }
  }
  else {
    closeDialog();
  }
}

/**
 * In upload mode, Done stays disabled until queue events re-enable it through setCancelMode.
 */
public void start() {
  controller.addListener(taskListener);
  if (uploadMode) {
    doneButton.setEnabled(false);
    controller.recheck();
  }
}

public void stop() {
  if (uploadMode)

    controller.submitStatusCheck();
  controller.removeListener(taskListener);
}

/**
 * The order matters here: cancel mode depends on uploadMode, and updateFileListMode reads the
 * button states that updateOptionState has just set.
 */
public void setUploadMode(boolean mode) {
  uploadMode = mode;
  setCancelMode(uploadMode ? Outcome.UploadCancel : Outcome.ExportCancel);
  updateOptionState();
  updateFileListMode();
}

}
