/*
 * A toolbar button that runs one editing tool as a session over the shared document. Selecting it
 * by click, menu item or select checks that the document is not empty, lets the palette reset the
 * other tools when exclusive, then startInteraction snapshots the page at endIndex, clears the
 * editor and marks the tool running. finishInteraction commits the edit-history snapshot and
 * cancelInteraction restores it, and both end in resetInteraction, which returns the button to
 * idle. While a session runs, enableKeys attaches stage, panel, camera, document and track
 * listeners and optional arrow key bindings, which disableKeys removes. Stage press, drag and
 * release pick an element and move or turn it, and key actions nudge or rotate elements matching
 * 16.
 */
package app.tool;

import R.MessageDialog;

import analysis.grid.PlotEvent;
import analysis.grid.PlotListener;
import analysis.grid.PlotModel;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;

import app.lordevik.LordeVikManager;
import app.lordevik.SyncEvent;
import app.lordevik.VisibilityLevel;

import app.drill.TrackList;

import app.geom.Vector2;

import app.handles.AngleProtractor;
import app.handles.ArcHandle;
import app.handles.BaseHandle;

import app.stride.ui.StageMouseEvent;
import app.stride.ui.StageWindowPanel;
import app.stride.ui.ToolEventListener;

import app.dallebex.ToolPanelBase;

import app.track.TrackAdapter;
import app.track.TrackContainer;
import app.track.TrackEvent;

import app.ui.SettingEvent;
import app.ui.SettingListener;
import app.ui.ToolHost;

import app.util.FileUtil;

import app.widgets.ScalableButton;
import app.widgets.ScalableCheckBoxMenuItem;
import app.widgets.ScalableRadioButtonMenuItem;

import model2.AnchorList;
import model2.CastEditor;
import model2.CellSelection;
import model2.DocumentController;
import model2.DocumentEvent;
import model2.DocumentListener;
import model2.ElementList;
import model2.Polyline;
import model2.SelectionManager;

import render3d.MainPanelManager;
import render3d.MainWindow;

import status.EditSession;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

public class ToolButton extends ScalableButton {
    /**
     * Bit set tested by hasFlag; startInteraction and resetInteraction compare it with exactly 2,
     * so a value of 6 passes hasFlag(2) but not those checks.
     */
    private int flags = 1;
    /**
     * When true, select and selectWithFlag reset the whole palette first, and deselect clears the
     * selected look itself.
     */
    private boolean exclusive = true;
    /**
     * Last result of isAvailable; setEnabled ANDs every request with it.
     */
    private boolean allowed = true;
    private String toolName;

    /**
     * Gates every edit-history call: pauseHistory, the start snapshot, and the commit or restore
     * at the end of a session.
     */
    private boolean feedbackEnabled = true;
    private boolean shiftHeld = false;
    /**
     * True only while selectWithFlag runs startInteraction, where it makes a tool whose flags are
     * exactly 2 clear the clipboard before pasting it.
     */
    private boolean immediate = false;
    private int state = 0; // 0 = idle, 1 = running
    /**
     * Set by onSelectionChanged when the event index is above zero; reported by isPending.
     */
    private boolean pending = false;
    /**
     * Set when an alt+ctrl press starts moving the tool panel; onDrag keeps moving the panel and
     * onRelease clears the flag, so no element is touched during that gesture.
     */
    private boolean justStarted = false;
    /**
     * Element grabbed by onPress, moved or turned by onDrag and let go by onRelease; null between
     * gestures.
     */
    protected BaseHandle activeElement = null;
    /**
     * Copy of the page at endIndex that startInteraction takes before the editor is cleared;
     * resetInteraction sets it back to null.
     */
    protected TrackList snapshot = null;
    private JMenuItem menuItem = null;
    private String selectedText = null;
    private String unselectedText = null;
    /**
     * Last key given to updateIcon, kept so that reloadIcon can rebuild the icon after a theme or
     * visibility change.
     */
    private String iconKey;

    protected DocumentController editor;
    protected MainController workspace;

    /**
     * Shared tool panel: it shows the tool's controls, and its input and action maps carry the
     * arrow key bindings.
     */
    protected ToolHost panel;
    protected ToolPalette toolbar;
    public MainWindow view;
    protected MainPanelManager sceneView;
    protected EditSession history;
    protected LordeVikManager displayOptions;

    /**
     * Layers of the editor, fetched once by the constructor and used for the rest of the button's
     * life.
     */
    public PlotModel camera;
    protected Polyline selectionModel;
    public AnchorList spatialModel;
    public ElementList elementStore;
    protected SelectionManager overlay;
    protected CastEditor annotations;

    protected String displayName;

    /**
     * Filled from track events by applyRange; their distance is the range used by getRange,
     * progressFor and nextIndex.
     */
    protected int startIndex = 0;
    protected int endIndex = 0;

    /**
     * Step added on each nextIndex call; only 1 and -1 advance.
     */
    protected int rangeDirection = 0;

    protected int tabLayer = 0;
    protected int repeatCount = 0;
    /**
     * Stays -1 until an event sets it: ParamListener copies the track index and SelectionListener
     * the cursor's posY.
     */
    protected int anchorIndex = -1;

    /**
     * Lets select and selectWithFlag proceed on an empty document instead of showing the info
     * message.
     */
    protected boolean bypassLock = false;
    protected boolean forceSelect = false;

    /**
     * Cleared at each start; applyFlag sets it when the track display mode is ALTERNATE_MODE.
     */
    private boolean flagged = false;

    /**
     * Session listeners, built once in addListeners and attached only between enableKeys and
     * disableKeys.
     */
    private ToolEventListener mouseListener;
    private TrackAdapter stateListener;
    private SettingListener dimListener;
    private PlotListener cameraListener;
    private DocumentListener modelListener;
    /**
     * True between enableKeys and disableKeys; disableKeys returns at once when it is false, so a
     * second call does nothing.
     */
    private boolean listening = false;
    /**
     * One listener for whichever menu item is bound; setMenuItem moves it from the old item to the
     * new one.
     */
    private ActionListener menuAction = new ToolClickListener(this);

    private Color defaultSelectedColor = Color.lightGray;
    private Color defaultBackground = Color.white;

    /**
     * Start as light gray and white; applyColors replaces them by theme, and paint picks between
     * them.
     */
    private Color selectedColor = Color.lightGray;
    private Color background = Color.white;
    /**
     * Records an enable request that allowed blocked, so refreshEnabled can grant it once
     * isAvailable returns true.
     */
    private boolean pendingEnable = false;

    public ToolButton(String name, int flags,
                      DocumentController editor, MainController workspace) {
        super();
        try {
            this.toolName = name;
            this.displayName = name;
            this.flags = flags;
            this.editor = editor;
            this.workspace = workspace;
            // The views and layers are fetched once here and kept in fields; nothing in this class
            // fetches them again later, except view in startInteraction.
            this.sceneView = workspace.getModel();
            this.history = workspace.getEditSession();
            this.displayOptions = workspace.getLordeVikManager();
            this.selectionModel = editor.getRulerLayer();
            this.spatialModel = editor.getPerformerLayer();
            this.elementStore = editor.getHandleLayer();
            this.overlay = editor.getLabelLayer();
            this.annotations = editor.getPageLayer();
            this.toolbar = sceneView.getToolBar();
            this.panel = sceneView.getToolView();
            this.view = sceneView.getController();
            this.camera = editor.getViewport();
            // Must run after toolbar is assigned, because it sizes the button from
            // toolbar.getToolSize().
            applyColors();

            // Attaches the listeners that live as long as the button and builds the session
            // listeners.
            addListeners();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addListeners() {
        // Mouse, selection, track and display listeners are attached now and stay attached for the
        // button's whole life.
        addMouseListener(new ToolMouseHandler(this));
        editor.addListener(new SelectionListener(this));
        workspace.getModel().getPlanView().addListener(new ParamListener(this));
        workspace.getLordeVikManager().addListener(new DisplayListener(this));
        // These five are only constructed here; enableKeys attaches them and disableKeys detaches
        // them for each session.
        mouseListener = new ToolEventAdapter(this);
        stateListener = new ToolStateListener(this);
        dimListener = new ToolCallbackAdapter(this);
        cameraListener = new ToolChangeHandler(this);
        modelListener = new ModelListener(this);
    }

    private void applyColors() {
        // If neither theme check holds, the light gray and white defaults remain; if both held,
        // the light colors would win because they are applied last.
        if (DisplayUtil.isDarkTheme()) {
            selectedColor = Color.RED;
            background = Color.DARK_GRAY;
        }
        if (DisplayUtil.isLightTheme()) {
            selectedColor = new Color(144, 189, 232);
            background = new Color(235, 235, 235);
        }
        // Makes the button a square whose side is the toolbar's tool size.
        setSize(new Dimension(toolbar.getToolSize(), toolbar.getToolSize()));
        setMargin(new Insets(2, 2, 2, 2));
    }

    private void bindKey(String key) {
        // The action's NAME is the key string and serves as the action map key; ACTION_COMMAND_KEY
        // makes each event carry that string, so onKeyAction receives, for example, "shift LEFT".
        Action action = new KeyBindingAction(this, key);
        KeyStroke ks = KeyStroke.getKeyStroke(key);
        action.putValue(Action.ACTION_COMMAND_KEY, key);
        Object actionKey = action.getValue(Action.NAME);
        // WHEN_IN_FOCUSED_WINDOW lets the stroke fire whenever the panel's window has focus,
        // whichever component holds it.
        panel.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(ks, actionKey);
        panel.getActionMap().put(actionKey, action);
    }

    private void unbindKey(String key) {
        KeyStroke ks = KeyStroke.getKeyStroke(key);
        // Only the input map entry is removed, which is enough to keep the stroke from reaching
        // the action.
        panel.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).remove(ks);
    }

    private void centerPanelAt(Point location) {
        // Shifts the point by half the panel size so the panel's center lands on it; for a 200 by
        // 100 panel at (500, 300), the corner goes to (400, 250). The Point passed in is modified.
        location.translate(-panel.getWidth() / 2, -panel.getHeight() / 2);
        panel.setLocation(location);
    }

    private void pauseHistory() {
        // Turns history recording off when feedback is on; it is called at the start of each
        // press, drag and key action.
        if (feedbackEnabled)
            history.setRecording(false);
    }

    protected void setToolCursor(Cursor cursor) {
        sceneView.getScrollView().setStageCursor(cursor);
    }

    protected AngleProtractor createElement() {
        // Elements matching 16 are removed first, then a new protractor centered on the anchor
        // layer's centroid is inserted in order.
        Vector2 center = spatialModel.centroid();
        elementStore.removeByFlags(16);
        AngleProtractor element = new AngleProtractor(editor, center);
        elementStore.insertOrdered(element);
        return element;
    }

    protected void updateIcon(String key) {
        // Stores the key for reloadIcon; a null key clears the icon. The file name is the key's
        // base name plus an optional ".dark", an optional variant, then ".3.png".
        iconKey = key;
        String iconName;

        if (key == null) {
            setIcon(null);
            return;
        }

        // Tools with flag 2 add a variant for the visibility level, checked as labels, then
        // visuals, then locations, except tools named visualsTool or splicetool in any case. For
        // base "pen" in the dark theme with OnlyLabels, the name is "pen.dark.lbl.3.png".
        if (hasFlag(2)) {
            if (DisplayUtil.isDarkTheme()) {
                if (toolName.equalsIgnoreCase("visualsTool") || toolName.equalsIgnoreCase("splicetool")) {
                    iconName = FileUtil.baseName(key) + ".dark.3.png";
                } else {
                    if (displayOptions.hasVisibility(VisibilityLevel.OnlyLabels)) {
                        iconName = FileUtil.baseName(key) + ".dark.lbl.3.png";
                    } else if (displayOptions.hasVisibility(VisibilityLevel.OnlyVisuals)) {
                        iconName = FileUtil.baseName(key) + ".dark.vis.3.png";
                    } else if (displayOptions.hasVisibility(VisibilityLevel.OnlyLocations)) {
                        iconName = FileUtil.baseName(key) + ".dark.loc.3.png";
                    } else {
                        iconName = FileUtil.baseName(key) + ".dark.3.png";
                    }
                }
            } else {
                if (toolName.equalsIgnoreCase("visualsTool") || toolName.equalsIgnoreCase("splicetool")) {
                    iconName = FileUtil.baseName(key) + ".3.png";
                } else {
                    if (displayOptions.hasVisibility(VisibilityLevel.OnlyLabels)) {
                        iconName = FileUtil.baseName(key) + ".lbl.3.png";
                    } else if (displayOptions.hasVisibility(VisibilityLevel.OnlyVisuals)) {
                        iconName = FileUtil.baseName(key) + ".vis.3.png";
                    } else if (displayOptions.hasVisibility(VisibilityLevel.OnlyLocations)) {
                        iconName = FileUtil.baseName(key) + ".loc.3.png";
                    } else {
                        iconName = FileUtil.baseName(key) + ".3.png";
                    }
                }
            }
        } else if (toolbar.isLineMode() && hasFlag(4) && !getToolName().equals("SketchTool")) {
            if (DisplayUtil.isDarkTheme()) {
                iconName = FileUtil.baseName(key) + ".dark.skt.3.png";
            } else {
                iconName = FileUtil.baseName(key) + ".skt.3.png";
            }
        } else if (DisplayUtil.isDarkTheme()) {
            iconName = FileUtil.baseName(key) + ".dark.3.png";
        } else {
            iconName = FileUtil.baseName(key) + ".3.png";
        }

        Image newImage = Toolkit.getDefaultToolkit().getImage(iconName);
        // The icon width is 75% of the current button width, rounded, and height -1 keeps the
        // aspect ratio; a 40 pixel button gets a 30 pixel wide icon.
        setIcon(new ImageIcon(newImage.getScaledInstance((int) Math.round(getWidth() * 0.75), -1, Image.SCALE_SMOOTH)));
    }

    protected void activate(ToolPanelBase toolPanel, String state) {
        // Titles the shared panel, shows toolPanel in it on behalf of this tool and opens it;
        // deactivate closes and empties it.
        panel.setHeaderTitle(state);
        panel.showFor(toolPanel, this);
        panel.setPanelOpen(true);
    }

    protected void deactivate() {
        panel.setPanelOpen(false);
        panel.clearPanel();
    }

    protected void enableKeys(boolean includeArrows) {
        // Attaches the five session listeners. When includeArrows is true, it also binds twelve
        // strokes (plain, ctrl and shift for each arrow), all routed to onKeyAction.
        StageWindowPanel stage = sceneView.getScrollView();
        TrackContainer sets = sceneView.getPlanView();
        stage.addStageListener(mouseListener);
        panel.addListener(dimListener);
        camera.addListener(cameraListener);
        editor.addListener(modelListener);
        sets.addListener(stateListener);
        if (includeArrows) {
            bindKey("LEFT");
            bindKey("RIGHT");
            bindKey("UP");
            bindKey("DOWN");
            bindKey("ctrl LEFT");
            bindKey("ctrl RIGHT");
            bindKey("ctrl UP");
            bindKey("ctrl DOWN");
            bindKey("shift LEFT");
            bindKey("shift RIGHT");
            bindKey("shift UP");
            bindKey("shift DOWN");
        }
        listening = true;
    }

    protected void disableKeys() {
        if (!this.listening)
            return;
        StageWindowPanel stage = sceneView.getScrollView();
        TrackContainer sets = sceneView.getPlanView();
        stage.removeStageListener(mouseListener);
        panel.removeListener(dimListener);
        camera.removeListener(cameraListener);
        editor.removeListener(modelListener);
        sets.removeListener(stateListener);
        // All twelve strokes are unbound even if enableKeys bound none; removing a stroke that is
        // not in the map has no effect.
        unbindKey("LEFT");
        unbindKey("RIGHT");
        unbindKey("UP");
        unbindKey("DOWN");
        unbindKey("ctrl LEFT");
        unbindKey("ctrl RIGHT");
        unbindKey("ctrl UP");
        unbindKey("ctrl DOWN");
        unbindKey("shift LEFT");
        unbindKey("shift RIGHT");
        unbindKey("shift UP");
        unbindKey("shift DOWN");
        listening = false;
    }

    protected void setFeedbackEnabled(boolean enabled) {
        feedbackEnabled = enabled;
    }

    protected void updateScene(boolean dimOthers, String curPerf) {
        // Applies the visual setting only while the 3D visuals are showing.
        if (sceneView.isVisualsShowing())
            sceneView.applyVisualSetting(dimOthers, curPerf);
    }

    protected int getRange() {
        // Distance regardless of direction: start 6 and end 2 give 4.
        return Math.abs(endIndex - startIndex);
    }

    protected boolean isMoving() {
        return getRange() > 0;
    }

    protected boolean isAtRest() {
        // Both zero is the state before any range has arrived.
        return (endIndex == 0 && startIndex == 0);
    }

    protected boolean isAtTarget() {
        return (endIndex == startIndex);
    }

    protected float progressFor(int index) {
        // Fraction of the range that index lies from startIndex. With start 2 and end 6, index 4
        // gives 0.5, and index 0 also gives 0.5 because the result is absolute. An empty range
        // returns 1.
        float num = index - startIndex;
        float denom = getRange();
        return denom == 0 ? 1 : Math.abs(num / denom);
    }

    // Returns the next index one step towards endIndex, or -1 if there is none
    protected int nextIndex(int start) {
        int end = -1;
        // A start of -1 begins at startIndex. With start 2, end 5 and direction 1, nextIndex(-1)
        // returns 3, nextIndex(4) returns 5 and nextIndex(5) returns -1.
        if (start == -1) {
            start = startIndex;
        }
        int next = start + rangeDirection;
        // Only a direction of 1 or -1 moves; any other direction, 0 included, always yields -1.
        if (rangeDirection == 1 && next <= endIndex) {
            end = next;
        }
        if (rangeDirection == -1 && next >= endIndex) {
            end = next;
        }
        return end;
    }

    @Override
    public void setSelected(boolean value) {
        // Mirrors the state on the bound menu item: it swaps the item's text when selectedText was
        // given, and sets the check or radio state.
        super.setSelected(value);

        if (menuItem == null) {
            return;
        }
        if (selectedText != null) {
            menuItem.setText(value ? selectedText : unselectedText);
        }
        if (ScalableCheckBoxMenuItem.class.isInstance(menuItem)) {
            ((ScalableCheckBoxMenuItem) menuItem).setState(value);
        }
        if (ScalableRadioButtonMenuItem.class.isInstance(menuItem)) {
            ((ScalableRadioButtonMenuItem) menuItem).setSelected(value);
        }

        //update the associated menuItem, if any
    }

    @Override
    public void setEnabled(boolean value) {
        // The effective state is value AND allowed; a request for true while unavailable leaves
        // the button disabled, and pendingEnable remembers the request.
        super.setEnabled(value && allowed);
        if (menuItem != null) {
            menuItem.setEnabled(value && allowed);
        }

        pendingEnable = value && !allowed;
    }

    public boolean isAvailable() {
        // The base tool reports itself available every time; refreshEnabled calls this on
        // selection, drawing and display events.
        return true;
    }

    public void refreshEnabled() {
        // If enabling was requested while the tool was unavailable, pendingEnable is true, and
        // once isAvailable returns true the button is re-enabled. With no pending request and no
        // availability, the button is disabled; other combinations leave it as it is.
        allowed = isAvailable();
        if (pendingEnable && allowed) {
            setEnabled(true);
        } else if (!pendingEnable && !allowed) {
            setEnabled(false);
        }
    }

    public void reloadIcon() {
        updateIcon(iconKey);
    }

    public void setMenuItem(JMenuItem menuItem) {
        // Detaching from the old item stops that item from still selecting this tool; a null item
        // only unbinds.
        if (this.menuItem != null) {
            this.menuItem.removeActionListener(menuAction);
        }
        this.menuItem = menuItem;
        if (menuItem != null) {
            menuItem.addActionListener(menuAction);
        }
    }

    public void bindMenuItem(JMenuItem menuItem, String selectedText, String unselectedText) {
        // The texts are stored after binding and take effect on the next setSelected; a null
        // selectedText leaves the item's text untouched.
        setMenuItem(menuItem);
        this.selectedText = selectedText;
        this.unselectedText = unselectedText;
    }

    @Override
    public void paint(Graphics g) {
        // After painting, the background is chosen from isSelected, using the theme colors set by
        // applyColors.
        super.paint(g);
        if (isSelected()) {
            setBackground(selectedColor);
        } else {
            setBackground(background);
        }
    }

    public void refreshDisplay(boolean dimOthers) {
        if (false) {
            int newIndex = endIndex;
            if (spatialModel.isLockedAt(newIndex)) {
                editor.fireFlushed();
            }
        } else {
            // Reapplies the display options' visibility settings to the scene.
            displayOptions.applyVisibility();
        }
    }

    public boolean isPersisted() {
        // Reads this tool's "StickAround" session setting, which is true when unset.
        return workspace.getSessionState().isControlPanelEnabled(toolName, "StickAround", true);
    }

    public void setPersisted(boolean value) {
        workspace.getSessionState().setControlPanelBoolean(toolName, "StickAround", value);
    }

    @Override
    public String getName() {
        return displayName;
    }

    public void select() {
        // On an empty document without bypassLock, an info message is shown and nothing starts; a
        // tool that is already selected is left alone.
        if (editor.isEmpty() && !bypassLock) {
            MessageDialog.showInfo(sceneView.getFrame(),
                    LocalizedStrings.getString("toolUtils.Tool.3"));
            return;
        }
        if (this.isSelected()) {
            return;
        }
        // Exclusive tools deselect every toolbar tool first, which cancels any running session.
        if (exclusive) {
            // The palette ends each of its tools and a tool a dialog started, which stands on none.
            toolbar.resetTools();
        }
        // The button looks selected only if startInteraction accepted, which it refuses while a
        // session is running.
        if (startInteraction()) {
            setSelected(true);
        }
    }

    public void selectWithFlag(boolean flag) {
        if (editor.isEmpty() && !bypassLock) {
            MessageDialog.showInfo(sceneView.getFrame(),
                    LocalizedStrings.getString("toolUtils.Tool.3"));
            return;
        }
        if (this.isSelected()) {
            return;
        }
        if (exclusive) {
            // The palette ends each of its tools and a tool a dialog started, which stands on none.
            toolbar.resetTools();
        }
        // The flag lives in immediate only for this start and is cleared afterwards, whatever the
        // result.
        immediate = flag;
        if (startInteraction()) {
            setSelected(true);
        }
        immediate = false;
    }

    public void deselect() {
        // An unselected button returns at once. A non-exclusive tool keeps its selected look here;
        // resetInteraction clears it if the tool was running.
        if (!this.isSelected()) {
            return;
        }
        if (exclusive) {
            setSelected(false);
        }
        cancelInteraction();
    }

    public void handleMouse(MouseEvent e) {
        // Shift is recorded on every press, before any early return, for isShiftHeld.
        shiftHeld = e.isShiftDown();
        // A right-click on a tool without flag 2 returns before the toggle. With flag 2, it
        // behaves like a middle click: it asks the user and, on yes, stores SpotlightToolFirst,
        // which is true only when this tool is SpotlightTool, then goes on to toggle.
        if (e.getButton() == MouseEvent.BUTTON3) {
            if (!hasFlag(2)) {
                return;
            }
            workspace.getClock().log("DefaultTool");
            int response = MessageDialog.showConfirm(DisplayUtil.getMainFrame(), LocalizedStrings.getString("toolUtils.Tool.6") + displayName + LocalizedStrings.getString("toolUtils.Tool.7"), LocalizedStrings.getString("toolUtils.Tool.8"), 1, JOptionPane.QUESTION_MESSAGE);

            if (response == JOptionPane.YES_OPTION) {
                workspace.getSessionState().getPrefs().setBoolean("Setup", "SpotlightToolFirst", getToolName().equals("SpotlightTool"));
            }
        }

        if (e.getButton() == MouseEvent.BUTTON2) {
            workspace.getClock().log("DefaultTool");
            int response = MessageDialog.showConfirm(DisplayUtil.getMainFrame(), LocalizedStrings.getString("toolUtils.Tool.6") + displayName + LocalizedStrings.getString("toolUtils.Tool.7"), LocalizedStrings.getString("toolUtils.Tool.8"), 1, JOptionPane.QUESTION_MESSAGE);

            if (response == JOptionPane.YES_OPTION) {
                workspace.getSessionState().getPrefs().setBoolean("Setup", "SpotlightToolFirst", getToolName().equals("SpotlightTool"));
            }
        }

        if (!this.isEnabled()) {
            return;
        }
        // Any press that gets this far toggles the tool: an unselected tool is selected, and a
        // selected one is cancelled through deselect.
        if (!this.isSelected()) {
            select();
        } else {
            deselect();
        }
        // The palette is told after each toggle on a non-empty document, whether the tool was
        // selected or deselected.
        if (!editor.isEmpty()) {
            toolbar.onToolDeselected(this);
        }
    }

    public void onPress(StageMouseEvent e) {
        // Alt alone is consumed and does nothing; alt with ctrl grabs the tool panel instead of an
        // element.
        if (e.isAltOnly()) {
            e.consume();
            return;
        }
        pauseHistory();
        if (e.isAlt() && e.isControl()) {
            centerPanelAt(e.getPoint());
            e.consume();
            justStarted = true;
            return;
        }
        // With Alt, the nearest element found by a reverse search is taken at any distance;
        // otherwise only an element under the point is taken.
        if (e.isAlt()) {
            activeElement = elementStore.findNearReverse(e.getPoint(), Integer.MAX_VALUE, null);
        } else {
            activeElement = elementStore.itemAtPoint(e.getPoint());
        }
        if (activeElement != null) {
            // Hit parts 1 and 3 mark the element selected for moving, and part 2 marks it fixed,
            // so onDrag turns it instead.
            if (activeElement.hasHitPart(1)) {
                activeElement.setSelected(true);
            } else if (activeElement.hasHitPart(3)) {
                activeElement.setSelected(true);
            } else if (activeElement.hasHitPart(2)) {
                activeElement.setFixed(true);
            }
        }
    }

    public void onLockChanged(StageMouseEvent e) {
    }

    public void onHover(StageMouseEvent e) {
    }

    public void onDrag(StageMouseEvent e) {
        pauseHistory();
        // While justStarted is set, the drag moves the tool panel and never reaches an element.
        if (justStarted) {
            centerPanelAt(e.getPoint());
            e.consume();
            return;
        }
        // Enabled elements that allow dragging are moved, unless their marker was pressed (fixed):
        // a fixed arc handle is turned toward the pointer.
        if (hasActiveElement() && activeElement.isDragAllowed() && !isTransformable()) {
            if (activeElement.isVisible()) {
                activeElement.moveToLocation(e.getPosition());
            } else {
                activeElement.moveToLocation(e.getHitPosition());
            }
            // For protractors (kind 16), a drag on hit part 3 also reapplies the selected offset
            // to elements of type 2147483643, and each kind-16 move fires a mode change.
            if (activeElement.hasKind(16)) {
                if (((AngleProtractor) activeElement).hasHitPart(3)) {
                    elementStore.reapplyType(2147483643, activeElement.getSelectedOffset());
                }
                editor.fireModeChanged();
            }
        } else if (isTransformable() && ArcHandle.class.isInstance(activeElement)) {
            ((ArcHandle) activeElement).setAngleToward(e.getPoint());
            // A protractor's new angle delta is reapplied, scaled, to the matching elements.
            if (activeElement.hasKind(16)) {
                AngleProtractor focal = (AngleProtractor) activeElement;
                elementStore.reapplyScaled(2147483643, focal, focal.getAngleDelta());
            }
            editor.fireModeChanged();
        }
    }

    public void onRelease(StageMouseEvent e) {
        // The release that ends a panel move is consumed and only clears the flag.
        if (justStarted) {
            justStarted = false;
            e.consume();
            return;
        }
        if (activeElement == null) {
            return;
        }
        // Both the selected and fixed marks are cleared before the element is forgotten, so the
        // next press starts fresh.
        activeElement.setSelected(false);
        activeElement.setFixed(false);
        activeElement = null;
    }

    /**
     * Track left count is the end index and right count the start index; the center count becomes
     * the direction that nextIndex uses.
     */
    public void applyRange(TrackEvent e) {
        this.endIndex = e.getLeftCount();
        this.startIndex = e.getRightCount();
        this.rangeDirection = e.getCenterCount();
        this.tabLayer = e.getLayer();
        this.anchorIndex = e.getIndex();
    }

    public void applyCount(TrackEvent e) {
        // Takes repeatCount from the event's left-count copy.
        this.repeatCount = e.getLeftCountCopy();
    }

    public void applyFlag(TrackEvent e) {
        this.flagged = e.getDisplayMode() == TrackEvent.ALTERNATE_MODE;
    }

    public void onSelectionChanged(DocumentEvent e) {
        // A null event, such as the one from onDisplayChanged's fireLayoutChanged(null), leaves
        // pending unchanged.
        refreshEnabled();
        if (e != null) {
            pending = e.getIndex() > 0;
        }
        // Tools with flag 2 reapply the overlay template at endIndex.
        if (hasFlag(2)) {
            overlay.template.applyAt(endIndex);
        }
    }

    public void refreshState(DocumentEvent e) {
        refreshEnabled();
    }

    public void onDisplayChanged(SyncEvent e) {
        refreshEnabled();
        // The icon is rebuilt because updateIcon's file name depends on the visibility level.
        reloadIcon();
        // A null layout change reaches every SelectionListener on the editor, this button's
        // included, and so runs onSelectionChanged with a null event.
        editor.fireLayoutChanged(null);
    }

    public void onSettingChanged(SettingEvent event) {
        // Only the "DimOthers" key is handled, and its boolean value is passed to refreshDisplay.
        if (event.getKey() == "DimOthers") {
            refreshDisplay(event.getBoolValue());
        }
    }

    public void onPanelHidden(SettingEvent event) {
    }

    public void onSettingReset(SettingEvent event) {
        // A settings reset ends a running session as finished and committed, not cancelled.
        finishInteraction();
    }

    public void onCameraMoved(PlotEvent event) {
    }

    public void onPrePaint(DocumentEvent event) {
    }

    public void onPostPaint(DocumentEvent event) {
    }

    public void onPerformerCountChanged(DocumentEvent event) {
    }

    public void onModeChanged(DocumentEvent event) {
    }

    public void onKeyAction(String command) {
        pauseHistory();
        // With no element matching 16, the method stops after pausing history.
        BaseHandle[] elements = elementStore.toArrayMatching(16);
        if (elements.length == 0)
            return;
        // Shift arrows shift the matching elements by one precision step converted to plot units,
        // negative for left and up; with precision 4, the step is toPlotUnits(0.25).
        if (command == "shift LEFT") {
            elementStore.reapplyType(2147483643, new Vector2(-camera.toPlotUnits(1f / camera.getPrecision()), 0));
            editor.fireModeChanged();
        }
        if (command == "shift RIGHT") {
            elementStore.reapplyType(2147483643, new Vector2(camera.toPlotUnits(1f / camera.getPrecision()), 0));
            editor.fireModeChanged();
        }
        if (command == "shift UP") {
            elementStore.reapplyType(2147483643, new Vector2(0, -camera.toPlotUnits(1f / camera.getPrecision())));
            editor.fireModeChanged();
        }
        if (command == "shift DOWN") {
            elementStore.reapplyType(2147483643, new Vector2(0, camera.toPlotUnits(1f / camera.getPrecision())));
            editor.fireModeChanged();
        }
        // Ctrl arrows change the first matching element's angle delta by a fixed step: RIGHT and
        // UP subtract it, LEFT and DOWN add it. Plain arrows match no branch in this class.
        AngleProtractor element = (AngleProtractor) elements[0];
        if (command == "ctrl RIGHT") {
            elementStore.reapplyScaled(2147483643, element, element.getAngleDelta() - 0.08726647F);
            editor.fireModeChanged();
        }
        if (command == "ctrl UP") {
            elementStore.reapplyScaled(2147483643, element, element.getAngleDelta() - 0.08726647F);
            editor.fireModeChanged();
        }
        if (command == "ctrl DOWN") {
            elementStore.reapplyScaled(2147483643, element, element.getAngleDelta() + 0.08726647F);
            editor.fireModeChanged();
        }
        if (command == "ctrl LEFT") {
            elementStore.reapplyScaled(2147483643, element, element.getAngleDelta() + 0.08726647F);
            editor.fireModeChanged();
        }
    }

    protected boolean isRunning() {
        return state == 1;
    }

    /** True when the tool's button was last pressed with Shift held. */
    protected boolean isShiftHeld() {
        return shiftHeld;
    }

    protected boolean hasActiveElement() {
        // Needs an enabled element; isTransformable instead needs a fixed one, set by pressing hit
        // part 2.
        return activeElement != null && activeElement.isEnabled();
    }

    protected boolean isTransformable() {
        return activeElement != null && activeElement.isFixed();
    }

    protected boolean startInteraction() {
        // Refusing while running keeps a second start from taking another snapshot; select and
        // selectWithFlag show the button as selected only on true.
        if (isRunning()) {
            return false;
        }
        if (feedbackEnabled) {
            // The history snapshot is named "Start " plus the display name plus describeRange.
            history.takeSnapshot(this, "Start " + displayName + describeRange());
        }
        // The page is copied before clearAll so that getSnapshot returns the content as it was.
        snapshot = editor.copyPage(endIndex);
        editor.clearAll();
        flagged = false;
        state = 1;
        // The menu bar is built after the palette's tools (EditorSetup runs inside its
        // constructor), so it is read when a tool starts.
        view = sceneView.getController();
        // Tools with neither flag 2 nor flag 16 deactivate the canvas; resetInteraction
        // reactivates it.
        if (!hasFlag(2) && !hasFlag(16)) {
            sceneView.getScrollView().getCanvas().setActive(false);
        }
        // An exact comparison: only flags equal to 2 set the status panel's current tool and may
        // clear the clipboard.
        if (this.flags == 2) {
            workspace.getStatusPanel().setCurrentTool(this.getToolName());
            if (immediate) {
                overlay.clearClipboard();
            }
        }
        // The selection the last selection tool left in the clipboard is the one this tool works on.
        overlay.pasteClipboard();
        // Listeners hear STARTED only after the state is running.
        toolbar.fireToolEvent(this, ToolEvent.STARTED);
        return true;
    }

    protected void resetInteraction() {
        // Shared end of finish and cancel: it leaves the button idle and unselected, with no
        // snapshot, the default cursor, and focus back on the main frame.
        refreshDisplay(false);
        disableKeys();
        setToolCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        sceneView.getScrollView().getCanvas().setActive(true);
        // resetLayers keeps the clipboard, so a selection tool leaves its selection there.
        if (this.flags == 2) overlay.copyToClipboard();
        editor.resetLayers();
        // Pages a tool deferred (Oblique, Pace) belong to that tool's edit; left over, they
        // would make the next tool's updateDisplay skip its work.
        editor.getPending().clear();
        overlay.current.setEnabled(true);
        overlay.backup.setEnabled(true);
        // Also updates the bound menu item through setSelected.
        setSelected(false);
        state = 0;
        sceneView.getFrame().requestFocus();
        snapshot = null;
    }

    protected void finishInteraction() {
        // Calls on an idle tool do nothing.
        if (!isRunning()) {
            return;
        }
        if (feedbackEnabled) {
            // The pending snapshot is committed before it is discarded, so the session's edit
            // stays in history.
            history.commitPendingSnapshot(true);
            history.discardPendingSnapshot();
        }
        resetInteraction();
        // FINISHED fires after the reset, so listeners see an idle tool.
        toolbar.fireToolEvent(this, ToolEvent.FINISHED);
    }

    protected void cancelInteraction() {
        if (!isRunning()) {
            return;
        }
        if (feedbackEnabled) {
            // The tool stops listening first: the restore's reload would otherwise reach it, and a
            // tool that maps its handles onto the pages (Push) would write the cancelled edit back.
            disableKeys();
            if (history.hasPendingSnapshot()) {
                // The restore hands a drawing tool's owner the template as its clipboard (an undo's
                // binding); a cancel keeps the selection the next tool starts on.
                CellSelection kept = overlay.clipboard.copy2();
                history.restorePendingSnapshot(false);
                overlay.clipboard.copyFrom(kept);
            }
            history.discardPendingSnapshot();
        }
        // When feedback is on, disableKeys has already run, so the call inside resetInteraction
        // returns early on listening.
        resetInteraction();
        toolbar.fireToolEvent(this, ToolEvent.CANCELLED);
    }

    public int getEndIndex() {
        return endIndex;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public int getFlags() {
        return flags;
    }

    public String getToolName() {
        return toolName;
    }

    public boolean isPending() {
        return pending;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public boolean hasFlag(int flag) {
        // Any shared bit counts: flags 6 give true for 2 and 4, and false for 16.
        return (flags & flag) > 0;
    }

    public boolean isBusy() {
        // Without an extra switch on the stage, the tool is never busy; otherwise the switch's
        // selected state decides.
        if (sceneView.getScrollView().extraSwitch == null) {
            return false;
        } else {
            return sceneView.getScrollView().extraSwitch.isSelected();
        }
    }

    public String describeRange() {
        // The end index is passed first and the start index second.
        return EditSession.describeRange(endIndex, startIndex);
    }

    public TrackList getSnapshot() {
        return snapshot;
    }

    public void runCommand(String command) {
        // Only logs the command to the workspace clock.
        workspace.getClock().log(command);
    }

    public String getPanelState() {
        return panel.getCurrentText();
    }

    public String getMenuText() {
        // Returns an empty string when no menu item is bound.
        return menuItem == null ? "" : menuItem.getText();
    }

    public void postMessage(String msg) {
        // Wraps msg in a SettingEvent from this button and fires it through the tool panel.
        panel.fireChanged(new SettingEvent(this, msg, null));
    }
}
