package render3d;

import activator.ActivationDialog;
import app.core.AssetUpdater;
import app.core.DisplayUtil;
import app.core.EditorSetup;
import app.core.LicenseManager;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.core.ViewPreferences;
import app.dialogs2.EditorLauncherDialog;
import app.dialogs3.AboutDialog;
import app.dialogs3.DrillUnlockerDialog;
import app.dialogs3.FileBackupDialog;
import app.drill.ClientEvent;
import app.drill.Drill;
import app.drill2.SaveChoice;
import app.drill2.SaveFirstDialog;
import app.grid.GridDesignerDialog;
import app.lordevik.LordeVikEditor;
import app.model.AppClient;
import app.printing.ChartPrinter;
import app.printing.PrintDialog;
import app.printing.QRCodePrintDialog;
import app.printing.CoverSheetDialog;
import app.printing.SheetOptionsDialog;
import app.printing.VelviRaPrinter;
import app.portal.MovieExportDialog;
import app.purchase.PurchaseDialog;
import app.setup.LicenseDialog;
import app.telrotec.AssetLibraryDialog;
import app.dialogs3.CountEditorDialog;
import cast.ImportExportDialog;
import app.dialogs3.DrillPasswordEditorDialog;
import app.dialogs3.DrillRewriterPanel;
import app.dialogs3.HyperlinkLauncherDialog;
import app.dialogs3.SnapToEditorDialog;
import app.dialogs3.SwapPositionsDialog;
import app.drill.ui.DrillOptionsDialog;
import perspective.FigurineEditorPanel;
import app.settings.ui.SettingsDialog;
import app.telrotec.GroupPickerDialog;
import app.tool.ToolButton;
import app.tools.PasteRangeTool;
import app.tools.PasteTool;
import app.tool.ToolPalette;
import app.track.TrackEvent;
import app.widgets.Graphics2DMenuBar;
import app.widgets.ScalableMenu;
import app.widgets.ScalableMenuItem;
import model2.DocumentController;
import model2.DocumentEvent;
import realview.RealViewSource;
import shortcut.editor.KeyScheme;
import shortcut.editor.SchemeList;
import shortcut.editor.ShortcutEditor;
import status.EditSession;
import status.HistoryEvent;
import status.UndoHistoryDialog;
import ui.help.HelpWindow;
import ui.help.HelperEditorDialog;

import R.MessageDialog;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.Timer;

/**
 * The main menu bar. Every item sends its action command to handleAction, which runs the command;
 * the right end shows the status text of the session.
 */
public class MainWindow extends Graphics2DMenuBar {
  final MainController app;
  final Drill drill;
  final DocumentController history;
  final ViewPreferences preferences;
  final EditSession undoHistory;
  /** The tool palette; its state decides the palette toggle item. */
  ToolPalette stateModel;
  /** One-shot timer that coalesces refresh requests into one menu refresh. */
  final Timer timer = new Timer(200, new RepeatStopListener(this));
  /** One-shot timer that lets a held-down key run its menu command once per interval. */
  final Timer repeatTimer = new Timer(150, new RepeatStopListener2(this));
  private boolean repeating = false;
  boolean figureActive = false;
  boolean classicView;
  /** The paste tool's item, enabled while a template is copied. */
  JComponent enableTarget;
  /** The paste range tool's item, enabled while a run of pages is captured. */
  JComponent targetComponent;

  private final JLabel statusLabel = new JLabel();
  private JMenuItem undoItem;
  private JMenuItem redoItem;
  private JMenuItem saveItem;
  private JMenuItem paletteItem;
  private JMenuItem spliceItem;
  private JMenuItem variantItem;
  private boolean built = false;

  public MainWindow(MainController app, Drill drill, DocumentController history) {
    this.app = app;
    this.drill = drill;
    this.history = history;
    this.preferences = app.getSessionState();
    this.undoHistory = app.getEditSession();
    this.classicView = preferences.getDisplayBoolean("PerspectiveClassicView", false);
    this.stateModel = app.getModel().getToolBar();

    // The editor setup fills the tool palette and then calls initLayout to build the menus.
    new EditorSetup(app).start(this, history);

    drill.addListener(new ComponentStateAdapter(this));
    preferences.getPrefs().addListener(new PreferenceChangeAdapter(this));
    history.addListener(new ToggleStateAdapter(this));
    app.getRangeWorker().addListener(new EnabledStateListener(this));
    app.getModel().getPlanView().addListener(new ProjectEventAdapter(this));
    undoHistory.addUndoListener(new ViewEventAdapter(this));
    app.getEngine().addListener(new RefreshAdapter(this));
  }

  /**
   * Builds (or rebuilds, after a change of the UI scale) the menus.
   */
  public void initLayout() {
    removeAll();
    float scale = DisplayUtil.getUiScale();

    JMenu file = menu("MainWindow.File", scale);
    item(file, "New", KeyEvent.VK_N, scale);
    items(file, scale, "NewFromWizard", "NewSketch");
    item(file, "Open", KeyEvent.VK_O, scale);
    items(file, scale, "SketchLibrary", "Revert");
    saveItem = item(file, "Save", KeyEvent.VK_S, scale);
    items(file, scale, "SaveAs", "SaveWithBackup", "SaveAsProduction");
    variantItem = item(file, "SaveAsVariant", 0, scale);
    item(file, "FileBackups", 0, scale);
    file.addSeparator();
    item(file, "Print", KeyEvent.VK_P, scale);
    items(file, scale, "PrintCharts", "PrintQrCodes", "PrintCoordinateSheets", "PrintDrillBooks", "PrintCoverSheet",
        "PrintInstructions", "CommandTable");
    file.addSeparator();
    items(file, scale, "PortalLibrary", "AssetLibrary", "ImportExportCast", "UdbExport", "MovieExport", "Purchase",
        "RenewOrUpgrade", "Activate");
    file.addSeparator();
    items(file, scale, "Preferences", "Shortcuts");
    file.addSeparator();
    item(file, "Quit", KeyEvent.VK_Q, scale);

    JMenu edit = menu("MainWindow.Edit", scale);
    undoItem = item(edit, "Undo", KeyEvent.VK_Z, scale);
    redoItem = item(edit, "Redo", KeyEvent.VK_Y, scale);
    item(edit, "UndoHistory", 0, scale);
    item(edit, "Copy", KeyEvent.VK_C, scale);
    item(edit, "CopyPageRange", 0, scale);

    JMenu tools = menu("MainWindow.Tools", scale);
    item(tools, "DrillOptions", 0, scale);
    spliceItem = item(tools, "SplicePerformers", 0, scale);
    items(tools, scale, "SnapToEditor", "SwapPositions", "RewriteDrill", "EditCounts", "Hyperlinks", "DrillPassword",
        "FigurineEditor", "FieldDesigner", "UnlockDrill", "TextureEditor", "TransitionLength", "ShiftAll", "DesignTeam");
    JMenu clinic = new ScalableMenu(LocalizedStrings.getString("MainWindow.DrillClinic"), scale);
    tools.add(clinic);
    for (String analyzer : new String[] {"Stride", "Collision", "Continuity", "Direction", "OffGrid"}) {
      item(clinic, "Clinic" + analyzer, 0, scale);
    }
    tools.addSeparator();
    // The palette list is long, so it sits in a submenu (as one list it ran past a 1000-px screen).
    JMenu paletteTools = new ScalableMenu(LocalizedStrings.getString("MainWindow.PaletteTools"), scale);
    tools.add(paletteTools);
    // Each palette tool gets an item that selects it; the paste item follows the copied template.
    // The paste range item follows the captured run of pages.
    enableTarget = new JMenuItem();
    targetComponent = new JMenuItem();
    for (Object o : stateModel.getTools()) {
      ToolButton tool = (ToolButton) o;
      JMenuItem mi = new ScalableMenuItem(tool.getName(), scale);
      tool.setMenuItem(mi);
      paletteTools.add(mi);
      if (tool instanceof PasteTool) enableTarget = mi;
      if (tool instanceof PasteRangeTool) targetComponent = mi;
    }

    JMenu view = menu("MainWindow.View", scale);
    paletteItem = item(view, "ToolPalette", 0, scale);
    item(view, "ResetPanels", 0, scale);

    JMenu help = menu("MainWindow.Help", scale);
    item(help, "HelpTopics", KeyEvent.VK_F1, scale);
    item(help, "Helpers", 0, scale);
    help.addSeparator();
    items(help, scale, "CheckUpdates", "CheckAssets");
    help.addSeparator();
    items(help, scale, "Feedback", "ContactInfo", "Licence");
    help.addSeparator();
    item(help, "About", 0, scale);

    // The keys are those of the scheme chosen in the shortcut editor, as its Apply sets them.
    KeyScheme scheme = new SchemeList(app, this).findScheme(preferences.getDisplayString("Shortcuts", "Default"));
    if (scheme != null) scheme.resetAll();

    add(Box.createHorizontalGlue());
    statusLabel.setFont(DisplayUtil.plainFont(11));
    add(statusLabel);
    built = true;
    refreshMenus();
    revalidate();
    repaint();
  }

  private JMenu menu(String key, float scale) {
    JMenu m = new ScalableMenu(LocalizedStrings.getString(key), scale);
    add(m);
    return m;
  }

  /** Items with no key, in the given order. */
  private void items(JMenu menu, float scale, String... commands) {
    for (String command : commands) item(menu, command, 0, scale);
  }

  private JMenuItem item(JMenu menu, String command, int key, float scale) {
    JMenuItem mi = new ScalableMenuItem(LocalizedStrings.getString("MainWindow." + command), scale);
    mi.setActionCommand(command);
    if (key == KeyEvent.VK_F1) mi.setAccelerator(KeyStroke.getKeyStroke(key, 0));
    else if (key != 0) mi.setAccelerator(KeyStroke.getKeyStroke(key, getMenuShortcutKeyMask()));
    mi.addActionListener(new FrameEventForwarder(this));
    menu.add(mi);
    return mi;
  }

  private static int getMenuShortcutKeyMask() {
    return DisplayUtil.getToolkit().getMenuShortcutKeyMaskEx();
  }

  /**
   * Runs the command of a menu item.
   */
  void handleAction(ActionEvent e) {
    String cmd = e.getActionCommand();
    int page = drill.getCurrentPage();
    if ("New".equals(cmd)) {
      // The running tool ends first, as DrillFiler's own loaders do: the reset of the range cancels
      // it, and its cancel would lay its start pages over the new drill.
      stateModel.pause();
      if (confirmUnsaved()) app.getBoardView().newDrill(drill);
    } else if ("NewFromWizard".equals(cmd)) {
      app.getBoardView().confirmAndLoad(drill);
    } else if ("NewSketch".equals(cmd)) {
      app.getBoardView().createNewDrill();
    } else if ("SketchLibrary".equals(cmd)) {
      app.getBoardView().editProperties(drill);
    } else if ("Revert".equals(cmd)) {
      stateModel.pause();
      app.getBoardView().reloadDrill(drill);
    } else if ("SaveWithBackup".equals(cmd)) {
      app.getBoardView().saveWithBackup(drill);
    } else if ("SaveAsProduction".equals(cmd)) {
      app.getBoardView().saveAsNew(drill);
    } else if ("SaveAsVariant".equals(cmd)) {
      app.getBoardView().saveAsVariant(drill, true);
    } else if ("PrintCoordinateSheets".equals(cmd)) {
      new SheetOptionsDialog(app, drill, history, 0, null).setVisible(true);
    } else if ("PrintDrillBooks".equals(cmd)) {
      new VelviRaPrinter(DisplayUtil.getMainFrame(), app, history, drill, null).setVisible(true);
    } else if ("PrintCoverSheet".equals(cmd)) {
      new CoverSheetDialog(app, drill, null).setVisible(true);
    } else if ("PrintInstructions".equals(cmd)) {
      // Ended first: the report reloads the layers the tool draws (Push then laid its shift twice) and its selection.
      stateModel.pause();
      app.getItemController().printPreview(null);
    } else if ("AssetLibrary".equals(cmd)) {
      new AssetLibraryDialog(DisplayUtil.getMainFrame(), app.getAudio(), app).setVisible(true);
    } else if ("ImportExportCast".equals(cmd)) {
      // Ended first: the tool's cancel laid its start snapshot over the imported cast.
      stateModel.pause();
      new ImportExportDialog(app, drill, history).showAndGetResult();
    } else if ("UdbExport".equals(cmd)) {
      app.getNav().showExporter(false);
    } else if ("MovieExport".equals(cmd)) {
      new MovieExportDialog(app.getModel(), app, drill).setVisible(true);
    } else if ("Purchase".equals(cmd)) {
      PurchaseDialog.openNewPurchase(DisplayUtil.getMainFrame(), app);
    } else if ("DrillOptions".equals(cmd)) {
      stateModel.pause();
      new DrillOptionsDialog(app, drill).setVisible(true);
    } else if ("SplicePerformers".equals(cmd)) {
      // Ended first (its cancel took back the splice); the splice starts from the selection, which the
      // tool's reset left in the clipboard, as the next tool takes it back.
      stateModel.pause();
      history.getLabelLayer().pasteClipboard();
      app.getModel().setInspectorVisible(true, new SpliceDoneListener(this));
    } else if ("SnapToEditor".equals(cmd)) {
      // Ended first; the dialogs work on the selection, which the tool's reset left in the clipboard.
      stateModel.pause();
      history.getLabelLayer().pasteClipboard();
      new SnapToEditorDialog(history, app, page, 0).setVisible(true);
    } else if ("SwapPositions".equals(cmd)) {
      stateModel.pause();
      history.getLabelLayer().pasteClipboard();
      new SwapPositionsDialog(drill, history, app, page, page).setVisible(true);
    } else if ("RewriteDrill".equals(cmd)) {
      // The panel shows itself from its constructor.
      new DrillRewriterPanel(app, drill, history, page);
    } else if ("EditCounts".equals(cmd)) {
      stateModel.pause();
      new CountEditorDialog(app, drill).showDialog();
    } else if ("Hyperlinks".equals(cmd)) {
      new HyperlinkLauncherDialog(app, drill).showLinks(drill.getSymbolStore());
    } else if ("DrillPassword".equals(cmd)) {
      new DrillPasswordEditorDialog(app).setVisible(true);
    } else if ("FigurineEditor".equals(cmd)) {
      showFigurineEditor();
    } else if ("Licence".equals(cmd)) {
      new LicenseDialog(DisplayUtil.getMainFrame()).showReadOnly();
    } else if ("Open".equals(cmd)) {
      stateModel.pause();
      // openFromDialog asks about unsaved work itself.
      app.getBoardView().openFromDialog(drill, true, false);
    } else if ("Save".equals(cmd)) {
      app.getBoardView().saveOrPrompt(drill);
    } else if ("SaveAs".equals(cmd)) {
      app.getBoardView().saveWithDialog(drill);
    } else if ("FileBackups".equals(cmd)) {
      new FileBackupDialog(app, drill).setVisible(true);
    } else if ("Print".equals(cmd)) {
      new PrintDialog(app, drill, history).showPages(page, page);
    } else if ("PrintCharts".equals(cmd)) {
      new ChartPrinter(DisplayUtil.getMainFrame(), drill, app).showPreview(drill.getCurrentPage(), 0);
    } else if ("PrintQrCodes".equals(cmd)) {
      new QRCodePrintDialog(DisplayUtil.getMainFrame(), drill, app).showDialog();
    } else if ("CommandTable".equals(cmd)) {
      // Ended first: the editor's snapshot replaced the tool's open edit, whose pages then stayed.
      stateModel.pause();
      app.getItemController().showPrintDialog();
    } else if ("PortalLibrary".equals(cmd)) {
      new GroupPickerDialog(app, LocalizedStrings.getString("MainWindow.PortalLibrary"), AppClient.MODE_SINGLE).showDialog();
    } else if ("Preferences".equals(cmd)) {
      new SettingsDialog(this, app, drill).showDialog();
    } else if ("Shortcuts".equals(cmd)) {
      new ShortcutEditor(app, this).setVisible(true);
    } else if ("FieldDesigner".equals(cmd)) {
      // Ended first: a layout opened in the designer goes onto the drill, and the tool's cancel took it back.
      stateModel.pause();
      showFieldDesigner();
    } else if ("UnlockDrill".equals(cmd)) {
      new DrillUnlockerDialog(app, drill).setVisible(true);
    } else if (cmd.startsWith("Clinic")) {
      // The items follow ClinicManager's tab order: stride, collision, continuity, direction, off-grid.
      app.getClinicManager().selectTab(java.util.Arrays.asList("ClinicStride", "ClinicCollision",
          "ClinicContinuity", "ClinicDirection", "ClinicOffGrid").indexOf(cmd));
    } else if ("Copy".equals(cmd)) {
      // The selected performers of the shown pages go to the holder the Paste tool reads.
      app.getLayoutState().selectRange(app.getModel().getPlanView().getLeftCount(), app.getModel().getPlanView().getRightCount(), 1);
    } else if ("CopyPageRange".equals(cmd)) {
      app.getRangeWorker().selectRange(app.getModel().getPlanView().getLeftCount(), app.getModel().getPlanView().getRightCount());
    } else if ("ShiftAll".equals(cmd)) {
      // The tools take the right count as the start and the left one as the end (ToolButton.applyRange).
      new app.dialogs3.DrillUnlockerOpener(history, drill, app, app.getModel().getPlanView().getRightCount(), app.getModel().getPlanView().getLeftCount());
    } else if ("TransitionLength".equals(cmd)) {
      // Ended first, or the counts the insert adds are taken back by the tool's cancel.
      stateModel.pause();
      app.getRangeWorker().shiftRange(app.getModel().getPlanView().getLeftCount(), app.getModel().getPlanView().getRightCount(), 1);
    } else if ("DesignTeam".equals(cmd)) {
      // Ended first: the editor's snapshot replaced the tool's open edit, whose pages then stayed.
      stateModel.pause();
      new LordeVikEditor(app, drill).openEditor();
    } else if ("Activate".equals(cmd)) {
      new ActivationDialog(app).showDialogModal();
    } else if ("RenewOrUpgrade".equals(cmd)) {
      PurchaseDialog.openUpgradeChoice(DisplayUtil.getMainFrame(), app);
    } else if ("TextureEditor".equals(cmd)) {
      new EditorLauncherDialog(app, drill).setVisible(true);
    } else if ("Quit".equals(cmd)) {
      confirmQuit();
    } else if ("Undo".equals(cmd) || "Redo".equals(cmd)) {
      // A running tool is cancelled first: its cancel puts back the page it began on, which would
      // otherwise land over the restore (Undo re-selects the undone edit's tool, which then runs).
      ToolButton running = stateModel.getSelectedTool();
      if (running != null) running.deselect();
      if ("Undo".equals(cmd)) undoHistory.undo(); else undoHistory.redo();
    } else if ("UndoHistory".equals(cmd)) {
      new UndoHistoryDialog(app, drill).showHistory();
    } else if ("ToolPalette".equals(cmd)) {
      stateModel.setVisible(!stateModel.isVisible());
    } else if ("ResetPanels".equals(cmd)) {
      app.getModel().updatePanelBounds();
    } else if ("HelpTopics".equals(cmd)) {
      new HelpWindow(DisplayUtil.getMainFrame(), app).setVisible(true);
    } else if ("Helpers".equals(cmd)) {
      new HelperEditorDialog(DisplayUtil.getMainFrame(), app).setVisible(true);
    } else if ("CheckUpdates".equals(cmd)) {
      app.getEventRouter().fetchUpdate(false);
    } else if ("CheckAssets".equals(cmd)) {
      app.getAssetUpdater().checkForUpdates();
    } else if ("Feedback".equals(cmd)) {
      // The dialog is modal and shows itself from its constructor.
      new FeedbackDialog(DisplayUtil.getMainFrame(), LocalizedStrings.getString("MainWindow.Feedback"), true, app);
    } else if ("ContactInfo".equals(cmd)) {
      showContactInfo();
    } else if ("About".equals(cmd)) {
      showAbout();
    }
    refreshMenus();
  }

  /**
   * Offers to save unsaved work; false when the user cancels.
   */
  private boolean confirmUnsaved() {
    if (!drill.modified) return true;
    SaveFirstDialog dlg = new SaveFirstDialog(app, drill);
    dlg.setVisible(true);
    // As when a drill is replaced: Save goes on even if the save fails; Save and Sync goes on only
    // after a good save, and then turns sync off; closing the dialog cancels.
    if (dlg.hasChoice(SaveChoice.Save)) {
      app.getBoardView().saveOrPrompt(drill);
      return true;
    }
    if (dlg.hasChoice(SaveChoice.SaveAndSync)) {
      if (!app.getBoardView().saveOrPrompt(drill)) return false;
      app.getLordeVikManager().activate(false);
      return true;
    }
    return dlg.hasChoice(SaveChoice.DontSave);
  }

  /**
   * Asks before closing unsaved work, then saves the panel layout and the settings and exits.
   */
  public void confirmQuit() {
    if (!confirmUnsaved()) return;
    app.getModel().saveLayout();
    app.getGameWindow().endSession();
    preferences.getPrefs().trySave();
    System.exit(0);
  }

  /**
   * Shown when no drill could be opened at start: start a new drill or open one.
   */
  public void showStartScreen() {
    Object[] options = {
        LocalizedStrings.getString("MainWindow.New"),
        LocalizedStrings.getString("MainWindow.Open"),
        LocalizedStrings.getString("common.Cancel") };
    int choice = MessageDialog.showOptionDialog(DisplayUtil.getMainFrame(),
        LocalizedStrings.getString("MainWindow.StartScreen"), app.getGameWindow().getProductName(),
        JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
    if (choice == 0) app.getBoardView().newDrill(drill);
    else if (choice == 1) app.getBoardView().openFromDialog(drill, true, false);
  }

  /**
   * Opens the field layout designer on the drill's own layout.
   */
  private void showFieldDesigner() {
    new GridDesignerDialog(DisplayUtil.getMainFrame(), app, drill.getUnitSet(), new RealViewSource()).setVisible(true);
  }

  /**
   * Lets the user correct the contact details; confirmed details go into the licence and to the
   * portal.
   */
  private void showContactInfo() {
    ContactInfoDialog dlg = new ContactInfoDialog(DisplayUtil.getMainFrame(),
        LocalizedStrings.getString("MainWindow.ContactInfo"), true, app);
    // The dialog is modal and shows itself from its constructor.
    if (!dlg.isConfirmed()) return;
    LicenseManager license = app.getGameWindow();
    license.setUserFirstName(dlg.getFirstNameField().trim());
    license.setUserLastName(dlg.getLastNameField().trim());
    license.setPhone(dlg.getPhoneField().trim());
    license.setEmail(dlg.getEmailField().trim());
    license.setPostalCode(dlg.getPostalCodeField().trim());
    license.saveLicense();
    app.getAudio().pushUserInfo();
  }

  /**
   * Shows the figurine editor of the current drill in a window of its own.
   */
  private void showFigurineEditor() {
    final JDialog dlg = new JDialog(DisplayUtil.getMainFrame(), LocalizedStrings.getString("perspective.FigurineEditorPanel.43"), false);
    dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    FigurineEditorPanel editor = new FigurineEditorPanel(app, history);
    // The panel lists a figurine set once its folder is set; its Save and Cancel end with a
    // "UserInput" change for its owner to close it.
    editor.setFigurineName(app.getProfile().getFigurinesDir());
    editor.addPropertyChangeListener("UserInput", new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent e) {
        dlg.dispose();
      }
    });
    dlg.getContentPane().add(editor);
    dlg.setSize(620, 560);
    DisplayUtil.centerDialog(dlg);
    dlg.setVisible(true);
  }

  public void showAbout() {
    new AboutDialog(DisplayUtil.getMainFrame(), app).showDialog(true);
  }

  /**
   * Updates the items that depend on the state: undo and redo, save, the palette toggle, splice.
   */
  public void refreshMenus() {
    if (!built) return;
    undoItem.setEnabled(!undoHistory.getUndoStack().isEmpty());
    redoItem.setEnabled(undoHistory.hasRedo());
    saveItem.setEnabled(drill.modified);
    paletteItem.setEnabled(!stateModel.isBlocked());
    // A splice starts from the selected performers.
    spliceItem.setEnabled(!history.getLabelLayer().current.isEmpty());
    // A variant is saved into the drill's own production (saveAsVariant reads getDrillInfo).
    variantItem.setEnabled(drill.hasDrillInfo());
  }

  /**
   * Runs the menu item whose accelerator matches a key pressed in a view outside the menu's
   * reach (3D canvases, the classic perspective).
   */
  public void handleKey(int keyCode, int modifiers) {
    if (repeating) return;
    KeyStroke ks = KeyStroke.getKeyStroke(keyCode, toExtendedModifiers(modifiers));
    for (int i = 0; i < getMenuCount(); i++) {
      JMenu m = getMenu(i);
      if (m == null) continue;
      for (int j = 0; j < m.getItemCount(); j++) {
        JMenuItem mi = m.getItem(j);
        if (mi != null && mi.isEnabled() && ks.equals(mi.getAccelerator())) {
          repeating = true;
          repeatTimer.start();
          mi.doClick(0);
          return;
        }
      }
    }
  }

  private static int toExtendedModifiers(int modifiers) {
    int ex = 0;
    if ((modifiers & java.awt.Event.CTRL_MASK) != 0) ex |= java.awt.event.InputEvent.CTRL_DOWN_MASK;
    if ((modifiers & java.awt.Event.SHIFT_MASK) != 0) ex |= java.awt.event.InputEvent.SHIFT_DOWN_MASK;
    if ((modifiers & java.awt.Event.ALT_MASK) != 0) ex |= java.awt.event.InputEvent.ALT_DOWN_MASK;
    if ((modifiers & java.awt.Event.META_MASK) != 0) ex |= java.awt.event.InputEvent.META_DOWN_MASK;
    return ex;
  }

  void stopRepeating() {
    repeating = false;
  }

  /** Shows the status text of the session at the right end of the menu bar. */
  public void showStatus(String text) {
    statusLabel.setText(text + "  ");
  }

  /** Asks for one menu refresh shortly; several requests in a row give one refresh. */
  void refreshPanels() {
    timer.setRepeats(true);
    timer.restart();
  }

  void onTimerFired() {
    refreshMenus();
  }

  void handleClientEvent(ClientEvent event) {
    refreshPanels();
  }

  void handleTitleChange(boolean versionCurrent) {
    refreshPanels();
  }

  void handleTrackEvent(TrackEvent event) {
    refreshPanels();
  }

  void handleDocumentEvent(DocumentEvent event) {
    refreshPanels();
  }

  /** Undo and redo items name the snapshot they would restore. */
  void handleHistoryEvent(HistoryEvent event) {
    if (!built) return;
    String undo = LocalizedStrings.getString("MainWindow.Undo");
    String redo = LocalizedStrings.getString("MainWindow.Redo");
    undoItem.setText(event.getFromName().length() > 0 ? undo + " " + event.getFromName() : undo);
    redoItem.setText(event.getToName().length() > 0 ? redo + " " + event.getToName() : redo);
    refreshMenus();
  }

  /** Shows or hides the tool palette. */
  static void applyState(MainWindow w, boolean visible) {
    w.stateModel.setVisible(visible);
    w.refreshPanels();
  }

  /** Puts the docked panels back at their default places. */
  void forgetLocation() {
    app.getModel().updatePanelBounds();
  }
}
