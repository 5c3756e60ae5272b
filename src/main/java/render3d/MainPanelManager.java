/*
 * Builds the theater's docked panels, places them in a layered pane inside the main frame, and
 * then keeps them in line with the display preferences. The constructor creates every panel from
 * the shared controller, drill and document controller. It puts four of them in the panels vector,
 * which the layout, visibility, cursor, save and restore loops walk. Several panels can move out
 * into their own windows. A non-null window field marks a panel as detached, so these methods
 * check those fields to decide which panels to touch. Moving a panel between docked and detached
 * keeps three containers in step: the panels vector, the layered pane and the scroll view's child
 * list. onPreferencesChanged, reached through the listener that addListeners registers, reapplies
 * the settings.
 */
package render3d;

import analyzer.ui.ClinicManager;
import app.track.TrackContainer;
import app.chart.ChartView;
import app.console.ConsoleDialog;
import app.console.ConsolePanel;
import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.core.ViewPreferences;
import app.lordevik.LordeVikManager;
import app.dialogs.VisualsChangedDialog;
import app.drill.Drill;
import app.drill.splice.DrillRewritePanel;
import app.drill.splice.SpliceWindow;
import app.figurine.FigureCache;
import app.portal.RealViewWindow;
import app.production.ProductionWindow;
import app.production.SelectionHistoryPanel;
import app.setup.SettingsEvent;
import app.stride.ui.StageWindowPanel;
import app.tool.ToolPalette;
import app.tool.ToolWindow;
import app.ui.FloatingDialog;
import app.ui.ToolHost;
import app.util.Utils;
import app.visuals.EditorWindow;
import app.visuals.VisualsEditorPanel;
import R.DockPanel;
import R.MessageDialog;
import model2.DocumentController;
import perspective.PerspectivePanel;
import perspective.PerspectiveWindow;
import app.mideTor.ProductionDialog;
import app.mideTor.ProductionPanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JLayeredPane;

/**
 * Sets up and manages the main panels of the theater.
 */

public class MainPanelManager {
  private MainFrame frame;
  private MainController application;
  private ViewPreferences preferences;
  private ClinicManager clinicManager;
  /**
   * Package-visible; addListeners registers the menu-toggle listener on it.
   */
  LordeVikManager modelEvents;
  private Drill planManager;
  private DocumentController viewModel;
  /**
   * The constructor sets a null layout, so each panel is placed only by its own location methods
   * and never by a layout manager.
   */
  private JLayeredPane layeredPane = new JLayeredPane();
  /**
   * Raw vector that getPanel casts to DockPanel, so only DockPanels may be added. Being in this
   * vector means a panel is docked in the frame, and the loops in this class reach only those
   * docked panels.
   */
  private Vector panels = new Vector();

  TrackContainer planView;
  StageWindowPanel scrollView;
  ToolPalette toolBar;
  ConsolePanel toolPanel;
  private ToolHost toolView;
  private DockPanel miscPanel;

  private SelectionHistoryPanel historyPanel = null;
  private DrillRewritePanel inspectorPanel = null;
  private VisualsEditorPanel visualsPanel = null;
  private ProductionPanel mideTor = null;
  /**
   * Stays null until createClassicPanel runs with the classic view setting on; removeClassicPanel
   * sets it back to null.
   */
  PerspectivePanel perspectiveClassicPanel = null;

  /**
   * Non-null only while the production sheet sits in its own dialog; setMideTorDetached creates
   * and disposes it, and isInMideTor tests against it.
   */
  private ProductionDialog detachedMideTor = null;
  private PerspectiveWindow perspectiveClassicWindow = null;
  /**
   * Set by createToolBarFrame; once non-null, the restore, save and visibility methods also handle
   * toolPanel.
   */
  ConsoleDialog toolBarFrame = null;
  /**
   * Created in attachToolBar when ToolBarDetached is set; detachToolBar hides it, disposes it and
   * sets it back to null.
   */
  private ToolWindow detachedToolBar = null;
  private ProductionWindow historyWindow = null;
  private SpliceWindow inspectorWindow = null;
  private RealViewWindow perspectiveView = null;
  /**
   * Holds the perspective view's location, captured when setPerspectiveViewDocked undocks it.
   */
  private Point theaterLocation = new Point(0, 0);
  private EditorWindow visualsWindow;
  private FloatingDialog toolPanelWindow = null;

  /**
   * The manager registers itself with the controller before anything else, then builds the panels.
   * Order matters where a panel takes another as an argument: the scroll view wraps the plan view,
   * the palette needs both, and the console panel wraps the palette.
   */
  public MainPanelManager(MainFrame frame, MainController application, Drill planManager, DocumentController viewModel) {
    application.setModel(this);
    this.frame = frame;
    this.application = application;
    modelEvents = application.getLordeVikManager();
    this.planManager = planManager;
    this.viewModel = viewModel;
    preferences = application.getSessionState();
    clinicManager = application.getClinicManager();

    planView = new TrackContainer(application, viewModel, planManager);
    toolView = new ToolHost(application, viewModel);
    scrollView = new StageWindowPanel(planView, application, planManager, viewModel);
    toolBar = new ToolPalette(scrollView, planView, application);
    toolPanel = new ConsolePanel(toolBar, application, planManager, viewModel);
    mideTor = new ProductionPanel(application, planManager);
    historyPanel = new SelectionHistoryPanel(application, planManager, viewModel);
    inspectorPanel = new DrillRewritePanel(application, planManager, viewModel);
    perspectiveView = new RealViewWindow(application, planManager, viewModel);
    visualsPanel = new VisualsEditorPanel(application, planManager, viewModel);
    miscPanel = new DockPanel("Misc", DockPanel.defaultRaised, application);

    planView.attachPanels(mideTor, perspectiveView);

    // The misc panel and the production sheet start hidden. The production sheet is not put in the
    // panels vector here; only setMideTorDetached(false) docks it.
    miscPanel.setVisible(false);
    mideTor.setVisible(false);
    panels.add(planView);
    panels.add(scrollView);
    panels.add(toolView);
    panels.add(miscPanel);

    // The viewport takes the canvas size before any layout; layoutPanels and restorePanels repeat
    // this step after the panels move.
    viewModel.getViewport().setDimensions(scrollView.getCanvas().getSize());

    // layer stack
    layeredPane.setLayout(null);
    // Palette-layer panels sit above the frame-content layer. Position 0 puts the tool host in
    // front within its layer, and -1 appends each later panel behind the ones already there.
    layeredPane.add(toolView, JLayeredPane.PALETTE_LAYER, 0);
    layeredPane.add(miscPanel, JLayeredPane.PALETTE_LAYER, -1);
    layeredPane.add(toolBar, JLayeredPane.PALETTE_LAYER, -1);
    layeredPane.add(planView, JLayeredPane.FRAME_CONTENT_LAYER, -1);
    layeredPane.add(scrollView, JLayeredPane.FRAME_CONTENT_LAYER, -1);
    frame.getContentPane().add(layeredPane);

    // attach main panels to the scroll pane
    scrollView.addChildPanel(toolBar);
    // The console, history, inspector and visuals panels are registered with the scroll view even
    // though they are not in the layered pane.
    scrollView.addChildPanel(toolView);
    scrollView.addChildPanel(toolPanel);
    scrollView.addChildPanel(miscPanel);
    scrollView.addChildPanel(historyPanel);
    scrollView.addChildPanel(inspectorPanel);
    scrollView.addChildPanel(visualsPanel);
    application.showTitle();
  }

  /**
   * Rendering is stopped only when the perspective view is on screen. Any exception from closing
   * the audio is shown in an error dialog with localized text and printed, and it is not rethrown.
   */
  public void disposePanels() {
    if ((perspectiveView != null) && perspectiveView.isShowing())
      perspectiveView.stopRendering();

    try {application.getAudio().close();} catch (Exception e) {
      MessageDialog.showMessage(DisplayUtil.getMainFrame(),
        LocalizedStrings.getString("MainPanels.0") + " " + LocalizedStrings.getString("MainPanels.1"),
        LocalizedStrings.getString("MainPanels.2"),
        javax.swing.JOptionPane.ERROR_MESSAGE);
      System.out.println(e);
    }
  }

  /**
   * Call this after construction: preference changes then reach onPreferencesChanged, and the
   * menu-toggle and progress listeners are attached to the model events manager and the engine.
   */
  public void addListeners() {
    preferences.getPrefs().addListener(new MainPanelSettingsListener(this));
    modelEvents.addListener(new MenuToggleListener(this));
    application.getEngine().addListener(new ProgressUpdateListener(this));
  }

  /**
   * Walks up from current through its parents and returns true when test is current itself or any
   * ancestor. A null test or a null current gives false. Example: a button inside the detached
   * production dialog reaches that dialog, so isInMideTor returns true for it.
   */
  private boolean isDescendant(Component current, Component test) {
    if (test == null) {return false;}
    while (current != null) {
      if (test == current) {
        return true;
      }
      current = current.getParent();
    }
    return false;
  }

  /**
   * Unchecked cast; an element that is not a DockPanel throws ClassCastException.
   */
  private DockPanel getPanel(int index) {
    return (DockPanel) panels.elementAt(index);
  }

  /**
   * Only redraws the classic panel, and does nothing while the classic view is off.
   */
  public void hideClassicPanel() {
    if (perspectiveClassicPanel != null) {
      perspectiveClassicPanel.redraw();
    }
  }

  public void setClassicPanelEnabled(boolean enabled) {
    if (perspectiveClassicPanel != null) {
      perspectiveClassicPanel.setRenderEnabled(enabled);
    }
  }

  /**
   * Returns null while the classic view is off.
   */
  public FigureCache getClassicPanelContent() {
    return (perspectiveClassicPanel == null) ? null : perspectiveClassicPanel.getCamera();
  }

  /**
   * The classic panel, perspective view, production sheet and tool bar are each brought in line
   * with the current display settings. Any MideTorType other than Popup, ignoring case,
   * means detached.
   */
  public synchronized void onPreferencesChanged(SettingsEvent event) {
    // Synchronized so that two settings events cannot interleave these add and remove steps with
    // each other.
    if (preferences.getDisplayBoolean("PerspectiveClassicView", false)) {
      createClassicPanel();
    } else {
      removeClassicPanel();
    }

    if (perspectiveView != null) {
      perspectiveView.setVisible(preferences.getDisplayBoolean("PerspectiveView", true));
    }

    if (preferences.getDisplayBoolean("MideTor", true)) {
      // Any MideTorType other than Popup detaches the sheet. Example: "popup" or a missing value
      // gives false, so the sheet docks; "Window" gives true and the sheet detaches.
      setMideTorDetached(!preferences.getDisplayString("MideTorType", "Popup").equalsIgnoreCase("Popup"));
    } else {
      // hideMideTor first docks a detached sheet. Because MideTor is off, that step does not
      // re-add it, and these three removals also take out a sheet that was already docked, so
      // nothing lays it out, shows it or saves it.
      hideMideTor();
      panels.remove(mideTor);
      layeredPane.remove(mideTor);
      scrollView.removeChildPanel(mideTor);
    }

    // set tool bar placement
    if (preferences.getDisplayBoolean("ToolBarView", true)) {
      // ToolBarView true brings the palette back out of the console tab; false moves it into that
      // tab.
      reattachToolPanel();
    } else {
      detachToolBar();
    }

    // set tool bar type
    if (preferences.getDisplayBoolean("ToolBarDetached", false)) {
      // Runs after placement, so the detached type is applied on top of whatever placement chose.
      toolBar.detach();
    }
  }

  /**
   * Restores panels to default coordinates.
   */
  public void layoutPanels() {

    // size the layered pane to the frame
    layeredPane.setSize(frame.getSize());

    // check if the panel is off window
    for (int i = 0; i < panels.size(); i++) {
      DockPanel frame = getPanel(i);
      // Only panels that stray outside the content pane's bounds are reset; the others keep their
      // positions.
      if (!frame.fitsWithin(this.frame.getContentPane().getBounds(), false)) {
        frame.resetLocation();
      }
    }

    // The scroll and plan views are reset unconditionally, and then the viewport takes the canvas
    // size they leave.
    scrollView.resetLocation();
    planView.resetLocation();
    Dimension size = scrollView.getCanvas().getSize();
    viewModel.getViewport().setDimensions(size.width, size.height);
  }

  /**
   * Keeps the title bar of the frame on screen on older Mac OS X versions.
   */
  public void fixWindowLocation() {
    if (Utils.isMac()) {
      String osVersion = System.getProperty("os.version");
      // The second dot-separated field of os.version is the number compared. Example: "10.9.5"
      // gives 9, so a frame at y=5 moves to y=20, while a frame at y=-40 or y=25 stays where it
      // is.
      int major = Integer.parseInt(osVersion.split("\\.")[1]);

      if (major < 11 && frame.getLocation().y < 20 && frame.getLocation().y > -30) {
        frame.setLocation(frame.getLocation().x, 20);
      }
    }
  }

  /**
   * Resets the locations of all panels; when isFirst is set, the detached
   * panels and windows are reset as well.
   */
  public void restorePanels(boolean isFirst) {
    // size the layered pane to the frame
    layeredPane.setSize(frame.getSize());

    // reset the location of each panel
    for (int i = 0; i < panels.size(); i++) {
      DockPanel frame = getPanel(i);
      // Unlike layoutPanels, this resets every docked panel whether or not it fits.
      frame.resetLocation();
    }

    // On the first call, the detached windows are reset as well, and the production sheet is
    // docked again if it was detached and enabled. The clinic manager is paused here; saveLayout
    // calls resume.
    if (isFirst) {
      if (perspectiveClassicPanel != null) {
        perspectiveClassicPanel.resetLocation();
      }

      if ((detachedMideTor != null) && preferences.getDisplayBoolean("MideTor", true)) {
        setMideTorDetached(false);
        mideTor.resetLocation();
      }

      if (toolBarFrame != null) {
        toolPanel.resetLocation();
      }

      if (detachedToolBar != null) {
        toolBar.resetLocation();
      }

      if (historyWindow != null) {
        historyPanel.resetLocation();
      }

      if (inspectorWindow != null) {
        inspectorPanel.resetLocation();
      }

      if (visualsWindow != null) {
        visualsPanel.resetLocation();
      }

      if (toolPanelWindow != null) {
        toolView.resetLocation();
      }

      if (perspectiveView != null) {
        perspectiveView.resetLocation();
      }

      clinicManager.pause();
    }

    // update the canvas view
    Dimension canvas = scrollView.getCanvas().getSize();
    viewModel.getViewport().setDimensions(canvas.width, canvas.height);
  }

  /**
   * Shows or hides the docked panels plus the panels of whichever detached windows exist. For the
   * tool bar frame and the production dialog the window itself is toggled, and the dialog's
   * content is refreshed first.
   */
  public void setPanelsVisible(boolean value) {
    for (int i = 0; i < panels.size(); i++) {
      DockPanel frame = getPanel(i);
      frame.setVisible(value);
    }

    if (inspectorWindow != null) {
      inspectorPanel.setVisible(value);
    }
    if (visualsWindow != null) {
      visualsPanel.setVisible(value);
    }
    if (historyWindow != null) {
      historyPanel.setVisible(value);
    }

    if (toolBarFrame != null) {
      toolBarFrame.setVisible(value);
    }

    if (detachedMideTor != null) {
      detachedMideTor.refreshContent();
      detachedMideTor.setVisible(value);
    }
  }

  /**
   * Covers only the history, inspector, visuals and production windows that exist, plus the plan
   * view and the palette; the scroll view, tool host, misc panel and tool bar frame are left
   * alone.
   */
  public void setPlanPanelsVisible(boolean value) {
    if (historyWindow != null) {
      historyPanel.setVisible(value);
    }

    if (inspectorWindow != null) {
      inspectorPanel.setVisible(value);
    }

    if (visualsWindow != null) {
      visualsPanel.setVisible(value);
    }

    if (detachedMideTor != null) {
      detachedMideTor.refreshContent();
      detachedMideTor.setVisible(value);
    }

    planView.setVisible(value);
    toolBar.setVisible(value);
  }

  public MainFrame getFrame() {
    return frame;
  }

  public TrackContainer getPlanView() {
    return planView;
  }

  public ToolPalette getToolBar() {
    return toolBar;
  }
  public ToolHost getToolView() {return toolView;}

  public ProductionPanel getMideTor() {
    return mideTor;
  }
  public DrillRewritePanel getInspector() {return inspectorPanel;}

  /**
   * False whenever the sheet is docked, because detachedMideTor is null then.
   */
  public boolean isInMideTor(Component c) {
    return isDescendant(c, detachedMideTor);
  }

  public PerspectiveWindow getPerspectiveClassicWindow() {
    return perspectiveClassicWindow;
  }

  public MainWindow getController() { return frame.menuBar; }

  public StageWindowPanel getScrollView() {
    return scrollView;
  }
  public ChartView getPlanCanvas() { return scrollView.getCanvas(); }
  public DockPanel getMiscPanel() {return miscPanel;}
  public ConsolePanel getToolPanel() {return toolPanel;}

  public boolean isInPerspectiveClassic(Component c) {
    return isDescendant(c, perspectiveClassicWindow);
  }

  public boolean isInToolBarFrame(Component c) {
    return isDescendant(c, toolBarFrame);
  }

  public boolean isInSelectionHistory(Component c) {
    return isDescendant(c, historyWindow);
  }

  public boolean isInVisuals(Component c) {return isDescendant(c, visualsWindow);}

  /**
   * Checks only the clinic manager's panels 0, 1 and 2.
   */
  public boolean isInFloatingPanels(Component c) {
    if (isDescendant(c, clinicManager.getPanel(0))) {return true;}
    if (isDescendant(c, clinicManager.getPanel(1))) {return true;}
    if (isDescendant(c, clinicManager.getPanel(2))) {return true;}
    return false;
  }

  /**
   * Only the docked panels and the classic panel get the wait cursor; detached windows keep their
   * own cursors.
   */
  public void setWaitCursor() {
    for (int i = 0; i < panels.size(); i++) {
      DockPanel frame = getPanel(i);
      frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }

    if (perspectiveClassicPanel != null) {
      perspectiveClassicPanel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }
  }

  public void resetCursor() {
    for (int i = 0; i < panels.size(); i++) {
      // When the AllTools HideCursor option is on, the display's blank cursor replaces the default
      // arrow. The option is read again for each panel.
      if (preferences.isControlPanelEnabled("AllTools", "HideCursor", false)) {
        getPanel(i).setCursor(application.getDisplay().getBlankCursor());
      } else {
        getPanel(i).setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      }
    }

    if (perspectiveClassicPanel != null) {
      if (preferences.isControlPanelEnabled("AllTools", "HideCursor", false)) {
        perspectiveClassicPanel.setCursor(application.getDisplay().getBlankCursor());
      } else {
        perspectiveClassicPanel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      }
    }
  }

  public void saveLayout() {
    // The frame's size and location are stored under "Theater", which restoreWindowBounds reads
    // back.
    preferences.setPanelSize("Theater", frame.getSize());
    preferences.setPanelLocation("Theater", frame.getLocation());

    for (int i = 0; i < panels.size(); i++) {
      DockPanel frame = getPanel(i);
      frame.saveLocation();
    }
    if (perspectiveClassicPanel != null) {
      perspectiveClassicPanel.saveLocation();
    }
    if (detachedMideTor != null) {
      if (detachedMideTor != null) {
        mideTor.saveLocation();
      }
    }
    if (toolBarFrame != null) {
      toolPanel.saveLocation();
    }
    if (detachedToolBar != null) {
      toolBar.saveLocation();
    }
    if (historyWindow != null) {
      historyPanel.saveLocation();
    }
    if (inspectorWindow != null) {
      inspectorPanel.saveLocation();
    }
    if (perspectiveView != null) {
      // The perspective view saves its full bounds, not just its location.
      perspectiveView.saveBounds();
    }
    if (visualsWindow != null) {
      visualsPanel.saveLocation();
    }
    if (toolPanelWindow != null) {
      toolView.saveLocation();
    }

    clinicManager.resume();
  }

  public void updatePanelBounds() {
    // restore all panel locations
    for (int i = 0; i < panels.size(); i++) {
      DockPanel frame = getPanel(i);
      // Docked panels and the classic panel restore within the frame's bounds, while the detached
      // windows below restore with null bounds.
      frame.restoreLocation(this.frame.getBounds());
    }
    if (perspectiveClassicPanel != null) {
      perspectiveClassicPanel.restoreLocation(this.frame.getBounds());
    }
    java.awt.Rectangle screenBounds = new java.awt.Rectangle(0, 0,
      Toolkit.getDefaultToolkit().getScreenSize().width,
      Toolkit.getDefaultToolkit().getScreenSize().height);
    if (mideTor != null) {
      // The production sheet restores against the whole screen size whether it is docked or in its
      // own dialog.
      mideTor.restoreLocation(screenBounds);
    }
    if (toolBarFrame != null) {
      toolPanel.restoreLocation((Rectangle) null);
    }
    if (detachedToolBar != null) {
      toolBar.restoreLocation((Rectangle) null);
    }
    if (historyWindow != null) {
      historyPanel.restoreLocation((Rectangle) null);
    }
    if (inspectorWindow != null) {
      inspectorPanel.restoreLocation((Rectangle) null);
    }
    if (perspectiveView != null) {
      perspectiveView.restoreBounds((Rectangle) null);
    }
    if (visualsWindow != null) {
      visualsPanel.restoreLocation((Rectangle)null);
    }
    if (toolPanelWindow != null) {
      toolView.restoreLocation((Rectangle)null);
    }

    clinicManager.refresh();
  }

  /**
   * Uses the same Popup rule as onPreferencesChanged, but when MideTor is off it only hides the
   * sheet and leaves it in the panels vector.
   */
  public void refreshMideTor() {
    if (preferences.getDisplayBoolean("MideTor", true)) {
      setMideTorDetached(!preferences.getDisplayString("MideTorType", "Popup").equalsIgnoreCase("Popup"));
    } else {
      hideMideTor();
    }
  }

  /**
   * A detached sheet is docked first, which disposes its dialog; the panel is then hidden and
   * deactivated.
   */
  public void hideMideTor() {
    if (detachedMideTor != null) {
      setMideTorDetached(false);
    }
    mideTor.setVisible(false);
    mideTor.setActive(false);
  }

  public void resetMideTor() {
    mideTor.buildUi();
  }

  /**
   * Moves the production sheet into its own dialog, or back into the
   * layered pane of the theater.
   */
  public void setMideTorDetached(boolean topMost) {
    // A second request to detach returns at once; a repeated request to dock is stopped by the
    // panels membership check below.
    if ((detachedMideTor != null) && topMost) {
      return;
    }

    // Pending edits are committed before the panel changes its parent.
    mideTor.commitPending();

    // Detaching takes the sheet out of all three docked containers and repaints the frame to clear
    // its old area. It then wraps the sheet in a new dialog and hides the scroll view's glass,
    // which docking shows again.
    if (topMost) {
      mideTor.setActive(false);
      panels.remove(mideTor);
      layeredPane.remove(mideTor);
      scrollView.removeChildPanel(mideTor);
      frame.repaint();
      detachedMideTor = new ProductionDialog(application.getDisplay(), mideTor);
      // Without a stored location the window would open at 0,0 over the menu bar; a stored one
      // replaces this.
      detachedMideTor.setLocationRelativeTo(frame);
      mideTor.restoreLocation((Rectangle) null);
      detachedMideTor.setVisible(true);
      scrollView.setGlassVisible(false);
    } else {
      // Already docked, so there is nothing to do. A new manager has not yet put the sheet in
      // panels, so its first setMideTorDetached(false) does dock it.
      if (panels.indexOf(mideTor) != -1) {
        return;
      }
      if (detachedMideTor != null) {
        detachedMideTor.dispose();
      }
      detachedMideTor = null;
      // With MideTor off, the dialog is still disposed and the panel state is reset, but the sheet
      // is not re-added to the panels vector, the pane or the scroll view.
      if (preferences.getDisplayBoolean("MideTor", true)) {
        panels.add(mideTor);
        layeredPane.add(mideTor, JLayeredPane.PALETTE_LAYER, 0);
        scrollView.addChildPanel(mideTor);
      }
      // Clears the sheet's reference to its window, then leaves the sheet active, shown and
      // unpinned at its default location.
      mideTor.detachedWindow = null;
      mideTor.setActive(true);
      mideTor.setUpdatingRow(false);
      mideTor.resetLocation();
      mideTor.setShown(true);
      mideTor.setPinned(false);
      scrollView.setGlassVisible(true);
    }
  }

  /**
   * Removes the classic perspective panels.
   */
  private void removeClassicPanel() {
    // remove the panel
    if (perspectiveClassicPanel != null) {
      // Vector.remove returns false when the panel is absent, so this step is harmless if the
      // panel was never added.
      panels.remove(perspectiveClassicPanel);
      layeredPane.remove(perspectiveClassicPanel);
    }

    // dispose of the floating window itself
    if (perspectiveClassicWindow != null) {
      perspectiveClassicWindow.dispose();
    }

    // Both fields are set to null, so the next createClassicPanel builds fresh objects instead of
    // returning early.
    perspectiveClassicPanel = null;
    perspectiveClassicWindow = null;
  }

  /**
   * Creates at most one classic panel, and only while the setting is on. The panel lives in its
   * own floating window, which is shown before the panel is given a reference to it.
   */
  public void createClassicPanel() {
    if (application.getSessionState().getDisplayBoolean("PerspectiveClassicView", false) == false) {
      return;
    }
    if (perspectiveClassicPanel != null) {
      return;
    } // panel exists, don't create another one

    perspectiveClassicPanel = new PerspectivePanel(application, planManager, viewModel);
    perspectiveClassicWindow = new PerspectiveWindow(perspectiveClassicPanel, application);
    perspectiveClassicWindow.setVisible(true);
    perspectiveClassicPanel.setFloatingFrame(perspectiveClassicWindow);
    frame.repaint();
  }

  public void createSelectionHistory() {
    historyWindow = new ProductionWindow(application, historyPanel);
    // The window is shown right away only when the StickAround option is on, which is the default;
    // the location is restored once the window exists.
    if (application.getSessionState().isControlPanelEnabled("HistorySelTool", "StickAround", true)) {
      historyWindow.setVisible(true);
    }
    historyPanel.restoreLocation((Rectangle) null);
  }

  public void createInspector() {
    // The inspector window is created but not shown; setInspectorVisible shows it.
    inspectorWindow = new SpliceWindow(application, inspectorPanel);
    inspectorPanel.restoreLocation((Rectangle) null);
  }

  /**
   * Call createSelectionHistory first, because historyWindow is null until then.
   */
  public void setSelectionHistoryVisible(boolean visible) {
    historyWindow.setReady(visible);
    historyWindow.setVisible(visible);
  }

  public void setInspectorVisible(boolean visible, ActionListener listener) {
    // Call createInspector first. A request to show while a splice is already active returns
    // early, leaving the mode, listener and state as they are. A request to hide always proceeds
    // and ends with clearStateAndStop.
    if (inspectorWindow.isSpliceActive() && visible) {
      return;
    }

    inspectorWindow.setSpliceMode(visible);
    inspectorWindow.setVisible(visible);
    inspectorPanel.setCompletionListener(listener);

    if (visible) {
      inspectorPanel.clearState();
    } else {
      inspectorPanel.clearStateAndStop();
    }
  }

  public void createVisualsPanel() {
    visualsWindow = new EditorWindow(application, visualsPanel);
    // Same StickAround rule as the selection history, here for the VisualsTool option.
    if (application.getSessionState().isControlPanelEnabled("VisualsTool", "StickAround", true)) {
      visualsWindow.setVisible(true);
    }
    visualsPanel.restoreLocation((Rectangle)null);
  }

  public void setVisualsVisible(boolean visible) {
    visualsWindow.setAllowShow(visible);
    visualsWindow.setVisible(visible);
  }

  public VisualsEditorPanel getVisualsPanel() { return visualsPanel; }

  /**
   * The tools are laid out before placement. The console-tab path calls toolBarFrame, so
   * createToolBarFrame must already have run.
   */
  public void updateToolBar() {
    toolBar.layoutTools();
    if (preferences.getDisplayBoolean("ToolBarView", true)) {
      attachToolBar();
    } else {
      detachToolBar();
      toolBarFrame.refreshAgain();
    }
  }

  public void createToolBarFrame() {
    toolBarFrame = new ConsoleDialog(application, toolPanel);
    toolBarFrame.setVisible(true);
    toolPanel.restoreLocation((Rectangle) null);
  }

  public void attachToolBar() {
    // Only the ToolBarDetached setting decides the outcome: when it is set, the palette gets its
    // own ToolWindow instead of docking.
    if ((false | (!preferences.getDisplayBoolean("ToolBarDetached", false)))) {
      // The guard keeps the palette in panels at most once.
      if (panels.indexOf(toolBar) == -1) {
        panels.add(toolBar);
      }
      // The constructor already put the palette in the layered pane; adding it again would land it
      // behind the content layer's first panel.
      if (toolBar.getParent() != layeredPane)
        layeredPane.add(toolBar, JLayeredPane.PALETTE_LAYER, -1);
    } else {
      detachedToolBar = new ToolWindow(application, toolBar);
      detachedToolBar.setVisible(true);
      toolBar.restoreLocation((Rectangle) null);
    }
  }

  public void detachToolBar() {
    // The palette is already in the console tab, so this returns before it could be removed a
    // second time.
    if (toolPanel.hasToolBarTab()) {
      return;
    }

    // The palette leaves the scroll view, panels and pane before it becomes a console tab; any
    // separate tool window is hidden and disposed.
    scrollView.removeChildPanel(toolBar);
    panels.remove(toolBar);
    layeredPane.remove(toolBar);
    toolPanel.attachToolBarTab(toolBar);

    if (detachedToolBar != null) {
      detachedToolBar.setVisible(false);
      detachedToolBar.dispose();
      detachedToolBar = null;
    }

    frame.repaint();
  }

  public void reattachToolPanel() {
    // Acts only when the palette is in the console tab. It is re-registered with the scroll view,
    // and attachToolBar then either docks it or gives it a window.
    if (!toolPanel.hasToolBarTab()) {
      return;
    }

    toolPanel.detachToolBarTab();

    // add the tool bar back
    scrollView.addChildPanel(toolBar);
    attachToolBar();
  }

  public void restoreWindowBounds() {
    // Small-window mode uses a fixed 1024x768 frame at 240,100 and ignores the stored bounds.
    if (false | preferences.isSmallWindow()) {
      frame.setSize(new Dimension(1024, 768));
      frame.setLocation(240, 100);
      return;
    }

    Dimension storeSize = preferences.getPanelSize("Theater");
    Point storeLocation = preferences.findPanelLocation("Theater");

    // check actual screen bounds
    Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();

    // consider screen insets
    Insets insets = Toolkit.getDefaultToolkit().getScreenInsets(
      GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration());
    // The usable area is the screen minus its insets. Example: a 1920x1080 screen with a 40-pixel
    // bottom inset gives 0,0,1920,1040.
    int x = insets.left;
    int y = insets.top;
    int w = screen.width - insets.left - insets.right;
    int h = screen.height - insets.top - insets.bottom;
    Rectangle bounds = new Rectangle(x, y, w, h);

    // use the stored bounds only if they fit within the usable screen area
    if ((storeSize != null) && (storeLocation != null)) {
      // The stored bounds fit when their union with the usable area leaves that area unchanged.
      // Example: 100,100 at 1280x800 fits in 1920x1040; 1000,500 at 1280x800 reaches x=2280, so
      // the frame fills the usable area instead.
      if (bounds.union(new Rectangle(storeLocation, storeSize)).equals(bounds)) {
        frame.setSize(storeSize);
        frame.setLocation(storeLocation);
        return;
      }
    }

    // the stored bounds don't fit the current screen, fill the usable area
    frame.setSize(w, h);
    frame.setLocation(x, y);

    // refresh the plan views
    getPlanView().refreshView();
    getScrollView().repaint();
  }

  public void setPerspectiveViewEnabled(boolean enabled) {
    // A perspective view that is hidden ignores the request.
    if ((perspectiveView != null) && perspectiveView.isVisible()) {
      perspectiveView.setRendering(enabled);
    }
  }

  public void setPerspectiveViewOption(boolean newFlag, int index) {
    if ((perspectiveView != null) && perspectiveView.isVisible()) {
      perspectiveView.setRenderingAt(newFlag, index);
    }
  }

  public boolean isPerspectiveViewShowing() {
    return (perspectiveView == null) ? false : perspectiveView.isVisible();
  }

  public RealViewWindow getPerspectiveView() {

    return perspectiveView;
  }

  public boolean hasPerspectiveView() {
    return perspectiveView != null;
  }

  public void setPerspectiveViewDocked(boolean docked) {
    if (perspectiveView != null) {
      // Undocking records the current location and collapses an expanded view; docking expands a
      // collapsed one. Every other combination changes nothing.
      if (docked == false) {
        theaterLocation = perspectiveView.getLocation();
        if (perspectiveView.isCollapsed() == false) {
          perspectiveView.autoCollapse();
        }
      } else if (docked && perspectiveView.isCollapsed()) {
        perspectiveView.autoExpand();
      }
    }
  }

  public void repaintAll() {
    System.out.println("MainPanels Repaintall()");
  }

  public boolean isVisualsShowing() {
    // True only when the preview is enabled and the visuals window is visible.
    return (visualsPanel == null) ?  false : (visualsPanel.isPreviewEnabled() && visualsWindow.isVisible());
  }

  public void applyVisualSetting(boolean newValue, String propertyName) {
    if (visualsPanel == null) {return;}
    // With the ApplyVisuals prompt off, the change is applied at once. Otherwise a dialog
    // describing the changed property asks first, and only an approval applies it.
    if (application.getSessionState().isPromptEnabled("ApplyVisuals") == false) {
      visualsPanel.clickApply();
      return;
    }
    VisualsChangedDialog dlg = new VisualsChangedDialog(frame, application);
    dlg.setMessage(newValue, propertyName);
    if (dlg.isApproved()) {
      visualsPanel.clickApply();
    }
  }


}
