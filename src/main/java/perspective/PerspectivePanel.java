/*
 * Hosts a dockable 3D view whose SceneCanvas is driven by small listener classes that forward
 * document, settings, scene, track and mouse events back into package-private methods here. The
 * panel is either collapsed to a 19-pixel strip (viewMode 1) or expanded in a small or large size
 * mode, and it can sit in a floating PerspectiveWindow, which switches sizing over to that frame.
 * The first expansion lays out the canvas and builds a 1024x1024 render panel. Header buttons pick
 * the tilt, zoom or hand tool, which decides how canvas presses and drags move the camera. Flags
 * such as busy, dragging, sourceBusy and sceneReady are shared with the listeners to gate updates.
 */
package perspective;

import R.DockPanel;
import R.MenuItemButton;
import R.MessageDialog;
import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.core.ViewPreferences;
import app.drill.Drill;
import app.drill.TrackList;
import app.figurine.FigureCache;
import app.figurine.SceneCanvas;
import analysis.grid.PlotModel;
import analysis.grid.RenderPanel;
import model2.DocumentController;
import render3d.MainPanelManager;

import com.borland.jbcl.layout.BoxLayout2;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * Dockable panel with a 3D perspective view.
 */
public class PerspectivePanel extends DockPanel {
   /**
    * Tool ids share values with the state ids: NONE_TOOL and IDLE_STATE are 0, and TILT_TOOL and
    * ACTIVE_STATE are 1.
    */
   private final int NONE_TOOL = 0;
   private final int TILT_TOOL = 1;
   private final int IDLE_STATE = 0;
   private final int ACTIVE_STATE = 1;
   private final int ZOOM_TOOL = 2;
   private final int HAND_TOOL = 3;

   private MainController project;
   private ViewPreferences settings;
   private PerspectiveWindow floatingFrame = null;
   private PlotModel renderer;
   private RenderPanel renderedImage = null;
   SceneCanvas canvas;
   DocumentController documentManager;
   private MainPanelManager scene;
   String title = "3D Perspective View";
   /**
    * Set from the start of a drill change until the drill is loaded; while it is set, playhead
    * moves don't change the selected performer.
    */
   boolean suppressUpdates = false;
   /**
    * Shared with MinimizeToolListener: true while a minimize toggle or a tool release runs.
    */
   boolean busy = false;
   private boolean initialized = false;
   // 1 while the panel is minimized, 0 while it is expanded
   int viewMode = 1;
   private int buttonHeight = 14;
   private int buttonWidth = 20;
   /**
    * True between a canvas press and release; range and playhead events don't move the performer
    * while it is set.
    */
   boolean dragging = false;
   private int toolMode = TILT_TOOL;
   MenuItemButton tiltTool;
   MenuItemButton zoomTool;
   MenuItemButton handTool;
   MenuItemButton minimizeTool;
   /**
    * Cursor restored when a tool is deselected; setMode also writes the panel cursor here, so
    * expanding replaces what a tool would restore.
    */
   private Cursor savedCursor = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
   private int lastY = 0;
   private int lastX = 0;
   /**
    * Set while the track view is in its alternate display mode.
    */
   boolean sourceBusy = false;
   boolean sceneReady = false;
   private JPanel contentPanel = new JPanel();
   public static int MODE_SMALL = 0;
   public static int MODE_LARGE = 1;
   private static int SMALL_WIDTH = 368;
   private static int SMALL_HEIGHT = 205;
   /**
    * Captured on collapse and reapplied by setMode when the panel sits in a floating frame.
    */
   private int savedWidth;
   private int savedHeight;
   /**
    * -1 means no location has been saved yet for that mode, so setMode keeps the current location.
    */
   private int dockedX = -1;
   private int dockedY = -1;
   private int floatX = -1;
   private int floatY = -1;
   private int mode = MODE_SMALL;
   Color baseColor;
   /**
    * Fires every 500 ms while running, and each tick flips the header once, so one red-and-back
    * cycle takes a second.
    */
   private Timer blinkTimer = new Timer(500, new BlinkActionListener(this));

   public PerspectivePanel() {
      // Failures are printed and swallowed, so construction returns even if the layout does not
      // complete.
      try {
         initLayout();
      }
      catch (Exception ex) {
         ex.printStackTrace();
      }
   }

   public PerspectivePanel(MainController project, Drill renderer, DocumentController documentManager) {
      super("Perspective", DockPanel.defaultRaised, project);

      // Order matters: the buttons and canvas must exist before initLayout and initTools use them,
      // and the panel starts collapsed with the tilt tool active.
      try {
         this.project = project;
         this.documentManager = documentManager;
         this.renderer = documentManager.getViewport();
         settings = project.getSessionState();
         scene = project.getModel();
         title = LocalizedStrings.getString("perspective.PerspectivePanel.2");
         setHeaderTitle(title);
         tiltTool = new MenuItemButton(project.getProfile().resolveImagePath("tiltTool.png"));
         zoomTool = new MenuItemButton(project.getProfile().resolveImagePath("zoomTool.png"));
         handTool = new MenuItemButton(project.getProfile().resolveImagePath("handTool.png"));
         minimizeTool = new MenuItemButton(project.getProfile().resolveImagePath("minimizeTool.png"));
         canvas = new SceneCanvas(DisplayUtil.getMainFrame(), project.getProfile().getFigurinesDir(), renderer);
         initLayout();
         initTools();
         setMinimized(true);
         setTiltToolSelected(true);
         // Read after setup so that it holds the header color in use before any blink.
         baseColor = getHeaderColor();
         canvas.setBackground(DisplayUtil.getBackgroundColor());
         addListeners(renderer);
         applyPreferences();
         canvas.start();
      }
      catch (Exception ex) {
         ex.printStackTrace();
      }

   }

   /**
    * Initialize the components.
    *
    * Sets up JPanel and adds listeners.
    */
   private void initLayout() {
      tiltTool.setFocusPainted(false);
      zoomTool.setFocusPainted(false);
      handTool.setFocusPainted(false);
      minimizeTool.setFocusPainted(false);
      canvas.setBackground(SceneCanvas.backgroundColor);
      canvas.setStyle(1);
      // With a null layout, the canvas is placed only by setCanvasBounds.
      contentPanel.setLayout(null);
      addComponentListener(new ResizeListener(this));
      contentPanel.add(canvas);
      setCenterPanel(contentPanel);
      canvas.invalidate();
      invalidate();
   }

   final void refreshFromDocument() {
      // Skipped while the track view is in alternate mode or the scene tool view is hidden;
      // SelectionListener and SceneListener call this again when those states end.
      if (sourceBusy) {
         return;
      }
      if (!sceneReady) {
         return;
      }
      canvas.setTrackList(documentManager.getPerformerLayer());
      canvas.refresh();
   }

   final void clearSelection() {
      // The cast selects the TrackList overload of setTrackList for a null argument.
      canvas.setTrackList((TrackList) null);
      canvas.refresh();
   }

   private void addListeners(Drill renderer) {
      documentManager.addListener(new DocumentChangeListener(this));
      project.getSessionState().getPrefs().addListener(new PreferencesListener(this));
      renderer.addListener(new ProjectListener(this));
      scene.getToolView().addListener(new SceneListener(this));
      scene.getPlanView().addListener(new SelectionListener(this));
      canvas.addMouseListener(new CanvasMouseListener(this));
      canvas.addMouseMotionListener(new CanvasMouseMotionListener(this));
   }

   @Override
   public void onShow() {
      // viewMode 1 (collapsed) equals ACTIVE_STATE, so showing a collapsed panel expands it, and
      // showing an expanded panel collapses it.
      setMinimized(viewMode != ACTIVE_STATE);
   }

   final void applyPreferences() {
      // The display flag PerspectiveV4 picks renderer version 1, otherwise 0; FlashPace counts as
      // enabled when it is unset.
      if (project.getSessionState().getDisplayBoolean("PerspectiveV4", false)) {
         canvas.setRendererVersion(1);
      }
      else {
         canvas.setRendererVersion(0);
      }
      canvas.setFlashEnabled(project.getSessionState().getDisplayBoolean("FlashPace", true));
   }

   void setTitleAndBlink(String s, boolean doBlink) {
      setHeaderTitle(s);
      // Stopping also resets the header color, because the timer may have left it red.
      if (doBlink) {
         blinkTimer.start();
      }
      else {
         blinkTimer.stop();
         setHeaderColor(baseColor);
      }
   }

   private void initTools() {
      setHeaderSize(16);
      setSide(1);
      setHeaderTooltip(LocalizedStrings.getString("perspective.PerspectivePanel.10"));
      tiltTool.setSize(new Dimension(buttonWidth, buttonHeight));
      tiltTool.setToolTipText(LocalizedStrings.getString("perspective.PerspectivePanel.11"));
      tiltTool.addMouseListener(new TiltToolListener(this));
      zoomTool.setSize(new Dimension(buttonWidth, buttonHeight));
      zoomTool.setToolTipText(LocalizedStrings.getString("perspective.PerspectivePanel.12"));
      zoomTool.addMouseListener(new ZoomToolListener(this));
      handTool.setSize(new Dimension(buttonWidth, buttonHeight));
      handTool.setToolTipText(LocalizedStrings.getString("perspective.PerspectivePanel.13"));
      handTool.addMouseListener(new HandToolListener(this));
      minimizeTool.setSize(new Dimension(buttonWidth, buttonHeight));
      minimizeTool.setToolTipText(LocalizedStrings.getString("perspective.PerspectivePanel.14"));
      // Starts selected to match the collapsed state that the constructor sets.
      minimizeTool.setSelected(true);
      minimizeTool.addMouseListener(new MinimizeToolListener(this));

      JPanel p = new JPanel();
      p.setLayout(new BoxLayout2());
      p.add(minimizeTool);
      p.add(handTool);
      p.add(tiltTool);
      p.add(zoomTool);
      setEastPanel(p);
   }

   /**
    * Replaces the render panel with a freshly rendered one.
    */
   private synchronized boolean buildUi() {
      // dispose of old render panel
      if (renderedImage != null) {
         // The old panel is removed and its buffer released before a new one replaces it, so only
         // one render panel is ever attached.
         remove(renderedImage);
         renderedImage.disposeBuffer();
         renderedImage = null;
      }
      // create RenderPanel
      try {
         // Renders at a fixed 1024x1024; on failure the user sees a message, the method returns
         // false and renderedImage stays null.
         renderedImage = canvas.createRenderPanel(renderer, 1024, 1024);
         add(renderedImage);
         renderedImage.render();
         return true;
      }
      catch (Exception ex) {
         ex.printStackTrace();
         MessageDialog.showInfo(this, LocalizedStrings.getString("perspective.PerspectivePanel.15"));
         return false;
      }
   }

   private void keepOnScreen() {
      // Only the right edge is checked: with a screen width of 1920, x 1700 and width 368, the
      // panel overshoots by 148, so x becomes 1920 - 368 - 5 = 1547.
      Dimension screen = this.getToolkit().getScreenSize();
      if (this.getX() + this.getWidth() - screen.width > 0) {
         this.setLocation(screen.width - this.getWidth() - 5, this.getY());
      }
   }

   private void setSizeAndLayout(int width, int height) {
      if (floatingFrame == null) {
         return;
      }
      // The panel is 20 pixels shorter than its frame, and the canvas is 2 narrower and a header
      // height plus 5 shorter; for example, 368x205 gives a 368x185 panel and a 366-wide canvas.
      setSize(width, height - 20);
      floatingFrame.setSize(width, height);
      setCanvasBounds(0, 0, getWidth() - 2, getHeight() - getHeaderSize() - 5);
   }

   private void resizeTo(Dimension dim) {
      if (dim != null) {
         setSizeAndLayout(dim.width, dim.height);
      }
   }

   void setTiltToolSelected(boolean select) {
      // Selecting saves the current canvas cursor before switching it; deselecting restores it and
      // leaves no tool active. Calling again with the same value does nothing.
      if (select && !tiltTool.isSelected()) {
         tiltTool.setSelected(true);
         toolMode = TILT_TOOL;
         savedCursor = canvas.getCursor();
         setToolCursor(Cursor.getPredefinedCursor(Cursor.NE_RESIZE_CURSOR));
      }
      else if (!select && tiltTool.isSelected()) {
         tiltTool.setSelected(false);
         toolMode = NONE_TOOL;
         setToolCursor(savedCursor);
      }
   }

   void setZoomToolSelected(boolean select) {
      if (select && !zoomTool.isSelected()) {
         zoomTool.setSelected(true);
         toolMode = ZOOM_TOOL;
         savedCursor = canvas.getCursor();
         setToolCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
      }
      else if (!select && zoomTool.isSelected()) {
         zoomTool.setSelected(false);
         toolMode = NONE_TOOL;
         setToolCursor(savedCursor);
      }
   }

   void setHandToolSelected(boolean select) {
      if (select && !handTool.isSelected()) {
         handTool.setSelected(true);
         toolMode = HAND_TOOL;
         savedCursor = canvas.getCursor();
         setToolCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
      }
      else if (!select && handTool.isSelected()) {
         handTool.setSelected(false);
         toolMode = NONE_TOOL;
         setToolCursor(savedCursor);
      }
   }

   private void saveModeLocation() {
      // Stores the location under the mode it belongs to, so each size mode restores its own
      // position.
      if (mode == MODE_LARGE) {
         floatX = this.getLocation().x;
         floatY = this.getLocation().y;
      }
      if (mode == MODE_SMALL) {
         dockedX = this.getLocation().x;
         dockedY = this.getLocation().y;
      }
   }

   public void setMode(int mode) {
      // Shows a wait cursor for the duration and always leaves viewMode at 0 (expanded).
      savedCursor = getCursor();
      setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      // In a floating frame the mode is ignored for sizing, and the size saved at collapse is
      // restored.
      if (floatingFrame != null) { // detached in own frame
         setSize(savedWidth, savedHeight);
         setCanvasBounds(0, 0, getWidth() - 5, getHeight() - getHeaderSize() - 5);
      }
      else {
         boolean maximized = false;
         if (mode == MODE_SMALL && this.mode == MODE_LARGE) {
            saveModeLocation();
         }
         if (mode == MODE_LARGE && this.mode == MODE_SMALL) {
            saveModeLocation();
         }
         if (mode == MODE_SMALL) {
            setSize(SMALL_WIDTH, SMALL_HEIGHT);
            setCanvasBounds(0, 0, getWidth() - 5, getHeight() - getHeaderSize() - 5);
            if (dockedX != -1) {
               setLocation(dockedX, dockedY);
            }
            keepOnScreen();
         }
         else {
            if (maximized) {
               setSize(DisplayUtil.getMainFrame().getWidth() - 10, DisplayUtil.getMainFrame().getHeight() - 120);
               setLocation(0, 0);
            }
            else {
               // Large mode uses a fixed 800x455, at the last large-mode location if one was
               // saved.
               setSize(800, 455);
               if (floatX != -1) {
                  setLocation(floatX, floatY);
               }
            }
            setCanvasBounds(0, 0, getWidth() - 5, getHeight() - getHeaderSize() - 5);
            keepOnScreen();
         }
      }
      this.mode = mode;
      viewMode = 0;
      setCursor(savedCursor);
   }

   /**
    * Collapses or expands the panel.
    */
   final void setMinimized(boolean b) {
      // Ends at the default cursor, not the cursor of the selected tool.
      setToolCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      if (b) {
         canvas.setVisible(false);
         savedHeight = getHeight();
         savedWidth = getWidth();
         setSize(SMALL_WIDTH, 19);
         saveModeLocation();
         viewMode = 1;
      }
      else {
         saveModeLocation();
         // Expanding re-applies the current size mode, then lays out and renders the canvas on
         // first use before showing it.
         setMode(mode);
         ensureInitialized();
         canvas.setVisible(true);
         viewMode = 0;
         canvas.refresh();
         project.getClock().log("PerspectiveViewOptions");
      }
      if (floatingFrame != null) {
         floatingFrame.setCollapsed(b);
      }
      setToolCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
   }

   /**
    * Set to parent frame.
    * @param frame
    */
   public void setFloatingFrame(PerspectiveWindow frame) {
      // Attaching to a frame shows the canvas expanded and moves the frame to its stored location
      // and size, or to the default placement if none is stored.
      floatingFrame = frame;
      ensureInitialized();
      canvas.setVisible(true);
      minimizeTool.setSelected(false);
      viewMode = 0;
      canvas.refresh();
      restoreLocation(null);
   }

   private void ensureInitialized() {
      // Runs once: initialized must be true before refreshImage, which does nothing otherwise.
      if (initialized) {
         return;
      }
      setCanvasBounds(0, 0, getWidth() - 5, getHeight() - getHeaderSize() - 5);
      initialized = true;
      refreshImage();
   }

   /**
    * Rebuilds the rendered image once the panel is initialized and visible.
    */
   final void refreshImage() {
      // Skipped while hidden or before the first expansion; a failed build leaves the previous
      // canvas image in place.
      if (this.isVisible() && initialized) {
         canvas.startRendering();
         if (buildUi()) {
            canvas.setImage(renderedImage.getImage());
            canvas.refresh();
         }
      }
   }

   void onToolPressed(MouseEvent e) {
      if (floatingFrame != null) {
         floatingFrame.clearPresetSelection();
      }
      dragging = true;
      if (toolMode == ZOOM_TOOL) {
         // Each zoom press steps by 0.5, and by -0.5 with Ctrl held.
         if (e.isControlDown()) {
            canvas.setZoom(-.5);
         }
         else {
            canvas.setZoom(.5);
         }
      }
      else if (toolMode == HAND_TOOL) {
         // the hand tool acts on drag only
      }
      else if (toolMode == TILT_TOOL) {
         canvas.beginRotate(e.getX(), e.getY());
      }
   }

   void onToolReleased(MouseEvent e) {
      dragging = false;
      busy = true;
      repaint();
      if (toolMode == TILT_TOOL) {
         canvas.endRotate(e.getX(), e.getY());
      }
      busy = false;
   }

   void onToolDragged(MouseEvent e) {
      if (toolMode == TILT_TOOL) {
         canvas.rotate(e.getX(), e.getY());
      }
      else if (toolMode == HAND_TOOL) {
         // Each drag event rotates by a fixed 0.015 per axis, chosen by direction only: moving
         // from (100,50) to (103,50) gives x -0.015 and y 0, because horizontal motion is
         // inverted.
         double yRotDiff = 0.0;
         double xRotDiff = 0.0;
         if (e.getY() > lastY) {
            yRotDiff = .015;
         }
         if (e.getY() < lastY) {
            yRotDiff = -.015;
         }
         if (e.getX() > lastX) {
            xRotDiff = -.015;
         }
         if (e.getX() < lastX) {
            xRotDiff = .015;
         }
         canvas.rotateBy(xRotDiff, yRotDiff);
         lastX = e.getX();
         lastY = e.getY();
      }

   }

   void onResized(ComponentEvent e) {
      if (floatingFrame != null) {
         // The frame height minus 20 matches the offset used in setSizeAndLayout.
         contentPanel.setSize(floatingFrame.getWidth(), floatingFrame.getHeight() - 20);
      }
      else {
         contentPanel.setSize(getWidth(), getHeight());

      }
   }

   public void setToolCursor(Cursor cursor) {
      // With the HideCursor option on, every tool cursor is replaced by a blank one.
      if (settings.isControlPanelEnabled("AllTools", "HideCursor", false)) {
         canvas.setCursor(project.getDisplay().getBlankCursor());
      }
      else {
         canvas.setCursor(cursor);
      }
   }

   public void setRenderEnabled(boolean b) {
      if (canvas != null) {
         canvas.setRenderEnabled(b);
      }
   }

   public void redraw() {
      if (canvas != null) {
         canvas.redrawImage();
      }
   }

   public FigureCache getCamera() {
      return (canvas == null) ? null : canvas.getFigureCache();
   }

   public void setCanvasBounds(int x, int y, int width, int height) {
      canvas.setBounds(x, y, width, height);
   }

   public double[] getRotation() {
      return canvas.getRotation();
   }

   public void setRotation(double[] rotation) {
      canvas.setRotation(rotation);
      canvas.refresh();
      canvas.repaint();
   }

   /**
    * Center on the main frame
    */
   @Override
   public void resetLocation() {
      if (floatingFrame != null) {
         // Floating: the frame is centered horizontally on the main frame, 80 below its top; a
         // main frame at x 0 and width 1280 gives x 640 - 184 = 456. Docked: centered across the
         // main frame width at y 4.
         floatingFrame.setLocation((DisplayUtil.getMainFrame().getX() + (DisplayUtil.getMainFrame().getWidth() / 2) - (SMALL_WIDTH / 2)), DisplayUtil.getMainFrame().getY() + 80);
      }
      else {
         setLocation((DisplayUtil.getMainFrame().getWidth() / 2) - (getWidth() / 2), 4);
      }
      setSizeAndLayout(SMALL_WIDTH, SMALL_HEIGHT);
   }

   /**
    * Persist location and size
    */
   @Override
   public void saveLocation() {
      if (floatingFrame != null) {
         settings.setPanelLocation(getLocationKey(), floatingFrame.getLocation());
      }
      else {
         settings.setPanelLocation(getLocationKey(), getLocation());
      }
      // Size is stored only while expanded, so the collapsed strip size is never persisted.
      if (viewMode != 1) {
         if (floatingFrame != null) {
            settings.setPanelSize(getLocationKey(), floatingFrame.getSize());
         }
         else {
            settings.setPanelSize(getLocationKey(), getSize());
         }
      }
   }

   @Override
   public void restoreLocation(Rectangle minimumLocation) {
      Point p = settings.findPanelLocation(getLocationKey());
      if (p == null) {
         resetLocation();
         return;
      }
      if (floatingFrame != null)
      {
         floatingFrame.setLocation(p);
      } else {
         setLocation(p);
      }

      // The stored size is applied only to a floating frame.
      if (floatingFrame != null) {
         resizeTo(settings.getPanelSize(getLocationKey()));
      }
   }

   public void resetView() {
      canvas.reset();
   }
}
