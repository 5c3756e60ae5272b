/*
 * Hosts the main window: field initializers build the drill, settings, edit history and
 * controller, and the constructor loads the language, panels and menu bar, exiting after a
 * factory-reset offer if any step throws. On WINDOW_OPENED the controller starts and one or more
 * triggers (perspective callbacks through MainFrameCallback, or DelayedStartTimer) call
 * startSession, which runs once to finish the panels, open the startup file and install global key
 * routing. handleGlobalKey then forwards key presses from 3D views, tool bar and side panels to
 * the scroll view.
 */
package render3d;

import app.core.LicenseManager;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.core.ViewPreferences;
import app.dialogs.PurchaseInfoDialog;
import app.dialogs3.AboutDialog;
import app.drill.Drill;
import app.figurine.SceneCanvas;
import app.geom.Messages;
import analysis.grid.PlotModel;
import model2.CellSelection;
import model2.DocumentController;
import realview.WorldListener;
import app.setup.FactoryResetDialog;
import app.util.FileUtil;
import app.util.Utils;

import R.MessageDialog;

import java.awt.AWTEvent;
import java.awt.Container;
import java.awt.Desktop;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.ComponentEvent;
import java.awt.event.HierarchyEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.ToolTipManager;

public class MainFrame extends JFrame {
  private PlotModel settings = new PlotModel((String) null);
  private Drill scene = new Drill();
  /**
   * Package-private because MainFrameCallback fires layout changes on it; the controller below is
   * built from this same history, drill and settings.
   */
  DocumentController history = new DocumentController(scene, settings);
  private MainController context = new MainController(this, scene, history, settings);
  /**
   * Null until the constructor builds it; startSession, the listeners and the key routing all
   * dereference it.
   */
  MainPanelManager sceneView = null;
  public MainWindow menuBar = null;
  private String startupFile = null;
  private boolean autoStart;
  String titlePrefix = "";
  String statusText = "";
  String versionText = "";
  String extraText = "";
  /**
   * Added to the perspective view on window open; each status or update it receives schedules
   * another startSession attempt.
   */
  private final WorldListener perspectiveListener = new MainFrameCallback(this);
  /** Set by the first startSession call. */
  private boolean sessionStarted = false;
  /** Fallback start delay when the perspective view never calls back, e.g. without OpenGL. */
  static final int PERSPECTIVE_FALLBACK_MILLIS = 15000;
  long lastTimestamp = 0;

  public MainFrame(final String startupFile) {

    try {

      System.out.println("TEST_TEXTPROP_PRINT_SIZE enabled for testing.");

      System.out.println("TEST_PRINT_FONT_SIZE enabled for testing.");

      System.out.println("TEST_PLAY_PLAY_PATCH enabled for testing.");

      // Read before the write below, so it reflects the status a previous run left; this class
      // stores ACTIVE here and EXPIRED only after startSession's panel setup, so a run that
      // stopped in between makes the next one use restorePanels(true).
      autoStart = (context.getSessionState().isStartupStatus(ViewPreferences.STATUS_ACTIVE));
      context.getSessionState().setStartupStatus(ViewPreferences.STATUS_ACTIVE);
      String language = context.getSessionState().getDisplayString("Language", "default");

      // Set the language for the menu text and views
      LocalizedStrings.setLanguage(language);
      Messages.setLanguage(language);
      app.ftpclient.Messages.setLanguage(language);

      Image i = getToolkit().getImage(context.getProfile().resolveImagePath("icon16.png"));
      setIconImage(i);

      this.startupFile = startupFile;

      // Create and fill the view
      sceneView = new MainPanelManager(this, context, scene, history);

      // Create the menu bar
      this.menuBar = new MainWindow(context, scene, history);
      setJMenuBar(menuBar);
      configureTooltips();
    }
    catch (Exception e) {
      MessageDialog.showMessage(this, LocalizedStrings.getString("Theater.9"), LocalizedStrings.getString("Theater.10"), JOptionPane.ERROR_MESSAGE);
      new FactoryResetDialog(context, null).setVisible(true);
      e.printStackTrace();
      System.exit(0);
    }
  }

  private void configureTooltips() {
    // Set tooltip properties for mouse over
    ToolTipManager.sharedInstance().setInitialDelay(1000);
    ToolTipManager.sharedInstance().setDismissDelay(2000);
    ToolTipManager.sharedInstance().setReshowDelay(5000);

    // Lightweight tooltip popups are used only on Mac; elsewhere heavyweight popups are forced.
    if (Utils.isMac()) {
      ToolTipManager.sharedInstance().setLightWeightPopupEnabled(true);
    } else {
      ToolTipManager.sharedInstance().setLightWeightPopupEnabled(false);
    }

    // With a null layout the content pane never positions its children, so sceneView sets their
    // bounds and onResized asks it to lay them out again.
    getContentPane().setLayout(null);
    // Closing needs confirmation (WindowCloseAdapter); a cancelled quit leaves the frame open.
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    addWindowListener(new WindowCloseAdapter(this));

    // The quit and About handlers are installed on Mac only; other platforms rely on the window
    // close path above.
    if (Utils.isMac()) {
      Desktop.getDesktop().setQuitHandler(new QuitRequestHandler(this));
    }

    if (Utils.isMac()) {
      Desktop.getDesktop().setAboutHandler(new AboutRequestHandler(this));
    }

    addComponentListener(new ResizeListener(this));
    addComponentListener(new MoveListener(this));
  }

  final void startSession() {
    // Every perspective status/update schedules a start, and the fallback timer may fire too; only
    // the first one runs.
    if (sessionStarted) return;
    sessionStarted = true;
    refreshTitle();
    // Global key routing exists only from here on, so keys pressed before the session starts are
    // not forwarded by handleGlobalKey.
    installKeyDispatcher();
    showIntroIfNeeded();

    sceneView.createToolBarFrame();
    sceneView.createClassicPanel();
    sceneView.refreshMideTor();
    sceneView.updateToolBar();
    sceneView.createSelectionHistory();
    sceneView.createInspector();
    sceneView.createVisualsPanel();

    // Window bounds are restored once every panel exists; autoStart then chooses between restoring
    // saved panels and recomputing their bounds.
    sceneView.restoreWindowBounds();

    if (autoStart) {
      sceneView.restorePanels(true);
    } else {
      sceneView.updatePanelBounds();
    }

    // Writing EXPIRED here, after the panel restore, is what keeps the next run's autoStart false
    // when this run got this far.
    context.getSessionState().setStartupStatus(ViewPreferences.STATUS_EXPIRED);
    context.getAutoSaver().activate();

    // The 3D view asks the portal's asset list (hasAsset) for the assets a drill lacks; without it
    // they are found only after the asset library was opened.
    context.getAudio().loadAssets(context.getGameWindow().getSerialNumber());
    openStartupFile(startupFile);

    history.commitEdits();
    sceneView.resetCursor();

    if (context.getGameWindow().hasFlag(LicenseManager.FLAG_DIRECTOR_VIEWER)) sceneView.getToolBar().refresh();

    sceneView.addListeners();

    menuBar.refreshMenus();
    context.getClinicManager().clear();

    history.fireLayoutChanged((CellSelection) null);

    // Built a second time so the title reflects state after the file open and menu refresh above.
    refreshTitle();
  }

  /** True once startSession has run. */
  public boolean isSessionStarted() {
    return sessionStarted;
  }

  /**
   * Reached from the Mac quit handler; it uses the same menu bar confirmation as closeMenuAndQuit
   * and the close button.
   */
  final void requestQuit() {
    menuBar.confirmQuit();
  }

  public void refreshTitle() {

    LicenseManager license = context.getGameWindow();

    // The title starts with a space and the product name; Theater.12 is added when the licence
    // allows it, and a block date adds Theater.15, the date text formatted with argument 3, and a
    // closing parenthesis.
    String title = " " + license.getProductName();
    if (license.isAllowed()) {
      title += LocalizedStrings.getString("Theater.12");
    }

    if (license.hasBlockDate()) {
      title += LocalizedStrings.getString("Theater.15") + license.getBlockDateText(3) + ")";
    }

    String s = null;

    // Viewer licences show only the demo status after three spaces; others append demo status,
    // session status, three spaces and the licence summary.
    if (license.hasFlag(LicenseManager.FLAG_DIRECTOR_VIEWER)) {
      s = title +
              "   " + license.getDemoStatusText(false);
    } else {

      s = title +
              license.getDemoStatusText(false) +
              license.getSessionStatusText(false) +
              "   " +
              license.getLicenseSummary(true);
    }

    setTitle(s);
  }

  /**
   * Only .3dj, .3dz or .3dg names are opened directly; a null name or any other extension falls
   * through to autoStart.3dj in the profile's drill folder, then a new drill when the licence has
   * the standard set flag, else the start screen. So "show.3dz" is opened, while "show.txt" is
   * ignored.
   */
  private void openStartupFile(String startupFile) {
    boolean passed = false;

    if (startupFile != null) {
      if (FileUtil.hasExtension(startupFile, ".3dj")) passed = true;

      if (FileUtil.hasExtension(startupFile, ".3dz")) passed = true;

      if (FileUtil.hasExtension(startupFile, ".3dg")) passed = true;
    }

    if (passed) {
      // Explicitly open the startup file that was passed in as an arg
      try {
        // A failed open only shows an error naming the file; startSession carries on either way.
        context.getBoardView().openDrillFile(scene, startupFile, null, true);
      }
      catch (Exception e) {
        MessageDialog.showMessage(this, LocalizedStrings.getString("Theater.20") + startupFile, LocalizedStrings.getString("Theater.21"), JOptionPane.ERROR_MESSAGE);
      }
    } else {
      // Check resources for the autoStart file
      if (FileUtil.isValidPath(context.getProfile().resolveDrillPath("autoStart.3dj"))) {
        try {
          context.getBoardView().loadAutoStart(scene);
        }
        catch (Exception e) {
          MessageDialog.showMessage(this, LocalizedStrings.getString("Theater.22") + "autoStart.3dj", LocalizedStrings.getString("Theater.23"), JOptionPane.ERROR_MESSAGE);
        }
      } else {
        if (context.getGameWindow().hasFlag(LicenseManager.FLAG_STANDARD_SET)) {
          context.getBoardView().newDrill(scene);
        } else {
          menuBar.showStartScreen();
        }
      }
    }
  }

  /**
   * Possibly display the purchase information dialog.
   */
  private void showIntroIfNeeded() {
    // Deauthorized licences never reach the purchase dialog.
    if (context.getGameWindow().isDeauthorized()) return;

    PurchaseInfoDialog pid = new PurchaseInfoDialog(this, context, context.getLastEvent().purchaseUrl());

    pid.showIfNeeded();
  }

  @Override
  public void paint(Graphics g) {
    Graphics2D g2 = (Graphics2D) g;

    // Quality and antialiasing hints are set off Mac before super.paint so its painting uses them;
    // the menu bar is then repainted, again off Mac only.
    if (!Utils.isMac()) {
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
      g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
    }

    super.paint(g);

    if (!Utils.isMac()) {
      menuBar.repaint();
    }
  }

  @Override
  protected void processHierarchyEvent(HierarchyEvent e) {
    System.out.println("HierarchyEvent:" + e);
  }

  @Override
  protected void processWindowEvent(WindowEvent e) {
    // The superclass call comes first so registered window listeners such as WindowCloseAdapter
    // get the event before the setup below.
    super.processWindowEvent(e);

    if (e.getID() == WindowEvent.WINDOW_OPENED) {
      // Runs only for WINDOW_OPENED: starts the controller, refreshes the title on every
      // preference change, wires the menu handler and gives the drill its settings before any
      // session start is scheduled.
      context.start();
      context.getSessionState().getPrefs().addListener(new ViewChangeListener(this));
      context.getMenuHandler().attach(menuBar, history);
      scene.setSettings(context.getSessionState().buildDrillSettings());

      if (context.getGameWindow().isInstalled()) {
        new AboutDialog(this, context).showDialog(true);
      }

      // A recovered 3D lockup (the view has fallen back), or a disabled perspective view, starts the
      // session after the timer delay instead of waiting for the perspective callback.
      if (context.getStartupAssistant().recover(sceneView.getPerspectiveView().getViewport()))
        new DelayedStartTimer(this).start();
      else if (context.getSessionState().getDisplayBoolean("PerspectiveView", true)) {
        sceneView.getPerspectiveView().addRenderListener(perspectiveListener);
        sceneView.getPerspectiveView().startRendering();
        // Callbacks may schedule several starts; this 15 s timer covers a view that never reports,
        // and the startSession guard makes extra starts harmless.
        new DelayedStartTimer(this, PERSPECTIVE_FALLBACK_MILLIS).start();
      } else new DelayedStartTimer(this).start();

      context.getAudio().addListener(new FeedbackResultListener(this));
    }
  }

  void onResized(ComponentEvent e) {
    sceneView.layoutPanels();
  }

  final void onMoved(ComponentEvent e) {
    sceneView.fixWindowLocation();
  }

  private void installKeyDispatcher() {
    GlobalKeyListener dispatcher = new GlobalKeyListener(this);
    Toolkit.getDefaultToolkit().addAWTEventListener(dispatcher, AWTEvent.KEY_EVENT_MASK);
  }

  void handleGlobalKey(KeyEvent e) {
    // Only key presses are handled; releases and typed events pass through untouched.
    if (e.getID() != KeyEvent.KEY_PRESSED) return;

    // Escape repaints the scroll view and still goes through the routing below.
    if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
      sceneView.getScrollView().repaint();
    }

    // Branches are tried in order and the first matching source wins. Keys from a 3D canvas are
    // copied onto the scroll view, dispatched to it and to this frame, and also given to the menu
    // bar's key handler.
    if (SceneCanvas.class.isInstance(e.getSource())) {
      // Transfer key events from 3D views to the main scroll view
      KeyEvent ke2 = new KeyEvent(
              sceneView.getScrollView(), e.getID(), e.getWhen(),
              e.getModifiers(), e.getKeyCode(), e.getKeyChar());

      sceneView.getScrollView().dispatchEvent(ke2);
      dispatchEvent(ke2);

      menuBar.handleKey(e.getKeyCode(), e.getModifiers());
    }
    else if (sceneView.isInMideTor((Container) e.getSource())) {
      // Keys from the MideTor are never forwarded; the listed navigation and editing keys simply
      // return early.
      if (sceneView.getMideTor().isEnabled()) {
        if (e.getKeyCode() == KeyEvent.VK_LEFT) return;

        if (e.getKeyCode() == KeyEvent.VK_RIGHT) return;

        if (e.getKeyCode() == KeyEvent.VK_UP) return;

        if (e.getKeyCode() == KeyEvent.VK_DOWN) return;

        if (e.getKeyCode() == KeyEvent.VK_HOME) return;

        if (e.getKeyCode() == KeyEvent.VK_END) return;

        if (e.getKeyCode() == KeyEvent.VK_TAB) return;

        if (e.getKeyCode() == KeyEvent.VK_PAGE_UP) return;

        if (e.getKeyCode() == KeyEvent.VK_PAGE_DOWN) return;

        if (e.getKeyCode() == KeyEvent.VK_ACCEPT) return;

        if (e.getKeyCode() == KeyEvent.VK_COPY) return;

        if (e.getKeyCode() == KeyEvent.VK_CUT) return;

        if (e.getKeyCode() == KeyEvent.VK_PASTE) return;
      }
    }
    else if (sceneView.isInPerspectiveClassic((Container) e.getSource())) {
      // Keys from the classic perspective view go only to the menu bar handler, not to the scroll
      // view.
      menuBar.handleKey(e.getKeyCode(), e.getModifiers());
    }
    else if (sceneView.isInToolBarFrame((Container) e.getSource())) {
      // Transfer key events from floater tool bar to the main scroll view
      KeyEvent ke2 = new KeyEvent(
              sceneView.getScrollView(), e.getID(), e.getWhen(),
              e.getModifiers(), e.getKeyCode(), e.getKeyChar());

      // Tool bar keys reach the scroll view and this frame but, unlike the 3D canvas branch, not
      // the menu bar handler.
      sceneView.getScrollView().dispatchEvent(ke2);
      dispatchEvent(ke2);
    } else if (sceneView.isInFloatingPanels((Container) e.getSource())) {
      // Transfer key events from the floating panels to the main scroll view
      KeyEvent ke2 = new KeyEvent(
              sceneView.getScrollView(), e.getID(), e.getWhen(),
              e.getModifiers(), e.getKeyCode(), e.getKeyChar());

      // Floating panel keys go to the scroll view only.
      sceneView.getScrollView().dispatchEvent(ke2);
    } else if (sceneView.isInSelectionHistory((Container) e.getSource())) {
      // Transfer key events from the Selection History to the main scroll view
      KeyEvent ke2 = new KeyEvent(
              sceneView.getScrollView(), e.getID(), e.getWhen(),
              e.getModifiers(), e.getKeyCode(), e.getKeyChar());

      // Delete is not forwarded, so pressing it here never reaches the scroll view; every other
      // key does.
      if (ke2.getKeyCode() != KeyEvent.VK_DELETE) {
        sceneView.getScrollView().dispatchEvent(ke2);
      }
    } else if (sceneView.isInVisuals((Container) e.getSource())) {
      // Transfer key events from the Visuals tab to the main scroll view
      KeyEvent ke2 = new KeyEvent(
              sceneView.getScrollView(), e.getID(), e.getWhen(),
              e.getModifiers(), e.getKeyCode(), e.getKeyChar());

      if (ke2.getKeyCode() != KeyEvent.VK_DELETE) {
        // Same Delete exception as the Selection History branch.
        sceneView.getScrollView().dispatchEvent(ke2);
      }
    }
  }

  /**
   * Same path as requestQuit: the menu bar asks for confirmation before quitting.
   */
  public void closeMenuAndQuit() {
    menuBar.confirmQuit();
  }
}
