/*
 * Dockable console that places a location indicator with a work-area status view, a performer
 * label panel and a manual sync panel in a left-side tab strip. An optional tool palette tab can
 * be inserted in front of them. The constructor registers listeners on the tool view and the sync
 * manager, and those listeners switch tabs through the package-visible tabs field and the cached
 * tab indices. Location save, restore and reset act on the panel itself while it is docked, and on
 * its ConsoleDialog once detachedWindow is set. buildUi rescales every icon and child view after
 * the console scale changes.
 */
package app.console;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Rectangle;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.lordevik.LordeVikManager;
import R.DockPanel;
import R.MenuItemButton;
import app.drill.Drill;
import app.tool.ToolPalette;
import model2.DocumentController;
import render3d.MainPanelManager;

public class ConsolePanel extends DockPanel {

  /**
   * Unscaled base size that buildUi passes through DisplayUtil.scaleConsole; because the field is
   * static, a change affects every instance.
   */
  public static int width = 400;
  public static int height = 72;

  private static String TITLE = "Console";

  private MainController session;
  private MainPanelManager model;
  LordeVikManager syncState;

  private LocationIndicatorPanel consoleView;
  private WorkareaStatus logView;

  /**
   * Index of the tool palette tab, or -1 when no palette is attached; updateTabIndices keeps it
   * current after each insert or removal.
   */
  int toolBarTabIndex = -1;
  /**
   * Tab that the listeners return to; it is 0 while no palette sits in front and 1 after one is
   * attached.
   */
  int consoleTabIndex = 1;

  /**
   * Set by ConsoleDialog when the panel lives in its own window; while it is non-null, location
   * calls go to that dialog.
   */
  protected ConsoleDialog detachedWindow = null;

  private VerticalFlowLayout tabLayout = new VerticalFlowLayout();

  private JPanel root = new JPanel();
  JTabbedPane tabs = new JTabbedPane();
  private JPanel consolePanel = new JPanel();
  private LabelDirectionPanel performerPanel = null;
  LordeVikPanel manualSyncPanel = null;
  private ToolPalette toolBarTab = null;

  SyncIndicator syncIndicator;

  public ConsolePanel(ToolPalette tools,
               MainController session,
               Drill drill,
               DocumentController doc) {

    super(TITLE, DockPanel.defaultRaised, session);

    // Failures while building are only printed, so the panel can end up with some children or
    // listeners missing.
    try {

      this.session = session;
      model = session.getModel();
      syncState = session.getLordeVikManager();

      consoleView = new LocationIndicatorPanel(session, model.getScrollView(), drill);
      logView = new WorkareaStatus(session, doc, drill, model.getPlanView(), model.getScrollView(), tools);
      syncIndicator = new SyncIndicator(this);
      performerPanel = new LabelDirectionPanel(session, drill, doc);
      manualSyncPanel = new LordeVikPanel(session, drill);

      // These listeners read tabs and the cached indices when an event fires, not when they are
      // registered.
      TabSwitchListener switchOnReset = new TabSwitchListener(this);
      model.getToolView().addListener(switchOnReset);
      SyncStateListener checkSyncListener = new SyncStateListener(this);
      syncState.addListener(checkSyncListener);

      buildUi2();
      // No tab holds a null component, so with no palette yet the tool index comes out as -1 and
      // the console index as 0.
      updateTabIndices();
      consoleTabIndex = 0;

    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void buildUi2()
  {
    setSize(new Dimension(width,height));
    setHeaderTitle(LocalizedStrings.getString("console.ConsolePanel.2"));
    setSide(0);
    tabLayout.setHgap(0);
    tabLayout.setVgap(0);

    // The location indicator sits directly above the work-area status in one column, with no gaps
    // between them.
    consolePanel.setLayout(tabLayout);
    consolePanel.add(consoleView);
    consolePanel.add(logView);

    tabs.setFocusable(false);
    tabs.setTabPlacement(JTabbedPane.LEFT);
    tabs.setName("ConsoleWindow");

    // Each tab icon is a square with this scaled edge length in pixels.
    int size = DisplayUtil.scaleConsole(10);

    // The order of the adds fixes the tab positions (console 0, performer 1, manual sync 2) until
    // a palette is inserted in front.
    if (DisplayUtil.isDarkTheme()) {
      tabs.add(consolePanel, DisplayUtil.loadImageIcon("consoleTabButton.dark.png",size,size));
      tabs.add(performerPanel, DisplayUtil.loadImageIcon("performerIDTabButton.dark.png",size,size));
      tabs.add(manualSyncPanel, DisplayUtil.loadImageIcon("manualSyncRestart.dark.png",size,size));
    }
    else {
      tabs.add(consolePanel, DisplayUtil.loadImageIcon("consoleTabButton.png",size,size));
      tabs.add(performerPanel, DisplayUtil.loadImageIcon("performerIDTabButton.png",size,size));
      tabs.add(manualSyncPanel, DisplayUtil.loadImageIcon("manualSyncRestart.png",size,size));
    }

    root.setLayout(new BorderLayout());
    root.add(tabs, BorderLayout.CENTER);

    add(root, BorderLayout.CENTER);
    setCenterPanel(root);
  }

  /**
   * Rebuilds scaled assets after the console scale changes. Icons are set on the three built-in
   * tabs by component, so a tool palette at index 0 keeps its own icon.
   */
  void buildUi() {
    syncIndicator.loadIcons(); // reload assets using new scale value

    if(DisplayUtil.isDarkTheme())
    {
      Image consoleTabButton = null;
      session.getDisplay();
      // Each icon is read from the profile's image path and scaled smoothly to a square of
      // scaleConsole(10) pixels.
      consoleTabButton = DisplayUtil.getMainFrame().getToolkit().createImage(session.getProfile().resolveImagePath("consoleTabButton.dark.png")).getScaledInstance(Math.round(DisplayUtil.scaleConsole(10)), Math.round(DisplayUtil.scaleConsole(10)), Image.SCALE_SMOOTH);
      ImageIcon image = new ImageIcon(consoleTabButton);
      tabs.setIconAt(tabs.indexOfComponent(consolePanel), image);

      Image performerIDTabButton = null;
      session.getDisplay();
      performerIDTabButton = DisplayUtil.getMainFrame().getToolkit().createImage(session.getProfile().resolveImagePath("performerIDTabButton.dark.png")).getScaledInstance(Math.round(DisplayUtil.scaleConsole(10)), Math.round(DisplayUtil.scaleConsole(10)), Image.SCALE_SMOOTH);
      ImageIcon image2 = new ImageIcon(performerIDTabButton);
      tabs.setIconAt(tabs.indexOfComponent(performerPanel), image2);

      Image manualSyncRestart = null;
      session.getDisplay();
      manualSyncRestart = DisplayUtil.getMainFrame().getToolkit().createImage (session.getProfile().resolveImagePath("manualSyncRestart.dark.png")).getScaledInstance(Math.round(DisplayUtil.scaleConsole(10)), Math.round(DisplayUtil.scaleConsole(10)), Image.SCALE_SMOOTH);
      ImageIcon image3 = new ImageIcon(manualSyncRestart);
      tabs.setIconAt(tabs.indexOfComponent(manualSyncPanel), image3);
    }
    else
    {
      Image consoleTabButton = null;
      session.getDisplay();
      // The same three icons, loaded from the light-theme image files.
      consoleTabButton = DisplayUtil.getMainFrame().getToolkit().createImage(session.getProfile().resolveImagePath("consoleTabButton.png")).getScaledInstance(Math.round(DisplayUtil.scaleConsole(10)), Math.round(DisplayUtil.scaleConsole(10)), Image.SCALE_SMOOTH);
      ImageIcon image = new ImageIcon(consoleTabButton);
      tabs.setIconAt(tabs.indexOfComponent(consolePanel), image);

      Image performerIDTabButton = null;
      session.getDisplay();
      performerIDTabButton = DisplayUtil.getMainFrame().getToolkit().createImage(session.getProfile().resolveImagePath("performerIDTabButton.png")).getScaledInstance(Math.round(DisplayUtil.scaleConsole(10)), Math.round(DisplayUtil.scaleConsole(10)), Image.SCALE_SMOOTH);
      ImageIcon image2 = new ImageIcon(performerIDTabButton);
      tabs.setIconAt(tabs.indexOfComponent(performerPanel), image2);

      Image manualSyncRestart = null;
      session.getDisplay();
      manualSyncRestart = DisplayUtil.getMainFrame().getToolkit().createImage(session.getProfile().resolveImagePath("manualSyncRestart.png")).getScaledInstance(Math.round(DisplayUtil.scaleConsole(10)), Math.round(DisplayUtil.scaleConsole(10)), Image.SCALE_SMOOTH);
      ImageIcon image3 = new ImageIcon(manualSyncRestart);
      tabs.setIconAt(tabs.indexOfComponent(manualSyncPanel), image3);
    }

    // The extra 24 pixels are added after scaling, so they stay fixed at every console scale.
    setSize(new Dimension (DisplayUtil.scaleConsole(width), DisplayUtil.scaleConsole(height) + 24));

    consoleView.refreshSizes();
    // logView receives the raw scale factor, while the other children work out their own sizes.
    logView.setScale(DisplayUtil.getConsoleScale());
    performerPanel.resizeButtons();
    manualSyncPanel.reloadIcons();

    if (toolBarTab != null) {
      // The tool size is 18 times the console scale, rounded; a scale of 1.5 gives 27.
      toolBarTab.setToolSize(Math.round(18 * DisplayUtil.getConsoleScale()));
    }
  }

  private void updateTabIndices()
  {
    // Lookup by component keeps both indices correct after a tab is inserted or removed.
    toolBarTabIndex = tabs.indexOfComponent(toolBarTab);
    consoleTabIndex = tabs.indexOfComponent(consolePanel);
  }

  @Override
  public void resetLocation()
  {
    if (detachedWindow == null) {
      // When docked, the panel goes 22 pixels from the parent's right and top edges; a 1000-wide
      // parent and a 400-wide panel give x = 578.
      setLocation(getParent().getSize().width - getSize().width - 22, 22);
    }
    else {
      detachedWindow.centerOnFrame();
    }
  }

  @Override
  public void saveLocation()
  {
    if (detachedWindow == null) {
      super.saveLocation();
    }
    else {
      detachedWindow.saveLocation();
    }
  }

  @Override
  public void restoreLocation(Rectangle frame)
  {
    if (detachedWindow == null) {
      super.restoreLocation(frame);
    }
    else {
      // ConsoleDialog.restoreLocation never reads its argument, so null is passed.
      detachedWindow.restoreLocation(null);
    }
  }

  @Override
  public void setVisible(boolean visible)
  {
    // The early return keeps repeated calls from reselecting a tab or toggling the dialog again.
    if (isVisible() == visible) {
      return;
    }
    super.setVisible(visible);

    if (consoleView != null) {
      consoleView.setVisible(visible);
    }

    // Each change of visibility resets the selection: the sync tab while sync is enabled,
    // otherwise index 0, which is the tool palette when one is attached.
    if (syncState.isEnabled()) {
      tabs.setSelectedComponent(manualSyncPanel);
    }
    else {
      tabs.setSelectedIndex(0);
    }

    // A detached console is shown and hidden together with its dialog window.
    if (detachedWindow != null) {
      detachedWindow.setVisible(visible);
    }
  }

  public LabelDirectionPanel getPerformerPanel()
  {
    return performerPanel;
  }

  /**
   * These accessors return button fields of the performer and location panels as they stand.
   */
  public MenuItemButton getUpButton()
  {
    return performerPanel.upButton;
  }

  public MenuItemButton getUpRightButton()
  {
    return performerPanel.upRightButton;
  }

  public MenuItemButton getRightButton()
  {
    return performerPanel.rightButton;
  }

  public MenuItemButton getDownRightButton()
  {
    return performerPanel.downRightButton;
  }

  public MenuItemButton getDownButton()
  {
    return performerPanel.downButton;
  }

  public MenuItemButton getDownLeftButton()
  {
    return performerPanel.downLeftButton;
  }

  public MenuItemButton getLeftButton()
  {
    return performerPanel.leftButton;
  }

  public MenuItemButton getUpLeftButton()
  {
    return performerPanel.upLeftButton;
  }

  public MenuItemButton getAlternateButton()
  {
    return performerPanel.alternateButton;
  }

  public MenuItemButton getContourAButton()
  {
    return performerPanel.contourAButton;
  }

  public MenuItemButton getContourBButton()
  {
    return performerPanel.contourBButton;
  }

  public MenuItemButton getCloserButton()
  {
    return performerPanel.closerButton;
  }

  public MenuItemButton getFurtherButtonA()
  {
    return performerPanel.furtherButtonA;
  }

  public MenuItemButton getWholeStepButton()
  {
    return consoleView.wholeStepButton;
  }

  public MenuItemButton getHalfStepButton()
  {
    return consoleView.halfStepButton;
  }

  public MenuItemButton getQuarterStepButton()
  {
    return consoleView.quarterStepButton;
  }

  public MenuItemButton getEighthStepButton()
  {
    return consoleView.eighthStepButton;
  }

  public MenuItemButton getSixteenthStepButton()
  {
    return consoleView.sixteenthStepButton;
  }

  public boolean hasToolBarTab()
  {
    return toolBarTab != null;
  }

  public void attachToolBarTab(ToolPalette palette)
  {
    // A second attach is ignored while a palette is present; detachToolBarTab must run first.
    if (toolBarTab != null) {
      return;
    }
    toolBarTab = palette;
    // Inserting at 0 moves the console tab to index 1, so the cached indices are recomputed right
    // away.
    tabs.add(palette, 0);
    updateTabIndices();

    if(DisplayUtil.isDarkTheme()) {
      // Unlike the three built-in tab icons, this one is loaded at its file size with no console
      // scaling.
      ImageIcon image = new ImageIcon(session.getProfile().resolveImagePath( "toolBarTabButton.dark.png" ));
      tabs.setIconAt(0, image);
    } else {
      ImageIcon image = new ImageIcon(session.getProfile().resolveImagePath( "toolBarTabButton.png" ));
      tabs.setIconAt(0, image);
    }

    // Inside the tabs the palette hides its header, uses three rows sized for the console scale,
    // and has its background painted by this panel.
    palette.setHeaderVisible(false);
    palette.setOrientation(0);
    palette.setRows(3);
    palette.setToolSize(Math.round(DisplayUtil.scaleConsole(18)));
    palette.setBackgroundPainter(this);
    tabs.setSelectedIndex(0);
  }

  public void detachToolBarTab()
  {
    if (toolBarTab == null) {
      return;
    }
    // After removal the console tab returns to index 0 and the tool index becomes -1.
    tabs.remove(toolBarTab);
    updateTabIndices();
    // These calls undo attach's settings, then let the palette reload its own settings; the field
    // is cleared last so a later attach can run.
    toolBarTab.setBackgroundPainter(null);
    toolBarTab.setHeaderVisible(true);
    toolBarTab.setRows(2);
    toolBarTab.loadSettings();
    toolBarTab = null;
  }
}
