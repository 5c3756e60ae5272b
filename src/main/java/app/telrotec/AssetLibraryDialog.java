/*
 * Shows a modal table of portal assets filtered by the session's serial number, where the user can
 * preview, download or buy an asset and, for one serial number, upload one. The dialog registers a
 * listener with the portal when its window opens, and removes it on closing or when Done is
 * clicked. reloadAssets asks the portal to load assets, and refreshView then filters assetRecords
 * into assetList, which the shared AssetTableModel displays. Button handlers map the selected view
 * row back to a model row before reading assetList, because the table sorts its rows. Downloads
 * and previews are written to folders under the profile's current library directory.
 */
package app.telrotec;

import com.borland.jbcl.layout.VerticalFlowLayout;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.model.ItemEventListener;
import app.model.AppClient;
import app.util.BlinkingButton;
import app.util.FileUtil;
import app.util.Utils;
import app.widgets.ScaledTextArea;
import R.MessageDialog;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.Timer;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;

public class AssetLibraryDialog extends JDialog {
  private static long portalId = 3;
  private Vector rows = new Vector();
  Frame ownerFrame;
  private AppClient portal;
  MainController session;
  /**
   * Filtered records shown in the table. The same instance is handed to tableModel, so
   * filterAssets and reloadAssets change what the table displays.
   */
  private AssetList assetList = new AssetList();
  /**
   * Holds -1 when no row is selected; reloadAssets resets it to that value.
   */
  private int selectedIndex = -1;
  /**
   * Shared with tableModel. It is disabled on reload, on close and on listener removal, and
   * refreshView installs it as a root-pane button.
   */
  private BlinkingButton doneButton = new BlinkingButton();
  AssetTableModel tableModel =
      new AssetTableModel(portalId, assetList, doneButton);
  private JTable assetTable = new JTable();
  private JPanel contentPanel = new JPanel();
  private JPanel headerPanel = new JPanel();
  private JScrollPane tableScroll = new JScrollPane();
  private BorderLayout headerLayout = new BorderLayout();
  private ScaledTextArea warningArea = new ScaledTextArea();
  private JButton closeButton = new JButton();
  private JButton previewButton = new JButton();
  private JButton uploadButton = new JButton();
  private JButton deleteButton = new JButton();
  private JButton downloadButton = new JButton();
  private ScaledTextArea descriptionArea = new ScaledTextArea();
  private JPanel footerPanel = new JPanel();
  private BorderLayout footerLayout = new BorderLayout();
  private JPanel buttonPanel = new JPanel();
  private VerticalFlowLayout verticalLayout = new VerticalFlowLayout();
  private JPanel tableCenterPanel = new JPanel();
  private BorderLayout tableLayout = new BorderLayout();
  private BorderLayout contentLayout = new BorderLayout();
  private Border contentBorder = BorderFactory.createEmptyBorder(5, 5, 5, 5);
  private Border descriptionBorder = BorderFactory.createCompoundBorder(
      BorderFactory.createBevelBorder(BevelBorder.LOWERED, Color.white,
                                      Color.white, new Color(109, 109, 110),
                                      new Color(156, 156, 158)),
      BorderFactory.createEmptyBorder(0, 0, 0, 0));
  private Border footerBorder = BorderFactory.createEmptyBorder(5, 0, 0, 0);
  private JPanel descriptionPanel = new JPanel();
  JProgressBar progressBar = new JProgressBar();
  private JPanel progressPanel = new JPanel();
  private BorderLayout descriptionLayout = new BorderLayout();
  private JPanel progressInnerPanel = new JPanel();
  ArrayList assetRecords;

  /**
   * Runs once after onCloseClicked. 500 ms later PollTimeoutListener calls pollDone only if
   * tableModel.isChanged() is true.
   */
  Timer readyTimer = new Timer(500, new PollTimeoutListener(this));
  Timer retryTimer = new Timer(500, new AssetLibraryNoOpListener(this));
  /**
   * A single listener instance, so the object added in processWindowEvent is the same one that
   * removeListener takes off the portal.
   */
  private final ItemEventListener portalListener =
      new AssetLibrarianListener(this);


  /**
   * Constructor
   */
  public AssetLibraryDialog(Frame owner, AppClient portal, String title,
              boolean modal) {

    super (owner, title, modal);

    // If getSize or getLocation fails, for example with a null owner, the stack trace is printed
    // and the dialog keeps its default bounds.
    try {
      this.setSize(owner.getSize());
      this.setLocation(owner.getLocation());
    }
    catch(Exception e) {
      e.printStackTrace ();
    }

  }

  public AssetLibraryDialog(Frame ownerFrame, AppClient portal,
              MainController session) {
    this(ownerFrame, portal,
        LocalizedStrings.getString("portal.PywareRealViewAssetLibrarian.29"),
        true);
    // These fields are set after this(...) returns but before initComponents runs. initComponents
    // reads session to decide whether the upload button is shown, so this order must be kept.
    this.ownerFrame = ownerFrame;
    this.portal = portal;
    this.session = session;
    doneButton.setBlinkEnabled(true);
    try {
      initComponents();
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Without this mask processWindowEvent would not receive window events unless a WindowListener
    // were registered, and the portal listener would never be added.
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    // Selection changes go to onSelectionChanged, which enables or disables the row buttons.
    assetTable.getSelectionModel().addListSelectionListener(new
        SelectionListener(this));
  }

  /**
   * Component initialization
   */
  private void initComponents() {
    // On macOS the dialog is kept above other windows.
    if (Utils.isMac()) {
      this.setAlwaysOnTop(true);
    }

    contentPanel.setLayout(contentLayout);
    headerPanel.setLayout(headerLayout);
    doneButton.setEnabled(false);
    doneButton.setFont(new java.awt.Font("Dialog", Font.PLAIN,
                                         DisplayUtil.scaleInt(11)));
    doneButton.setFocusPainted(false);
    doneButton.setText(LocalizedStrings.getString("Common.Done"));
    doneButton.addActionListener(new CloseClickListener(this));
    warningArea.setFont(new java.awt.Font("Dialog", Font.BOLD,
                                          DisplayUtil.scaleInt(12)));
    warningArea.setForeground(Color.red);
    warningArea.setOpaque(true);
    warningArea.setEditable(false);
    warningArea.setMargin(new Insets(5, 5, 5, 5));
    warningArea.setLineWrap(true);
    warningArea.setWrapStyleWord(true);
    closeButton.setFont(new java.awt.Font("Dialog", Font.PLAIN,
                                          DisplayUtil.scaleInt(11)));
    closeButton.setFocusPainted(false);
    closeButton.setText(LocalizedStrings.getString("Common.Close"));
    closeButton.addActionListener(new ButtonActionListener2(this));
    assetTable.setRowHeight(21);
    assetTable.addMouseListener(new MouseClickListener2(this));
    uploadButton.setFont(new java.awt.Font("Dialog", Font.PLAIN,
                                           DisplayUtil.scaleInt(11)));
    uploadButton.setFocusPainted(false);
    uploadButton.setText(LocalizedStrings.getString(
        "portal.PywarePortalLibrarian.2"));
    uploadButton.addActionListener(new UploadClickListener(this));
    downloadButton.setEnabled(false);
    downloadButton.setFont(new java.awt.Font("Dialog", Font.PLAIN,
                                             DisplayUtil.scaleInt(11)));
    downloadButton.setFocusPainted(false);
    downloadButton.setText(LocalizedStrings.getString(
        "portal.PywarePortalLibrarian.3"));
    downloadButton.addActionListener(new DownloadClickListener(this));
    deleteButton.setEnabled(false);
    deleteButton.setFont(new java.awt.Font("Dialog", Font.PLAIN,
                                           DisplayUtil.scaleInt(11)));
    deleteButton.setFocusPainted(false);
    deleteButton.setText(LocalizedStrings.getString(
        "portal.PywarePortalLibrarian.4"));
    deleteButton.addActionListener(new DeleteActionListener(this));
    previewButton.setEnabled(false);
    previewButton.setFont(new java.awt.Font("Dialog", Font.PLAIN,
                                            DisplayUtil.scaleInt(11)));
    previewButton.setFocusPainted(false);
    previewButton.setText(LocalizedStrings.getString(
        "portal.PywareRealViewAssetLibrarian.0"));
    previewButton.addActionListener(new PreviewClickListener(this));
    descriptionArea.setFont(new java.awt.Font("Dialog", Font.PLAIN,
                                              DisplayUtil.scaleInt(10)));
    descriptionArea.setForeground(Color.red);
    descriptionArea.setOpaque(true);
    descriptionArea.setPreferredSize(new Dimension(10, 20));
    descriptionArea.setEditable(false);
    descriptionArea.setMargin(new Insets(10, 10, 10, 10));
    descriptionArea.setLineWrap(true);
    descriptionArea.setWrapStyleWord(true);
    footerPanel.setLayout(footerLayout);
    // Zero rows means rows are added as needed with two columns. Three buttons therefore fill two
    // rows with one empty cell, and four buttons fill two rows exactly.
    buttonPanel.setLayout(new GridLayout(0, 2, 0, 0));
    tableCenterPanel.setLayout(tableLayout);
    headerPanel.setBorder(BorderFactory.createLoweredBevelBorder());
    headerPanel.setPreferredSize(new Dimension(10, 48));
    footerPanel.setBackground(Color.lightGray);
    footerPanel.setBorder(footerBorder);
    footerPanel.setPreferredSize(new Dimension(10, 125));
    tableScroll.setBorder(null);
    tableCenterPanel.setBorder(descriptionBorder);
    buttonPanel.setBorder(BorderFactory.createLoweredBevelBorder());
    contentPanel.setBackground(Color.lightGray);
    contentPanel.setBorder(contentBorder);
    verticalLayout.setAlignment(1);
    verticalLayout.setVgap(3);
    descriptionPanel.setOpaque(true);
    descriptionPanel.setLayout(descriptionLayout);
    progressBar.setVisible(false);
    progressBar.setStringPainted(false);
    progressPanel.setOpaque(true);
    progressInnerPanel.setBorder(BorderFactory.createLoweredBevelBorder());
    progressInnerPanel.setPreferredSize(new Dimension(200, 74));
    assetTable.getTableHeader().setFont(new java.awt.Font("Dialog",
                                          Font.PLAIN, DisplayUtil.scaleInt(10)));
    assetTable.setFont(new java.awt.Font("Dialog", Font.PLAIN,
                                         DisplayUtil.scaleInt(10)));
    assetTable.setColumnSelectionAllowed(false);
    assetTable.setCellSelectionEnabled(true);
    assetTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    buttonPanel.add(downloadButton);
    buttonPanel.add(previewButton);
    // The upload button is added only when the game window's serial number equals this one value,
    // ignoring case. Otherwise the grid holds three buttons.
    if(session.getGameWindow().getSerialNumber().equalsIgnoreCase("00013"))
      buttonPanel.add(uploadButton);
    buttonPanel.add(closeButton);
    footerPanel.add(buttonPanel, BorderLayout.EAST);
    contentPanel.add(headerPanel, BorderLayout.NORTH);
    contentPanel.add(footerPanel, BorderLayout.SOUTH);
    contentPanel.add(tableCenterPanel, BorderLayout.CENTER);
    this.getContentPane().add(contentPanel, BorderLayout.CENTER);
    tableCenterPanel.add(tableScroll, BorderLayout.CENTER);
    tableScroll.getViewport().add(assetTable);
    footerPanel.add(descriptionPanel, BorderLayout.CENTER);
    progressPanel.add(progressInnerPanel);
    progressInnerPanel.add(progressBar);
    descriptionPanel.add(progressPanel, BorderLayout.SOUTH);
    descriptionPanel.add(descriptionArea, BorderLayout.CENTER);
  }

  /**
   * Populate and filter the asset list for the selected portal
   *
   */
  private void filterAssets() {
    // Rebuilds assetList from assetRecords, which must already be set. A record whose
    // AssetLicenseSN is the text null is shown to every serial. Otherwise the field is split on
    // semicolons, and the record is added once for each part that equals the session serial,
    // ignoring case. Example: with serial ab12, the field "XY99;AB12" splits into two parts, the
    // second part matches, and the record is added.
    assetList.removeAllElements();
    for(int i = 0; i < assetRecords.size(); i++) {
      String[] licenseSNs = ((String) (((Map)assetRecords.get(i)).get("AssetLicenseSN"))).split(";");
      // Only the first part is compared with null, so "null;AB12" still counts as unrestricted.
      if(!licenseSNs[0].equalsIgnoreCase("null")){
        for(int j = 0; j < licenseSNs.length; j++){
          if((licenseSNs[j].equalsIgnoreCase(session.getGameWindow().getSerialNumber()))){
            assetList.add(new AssetRecord((Map)assetRecords.get(i)));
          }
        }
      }
      else{
        assetList.add(new AssetRecord((Map)assetRecords.get(i)));
      }
    }
  }

  /**
   * Gets the selected asset list and add them to the table.
   *
   */
  private void populateTable() {
    tableModel.load(ownerFrame, assetTable, portal, LocalizedStrings.getString(
        "portal.PywareRealViewAssetLibrarian.17"), session);
    // With auto row sorting, view and model row indices can differ. This is why every handler
    // converts the selected row with convertRowIndexToModel.
    assetTable.setAutoCreateRowSorter(true);
    assetTable.setColumnSelectionAllowed(false);
  }

  /**
   * Fetch the list of assets and refresh
   */
  final void reloadAssets() {
    // Clearing the list and firing a data change empties the visible table before the portal is
    // queried.
    assetList.removeAllElements();
    tableModel.fireTableDataChanged();
    tableModel.clearChanged();
    doneButton.setEnabled(false);
    selectedIndex = -1;
    try {
      // A failure here is only logged. refreshView still runs and filters whatever assetRecords
      // holds.
      portal.loadAssets(session.getGameWindow().getSerialNumber());
    }
    catch (Exception e) {
      System.out.println("Startup Error: " + e.toString());
      Thread.dumpStack();
    }
    refreshView();
  }

  final void pollDone() {
  }

  /**
   * Remove the dialog as an Item Event Listener from the current service
   */
  private void removeListener() {
    // Reached from both WINDOW_CLOSING and onDoneClicked, and either path also disables Done.
    portal.removeListener(portalListener);
    doneButton.setEnabled(false);
  }

  /**
   * Populate and display the table of assets for the current portal
   */
  private void refreshView() {
    // Order matters: assetList must be filtered before populateTable loads the model.
    // installButtons then binds Done and Close to the root pane.
    filterAssets();
    populateTable();
    Utils.installButtons(getRootPane(), doneButton, closeButton);
  }

  /**
   * Registers the portal listener when the window opens and removes it
   * when the window is closing.
   *
   * @param e the window event
   */
  @Override
  protected void processWindowEvent(WindowEvent e) {
    super.processWindowEvent(e);
    // The portal listener is added only once the window is open. A one-shot one-second timer then
    // fires RefreshActionListener2 a single time.
    if(e.getID() == WindowEvent.WINDOW_OPENED) {
      portal.addListener(portalListener);
      Timer timer = new Timer(1000, new RefreshActionListener2(this));
      timer.setRepeats(false);
      timer.start();
    }
    if(e.getID() == WindowEvent.WINDOW_CLOSING) {
      removeListener();
    }
  }

  /**
   * Event handler for the ListSelectionEvent created by the user selecting
   * and unselecting items in the table, or the model generating new data
   *
   * @param e The list selection event
   */
  void onSelectionChanged(ListSelectionEvent e) {
    // Intermediate events while a selection is still being adjusted are skipped, so only the final
    // state updates the buttons.
    if(e.getValueIsAdjusting()) {
      return;
    }
    ListSelectionModel lsm = (ListSelectionModel) e.getSource();
    previewButton.setEnabled(!lsm.isSelectionEmpty());
    deleteButton.setEnabled(!lsm.isSelectionEmpty());
    downloadButton.setEnabled(!lsm.isSelectionEmpty());
    // Nothing selected: there is no row to look up
    if(lsm.isSelectionEmpty()) {
      return;
    }
    int index = assetTable.convertRowIndexToModel(assetTable.getSelectedRow());
    // The download button gets label 19 when the price text equals label 20 or label 21, or when
    // the portal reports the asset as purchased. Otherwise it gets label 18. onDownloadClicked
    // later branches on this text.
    if(assetList.getRecord(index).getPriceText().equalsIgnoreCase(
        LocalizedStrings.
        getString("portal.PywareRealViewAssetLibrarian.20")) ||
       assetList.getRecord(index).getPriceText().equalsIgnoreCase(
           LocalizedStrings.
           getString("portal.PywareRealViewAssetLibrarian.21")) ||
       portal.isPurchased(assetList.getRecord(index).getId())) {
      downloadButton.setText(LocalizedStrings.getString(
          "portal.PywareRealViewAssetLibrarian.19"));
    }
    else {
      downloadButton.setText(LocalizedStrings.getString(
          "portal.PywareRealViewAssetLibrarian.18"));
    }
  }

  /**
   * Handler for double clicks
   *
   * @param e
   */
  void onTableMouseClicked(MouseEvent e) {
    // A double click acts like pressing Preview. doClick fires nothing while the button is
    // disabled, so preview still needs a selected row.
    if(e.getClickCount() == 2) {
      previewButton.doClick();
    }
  }

  /**
   * Disables the Done button and starts the one-shot ready timer
   *
   * @param e the action event
   */
  void onCloseClicked(ActionEvent e) {
    // Done stays disabled while readyTimer runs. setRepeats(false) limits it to a single 500 ms
    // poll.
    doneButton.setEnabled(false);
    readyTimer.setRepeats(false);
    readyTimer.start();
  }

  /**
   * Updates the session, restarts the clock, removes the listener and hides
   * the dialog
   *
   * @param e the action event
   */
  final void onDoneClicked(ActionEvent e) {
    // The clock logs the current audio sound id before the listener is removed. The dialog is then
    // hidden, not disposed.
    session.getClock().log(
        session.getAudio().getSoundId());
    removeListener();
    setVisible(false);
  }

  final void onUploadClicked(ActionEvent e) {
    try {
      // Clearing the selection first disables the row buttons through onSelectionChanged.
      assetTable.clearSelection();
      String uploadedFile = chooseUploadFile();
      // A cancelled file choice returns here, so the info dialog opens only for a chosen file.
      if (uploadedFile == null) {
        return;
      }
      // Expected layout of getValues: index 0 is a path that gets normalized, indices 1 and 4 are
      // passed as text, index 2 is parsed as a long and index 3 as a float. A bad number throws
      // and is caught and logged below.
      String[] assetInfo = new FileUploadDialog(ownerFrame,
          LocalizedStrings.getString("portal.PywareRealViewAssetLibrarian.22")
          + " " + FileUtil.getFileName(uploadedFile),
          true, true).getValues();

      if (uploadedFile != null) {
        // A .zip file is sent as Payload and a .png file as Image. The suffix check is
        // case-sensitive, and any other name is not uploaded and shows no message.
        if (uploadedFile.endsWith(".zip")) {
          portal.uploadAsset(uploadedFile,
          Long.parseLong(assetInfo[2]),
          FileUtil.normalizePath(assetInfo[0]),
          assetInfo[1],
          assetInfo[4],
          Float.parseFloat(assetInfo[3]), "Payload");
        }
        else if (uploadedFile.endsWith(".png")) {
          portal.uploadAsset(uploadedFile,
          Long.parseLong(assetInfo[2]),
          FileUtil.normalizePath(assetInfo[0]),
          assetInfo[1],
          assetInfo[4],
          Float.parseFloat(assetInfo[3]), "Image");
        }
      }
    }
    catch (Exception ex) {
      System.out.println("File Upload Failed: " + ex.toString());
      Thread.dumpStack();
    }
  }

  /**
   * Event handler for the Delete button
   *
   * @param e the action event
   */
  final void onDeleteClicked(ActionEvent e) {
    // Requires a selected row. The record name shown in the prompt is also the name passed to
    // deleteFile.
    int index = assetTable.convertRowIndexToModel(assetTable.getSelectedRow());
    int result = MessageDialog.showOptionDialog(getRootPane(),
        LocalizedStrings.getString("portal.PywareRealViewAssetLibrarian.23")
         + " " +
        assetList.getRecord(index).getName(),
        LocalizedStrings.getString("portal.PywareRealViewAssetLibrarian.24"),
        1,
        JOptionPane.QUESTION_MESSAGE, null, null,
        null);
    try {
      // Only an explicit yes deletes the file; any other answer does nothing.
      if(result == JOptionPane.YES_OPTION) {
        portal.deleteFile(assetList.getRecord(index).getName());
      }
    }
    catch (Exception ex) {
      System.out.println("File Delete Failed: " + ex.toString());
      Thread.dumpStack();
    }
  }

  /**
   * Event handler for the download button
   *
   * @param e the action event
   */
  final void onDownloadClicked(ActionEvent e) {
    try {
      // Payloads are stored in customAssets/payloads/ inside the current library directory. For
      // example, a library directory of /lib/ gives /lib/customAssets/payloads/ before resolvePath
      // is applied.
      String path = session.getProfile().getLibDirCurrent()+"customAssets/" +
                    "payloads/";
      int index = assetTable.convertRowIndexToModel(assetTable.getSelectedRow());
      String dest = FileUtil.resolvePath(path, true);
      // The purchase page opens only when the button text equals purchase, ignoring case, and the
      // asset is not yet purchased. Otherwise a compatible asset is downloaded. An incompatible
      // one shows the minimum version it needs, next to the fixed version string.
      if(this.downloadButton.getText().equalsIgnoreCase("purchase") &&
         !portal.isPurchased(assetList.getRecord(index).getId())) {
          openAssetUrl(Long.parseLong(assetList.getRecord(index).getId()));
      }
      else if(portal.isAssetCompatible(String.valueOf(assetList.
          getRecord(index).getId())))
        portal.downloadAsset(dest,
        Long.parseLong(assetList.getRecord(index).getId()), "Payload");
      else {
        MessageDialog.showInfo(null,
            LocalizedStrings.getString(
                "portal.PywareRealViewAssetLibrarian.43") + " " +
                portal.getAssetMinVersion(String.valueOf(
                (assetList.getRecord(index).getId()))) +
                LocalizedStrings.getString(
                    "portal.PywareRealViewAssetLibrarian.44") + " "
                + "10.02.01");
      }
    }
    catch (Exception ex) {
      System.out.println("File Download Failed: " + ex.toString());
      Thread.dumpStack();
    }
  }

  /**
   * Open the default browser to the specified URI
   *
   * @param uri The URI to browse to
   * @return true if, as far as we know, the URI will be opened in the browser
   */
  public static boolean openInBrowser(URI uri) {
    // Returns false when the Desktop API or its BROWSE action is unavailable, or when browse
    // throws. A true result only means the request was handed to the desktop.
    Desktop desktop = Desktop.isDesktopSupported() ? Desktop.getDesktop() : null;
    if (desktop != null && desktop.isSupported(Desktop.Action.BROWSE)) {
      try {
        desktop.browse(uri);
        return true;
      } catch (Exception e) {
        e.printStackTrace();
        return false;
      }
    }
    return false;
  }

  /**
   * Open the default browser to the specified URL
   *
   * @param url The URL to browse to
   * @return true if, as far as we know, the URI will be opened in the browser
   */
  public static boolean openUrlInBrowser(URL url) {
    try {
      // A URL that cannot be turned into a URI returns false without trying the browser.
      return openInBrowser(url.toURI());
    } catch (URISyntaxException e) {
      e.printStackTrace();
      return false;
    }
  }

  private void openAssetUrl(long id) {
    try {
      // The boolean returned by openUrlInBrowser is ignored, so a browser failure gives the user
      // no message.
      URL url = new URL(portal.getPurchaseUrl(id));
      openUrlInBrowser(url);
    }
    catch (MalformedURLException e) {
      // a malformed purchase URL is ignored
    }
  }

  /**
   * Event handler for the Preview button
   *
   * @param e the action event
   */
  final void onPreviewClicked(ActionEvent e) {
    try {
      // Preview images go to customAssets/previewImages/ and are requested with the Image type
      // rather than Payload. Like download, this needs a selected row.
      String path = FileUtil.resolvePath(session.getProfile().getLibDirCurrent() +
          "customAssets/" +
          "previewImages/", true);
      int index = assetTable.convertRowIndexToModel(assetTable.getSelectedRow());
      portal.downloadAsset(path,
                           Long.parseLong(assetList.getRecord(index).getId()), "Image");
    }
    catch (Exception ex) {
      System.out.println("File Download Failed: " + ex.toString());
      Thread.dumpStack();
    }
  }

  /**
   * Show a dialog allowing the user to choose a file for upload
   *
   * @return the upload location
   */
  private String chooseUploadFile() {
    FileDialog dialog =
        new FileDialog(ownerFrame,
                       LocalizedStrings.getString("drill.PnlPreferences.89"),
                       FileDialog.LOAD);
    // The same filter is used both by the dialog and to re-check the returned name with accept.
    ArchiveFileFilter filter = new ArchiveFileFilter(this);
    dialog.setFilenameFilter(filter);
    // The start directory comes from the recent path stored under PortalLibrarian, with the
    // documents path also passed in. The path is saved again only after a valid choice.
    dialog.setDirectory(session.getSessionState().getRecentPath("PortalLibrarian",
        session.getProfile().getUserDocumentsPath()));
    dialog.setVisible(true);
    String file = dialog.getFile();
    // Returns null if the dialog was cancelled. It also returns null, after showing the filter's
    // description, when the filter rejects the chosen name.
    if(file == null) {
      return null;
    }
    else if(!filter.accept(null, file)) {
      MessageDialog.showInfo(ownerFrame, filter.getDescription());
      return null;
    }
    String dir = dialog.getDirectory();
    String path = FileUtil.normalizeDirectory(dir);
    // Separator characters are passed over. When a checked character fails isValidFileChar, the
    // user sees the forbidden set and the offending character, and null is returned.
    for(int i = 0; i < path.length() - 1; i++) {
      if(path.charAt(i) == File.separatorChar) {
      }
      else if(!FileUtil.isValidFileChar(path.charAt(i))) {
        System.out.println("Invalid Character in File Path " + path.charAt(i));
        MessageDialog.showInfo(null, LocalizedStrings.getString(
            "drill.SaveFileDialog.18")
            + " \\ / : * ` ? \" < > |" +
            LocalizedStrings.getString("portal.PywareRealViewAssetLibrarian.26")
             + " " + path.charAt(i));
        return null;
      }
      else {
        i++;
      }
    }

    // The recent path is stored only after the full path passes isValidFile, so a rejected choice
    // does not change the next start directory.
    if (!FileUtil.isValidFile(dir + file)) {
      return null;
    }
    session.getSessionState().setRecentPath("PortalLibrarian", dir);
    return dir + file;
  }

  /**
   * Shows the image preview together with the description of the selected
   * asset.
   *
   * @param path image file with path.
   */
  public void showAssetInfo(String path) {
    // Requires a selected row, whose description is shown with the image. The title uses the file
    // name with underscores replaced by spaces, so red_car becomes red car.
    int index = assetTable.convertRowIndexToModel(assetTable.getSelectedRow());
    ImagePreviewDialog imagePreview = new ImagePreviewDialog(
        ownerFrame, LocalizedStrings.getString(
                "portal.PywareRealViewAssetLibrarian.28") + " " +
            FileUtil.normalizePath(FileUtil.getFileName(path)).replace("_", " "), true,
        assetList.getRecord(index).getDescription());
    imagePreview.showImage(FileUtil.resolvePath(path, false));
  }
}
