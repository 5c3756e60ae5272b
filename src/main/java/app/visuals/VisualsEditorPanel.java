/*
 * Provides the performer-visuals editor panel, which can sit docked or inside a floating window.
 * Five tabs write their choices into one PerformerVisuals, and a sixth tab gets the controller and
 * the document. Applying that object writes it to the selected performers on every page from just
 * after previousFrame up to currentFrame, inside an edit-session snapshot, and then notifies
 * registered VisualListeners. Clicks on the stage in facing modes place a PointMarker, whose
 * position (currentTarget) and picked performer (currentElement) later serve as facing targets.
 * The constructor must run initComponents, then initTabs and refreshTabs, and only then register
 * the outside listeners, because those listeners call back into the finished tabs.
 */
package app.visuals;

import R.DockPanel;
import R.HelperButton;
import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.core.ViewPreferences;
import app.lordevik.LordeVikManager;
import app.lordevik.VisibilityLevel;
import app.drill.Drill;
import app.drill.Page;
import app.drill.Performer;
import app.drill.PerformerVisuals;
import app.drill.PropList2;
import app.geom.Vector2;
import app.handles.PointMarker;
import app.stride.ui.StageMouseEvent;
import app.tool.ToolButton;
import app.ui.ScaledButton;
import app.ui.ScaledLabel;
import app.ui.ScaledToggleButton;
import app.widgets.ScalableLabel;
import com.borland.jbcl.layout.VerticalFlowLayout;
import model2.CellSelection;
import model2.DocumentController;
import model2.ElementList;
import model2.SelectionList;
import model2.SelectionManager;
import realview.AppContext;
import render3d.MainPanelManager;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

public class VisualsEditorPanel extends DockPanel
{
    /**
     * Set by setFloating; null means the panel is docked, and then onHide, onShow, saveLocation,
     * restoreLocation and updateInfoPanel do nothing.
     */
    EditorWindow floatingWindow = null;
    private MainController controller;
    private DocumentController editorModel;
    private SelectionList layerModel;
    private ElementList    history;
    SelectionManager sceneModel;
    private MainPanelManager viewport;
    private Drill project;
    AppContext accessPolicy;
    /**
     * Together with previousFrame this bounds the pages that updateScene writes to; both start at
     * 0, which isSingleFrame treats as a single frame.
     */
    int currentFrame;
    int previousFrame;
    /**
     * Starts at 1; the value -1 makes updateInfoPanel show the info card instead of the tabs.
     */
    int tabIndex = 1;
    String label;
    String name;
    /**
     * When true, updateInfoPanel shows the tabs even with an empty selection.
     */
    boolean forceInfo = false;
    private HelperButton previewPanel;
    /**
     * Height of the floating window before onShow collapsed it, used to restore it and as the
     * minimum height that saveLocation stores.
     */
    private int savedHeight = 0;
    private int preferredWidth = 450;
    private int preferredHeight = 550;
    private int minHeight = 400;
    /**
     * Height in pixels that marks the collapsed state; onShow compares getHeight() against it
     * exactly, so it must keep the scaled value set in the constructor.
     */
    private int collapsedHeight = 18;
    private final Vector listeners = new Vector();
    /**
     * Point the facing marker sits on; applyAttributes measures group-A facing angles toward it.
     */
    private Vector2 currentTarget = null;
    /**
     * The one marker kept in the handle layer; clearActiveTool removes it and sets it to null so
     * the next click creates a new one.
     */
    private PointMarker activeTool = null;
    /**
     * Performer picked by the last turn-mode click; group-B facing in applyAttributes aims at its
     * position, so it must be set before such a style is applied.
     */
    public Performer currentElement = null;
    /**
     * Switches cardPanel between the "tabbedPane" card and the "pnlInfo" card.
     */
    final CardLayout cardLayout = new CardLayout();
    private final ScaledToggleButton applyButton = new ScaledToggleButton();
    private final ScaledButton stickAroundToggle = new ScaledButton();
    private final ScaledButton showPreviewToggle = new ScaledButton();
    private final VerticalFlowLayout toolbarLayout = new VerticalFlowLayout();
    private final VerticalFlowLayout rowLayout = new VerticalFlowLayout();
    private final VerticalFlowLayout columnLayout = new VerticalFlowLayout();
    private final VerticalFlowLayout tabLayout = new VerticalFlowLayout();
    private final BorderLayout mainLayout2 = new BorderLayout();
    private final BorderLayout buttonBarLayout = new BorderLayout();
    private final BorderLayout previewLayout = new BorderLayout();
    private final Border panelBorder = BorderFactory.createEmptyBorder(3,3,3,3);
    private final JPanel buttonBar = new JPanel();
    private final JPanel sidePanel = new JPanel();
    private final JPanel controlPanel = new JPanel();
    private final JPanel centerPanel3 = new JPanel();
    final JPanel cardPanel = new JPanel();
    private final JPanel infoPanel = new JPanel();
    private final ScaledLabel infoLabel = new ScaledLabel();
    private final ScalableLabel folderButton = new ScalableLabel();
    private final JTabbedPane tabbedPane = new JTabbedPane();
    private final VisualsPropsPanel propTab = new VisualsPropsPanel(this);
    private final PropsPanel propsTab = new PropsPanel(this);
    private final BodyFacingPanel facingTab = new BodyFacingPanel(this);
    private final VisualsPanel visualsTab = new VisualsPanel(this);
    private final WalkPanel walkTab = new WalkPanel(this);
    private final UtilitiesPanel utilitiesTab = new UtilitiesPanel(this);
    private float uiScale = 1.0F;

    /**
     * Wires the panel to the controller's view model and to the canvas's overlay, handle and label
     * layers, scales sizes by the UI scale, builds the components and tabs, and registers
     * listeners. Any exception is printed and the panel keeps whatever was built before it.
     */
    public VisualsEditorPanel(MainController controller, Drill document, DocumentController canvas)
    {
        super("RealViewEditorPanel", defaultRaised, controller);
        this.enableEvents(AWTEvent.MOUSE_MOTION_EVENT_MASK);

        try
        {
            this.editorModel = canvas;
            this.project = document;
            this.controller = controller;
            this.viewport = controller.getModel();
            this.layerModel = canvas.getOverlayLayer();
            this.history = canvas.getHandleLayer();
            this.sceneModel = canvas.getLabelLayer();
            // The access policy comes from the perspective view's viewport; refreshTabs and
            // updateInfoPanel only fill the tabs while it allows access.
            this.accessPolicy = this.viewport.getPerspectiveView().getViewport();
            this.uiScale = DisplayUtil.getUiScale();
            // Pixel sizes are scaled once here; for example, with a UI scale of 1.5, minHeight 400
            // becomes 600, preferredHeight 550 becomes 825 and collapsedHeight 18 becomes 27.
            this.minHeight = Math.round((float)this.minHeight*this.uiScale);

            // Japanese gets a wider base width of 600 instead of 450 before scaling, so at scale
            // 1.5 the width is 900 rather than 675.
            if (LocalizedStrings.getLanguage().equalsIgnoreCase("ja"))
                this.preferredWidth = Math.round((float)600*this.uiScale);
            else
                this.preferredWidth = Math.round((float)this.preferredWidth*this.uiScale);

            this.preferredHeight = Math.round((float)this.preferredHeight*this.uiScale);
            this.collapsedHeight = Math.round((float)this.collapsedHeight*this.uiScale);
            // The helper button must exist before initComponents, which adds it to controlPanel
            // and attaches its mouse listener.
            this.previewPanel = new HelperButton(controller.getProfile().getImagesDir(), this.uiScale, 25);
            this.initComponents();
            this.setExpandedWithoutOwner(true);
            this.setHeaderPinned(true);
            this.setSide(1);
            this.buttonBar.setBackground(DisplayUtil.getBackgroundColorAlt());
            // Both toggles start from the session's saved VisualsTool values and default to
            // selected when nothing is saved.
            this.stickAroundToggle.setSelected(controller.getSessionState().isControlPanelEnabled("VisualsTool", "StickAround", true));
            this.showPreviewToggle.setSelected(controller.getSessionState().isControlPanelEnabled("VisualsTool", "ShowPreview", true));
            this.setHeaderTitle(LocalizedStrings.getString("visualsEditor.VisualsEditorPanel.0"));
            // Tabs are initialised only after initComponents has added them to the tabbed pane,
            // and listeners are registered last so that no event reaches half-built tabs.
            this.initTabs();
            this.refreshTabs();
            this.registerListeners(this.viewport, document, canvas);
        }
        catch (Exception exp)
        {
            exp.printStackTrace();
        }
    }

    /**
     * Builds the component tree: a center panel with the cards in the middle, the preview image on
     * the east and a button bar on the south. The bar holds the stick-around toggle and the Apply
     * button with the helper button. The Apply button starts disabled until enableApply is called.
     */
    private void initComponents()
    {
        this.setOpaque(true);
        this.setRaised(false);
        this.setLayout(new BorderLayout());
        this.setHeaderSize(15);
        this.setBorder(panelBorder);
        this.setOpaque(true);
        // This later setLayout(mainLayout2) replaces the BorderLayout set above, so mainLayout2 is
        // the layout in effect.
        this.setLayout(mainLayout2);
        toolbarLayout.setVgap(0);
        toolbarLayout.setHgap(0);
        tabLayout.setVgap(0);
        tabLayout.setHgap(0);
        rowLayout.setVgap(0);
        rowLayout.setHgap(0);
        columnLayout.setVgap(0);
        columnLayout.setHgap(0);
        this.add(centerPanel3);
        centerPanel3.setLayout(new BorderLayout());
        stickAroundToggle.setScale(this.uiScale);
        stickAroundToggle.setFocusPainted(false);
        stickAroundToggle.addActionListener(new StickAroundActionListener(this));
        stickAroundToggle.setOpaque(true);
        stickAroundToggle.setScaledFont(11);
        stickAroundToggle.setText(LocalizedStrings.getString("visualsEditor.VisualsEditorPanel.5"));
        showPreviewToggle.setScale(this.uiScale);
        showPreviewToggle.setFocusPainted(false);
        showPreviewToggle.addActionListener(new ShowPreviewActionListener(this));
        showPreviewToggle.setOpaque(true);
        showPreviewToggle.setScaledFont(11);
        showPreviewToggle.setText(LocalizedStrings.getString("visualsEditor.VisualsEditorPanel.18"));
        buttonBar.setLayout(buttonBarLayout);
        centerPanel3.add(buttonBar,  "South");
        centerPanel3.add(sidePanel,  "East");
        sidePanel.setBorder(new BevelBorder(BevelBorder.LOWERED));
        sidePanel.setLayout(previewLayout);
        sidePanel.add(folderButton, BorderLayout.CENTER);
        folderButton.setScale(this.uiScale);
        folderButton.setScaledSize(new Dimension(100, 100));
        // The preview starts with the folder image, choosing the dark variant when the dark theme
        // is active.
        setStatus(controller.getProfile().resolveImagePath(DisplayUtil.isDarkTheme() ? "folder.dark.png" : "folder.png"));
        buttonBar.setBorder(new BevelBorder(BevelBorder.LOWERED));
        buttonBar.add(stickAroundToggle, BorderLayout.WEST);
        buttonBar.add(controlPanel, BorderLayout.EAST);
        controlPanel.setOpaque(true);
        controlPanel.setLayout(new BorderLayout());
        controlPanel.add(previewPanel,  BorderLayout.EAST);
        controlPanel.add(applyButton,  BorderLayout.WEST);
        applyButton.addActionListener(new ApplyActionListener(this));
        applyButton.setScale(this.uiScale);
        applyButton.setScaledSize(new Dimension(100, 10));
        applyButton.setText(LocalizedStrings.getString("visualsEditor.VisualsEditorPanel.6"));
        applyButton.setEnabled(false);
        centerPanel3.add(cardPanel,  BorderLayout.CENTER);
        cardPanel.setLayout(cardLayout);
        tabbedPane.setTabPlacement(JTabbedPane.TOP);
        tabbedPane.setName("tabbedPane");
        // The tab font starts at 10 points and is scaled by the UI scale, so at scale 1.5 it is 15
        // points.
        tabbedPane.setFont(new Font("Dialog", Font.PLAIN, Math.round((float)10*this.uiScale)));
        tabbedPane.addTab(LocalizedStrings.getString("visualsEditor.VisualsEditorPanel.9"), null, propsTab, null);
        tabbedPane.addTab(LocalizedStrings.getString("visualsEditor.VisualsEditorPanel.16"), null, facingTab, null);
        tabbedPane.addTab(LocalizedStrings.getString("visualsEditor.VisualsEditorPanel.10"), null, visualsTab, null);
        tabbedPane.addTab(LocalizedStrings.getString("visualsEditor.VisualsEditorPanel.17"), null, propTab, null);
        tabbedPane.addTab(LocalizedStrings.getString("visualsEditor.VisualsEditorPanel.11"), null, walkTab, null);
        tabbedPane.addTab(LocalizedStrings.getString("visualsEditor.VisualsEditorPanel.13"), null, utilitiesTab, null);
        infoPanel.add(infoLabel, null);
        infoLabel.setScale(this.uiScale);
        infoLabel.setScaledSize(new Dimension(350, 30));
        infoLabel.setText(LocalizedStrings.getString("visualsEditor.VisualsEditorPanel.15"));
        // The card names given here are the keys that cardLayout.show uses in updateInfoPanel.
        cardPanel.add(tabbedPane, "tabbedPane");
        cardPanel.add(infoPanel, "pnlInfo");
        previewPanel.addMouseListener(new HelperMouseListener(this));
    }

    /**
     * Restores the last selected tab from the session (0 when nothing is saved), then lets each
     * tab load its initial state; the utilities tab gets the controller and the document.
     */
    private void initTabs()
    {
        this.tabbedPane.setSelectedIndex(this.getContext().getSessionState().getDisplayInt("VisualsToolTab", 0));
        this.walkTab.populateCombos();
        this.propTab.onOpen();
        this.propsTab.resetSelection();
        this.facingTab.clearSelection();
        this.visualsTab.onShow();
        this.utilitiesTab.init(this.controller, this.project);
    }

    /**
     * Refreshes the size, options and facing state of the tabs, but only while the access policy
     * allows it; otherwise nothing changes.
     */
    final void refreshTabs()
    {
        if (this.accessPolicy.isAllowed())
        {
            this.propTab.populateSizeBoxes();
            this.propsTab.refillOptionsAgain();
            this.facingTab.onHide();
            this.visualsTab.onHide();
        }
    }

    /**
     * Each listener receives this panel, so events from the perspective viewport, range worker,
     * layout state, plan, tool and scroll views, and from the canvas all call back into it.
     */
    private void registerListeners(MainPanelManager viewport, Drill document, DocumentController canvas)
    {
        viewport.getPerspectiveView().getViewport().addListener(new AppContextListener(this));
        this.controller.getRangeWorker().addListener(new ActionPanelListener(this));
        this.controller.getLayoutState().addListener(new HistoryViewListener(this));
        viewport.getPlanView().addListener(new PlanViewListener(this));
        canvas.addListener(new CanvasListener(this));
        viewport.getToolView().addListener(new ToolViewListener(this));
        viewport.getScrollView().addStageListener(new ScrollViewListener(this));
    }

    /**
     * Reacts to a stage mouse event only while the facing tab is showing and the visuals tool is
     * selected. The two mode checks are separate: turn modes pick a performer at the hit point,
     * and straight modes place the marker directly at the hit point.
     */
    void onSceneChanged(StageMouseEvent evt)
    {
        if (this.facingTab.isShowing())
        {
            if (this.isVisualsToolActive())
            {
                if (this.facingTab.isFacingTurnOnly() || this.facingTab.isFacingTurnAndOpposite())
                    this.selectElement(evt.getHitPosition());

                if (this.facingTab.isFacingStraight() || this.facingTab.isFacingStraightSpin())
                    this.applySelection(evt.getHitPosition());
            }
        }
    }

    /**
     * Finds the first performer on currentFrame's page that matches the point. If one is found, it
     * becomes currentElement, the marker moves to that performer's position and its id is
     * returned; otherwise -1 is returned and nothing changes.
     */
    private long selectElement(Vector2 pt)
    {
        Page form = this.editorModel.getPage(this.currentFrame);
        Performer element = form.findByFirstMatch(pt);

        if (element == null)
            return -1L;
        else
        {
            this.currentElement = element;
            this.applySelection(element.position);
            return element.getId();
        }
    }

    /**
     * Records the target, marks the facing tab changed and removes flag-8 items from the handle
     * layer. It then reuses or creates the marker, picks its style from the facing mode and
     * re-inserts it, so repeated clicks keep a single marker.
     */
    private void applySelection(Vector2 pt)
    {
        this.currentTarget = pt;
        this.facingTab.markChanged();
        this.history.removeByFlags(8);
        this.history.setShowBoundaries(true);

        if (this.activeTool != null)
            this.activeTool.moveToLocation(this.currentTarget);
        else
            this.activeTool = new PointMarker(this.editorModel, this.currentTarget);

        // Turn modes get marker style 1 and every other mode gets style 2.
        if (!this.facingTab.isFacingTurnOnly() && !this.facingTab.isFacingTurnAndOpposite())
            this.activeTool.setStyle(2);
        else
            this.activeTool.setStyle(1);

        this.history.insertOrdered(this.activeTool);
        // Fires a mode change so the views repaint with the moved marker.
        this.editorModel.fireModeChanged();
    }

    /**
     * Returns false when the toolbar has no selected tool; otherwise it compares the tool's name
     * with "VisualsTool".
     */
    private boolean isVisualsToolActive()
    {
        ToolButton button = this.viewport.getToolBar().getSelectedTool();

        if (button == null)
            return false;
        else
            return button.getToolName() == "VisualsTool";
    }

    private void clearActiveTool()
    {
        this.history.removeItem(this.activeTool);
        this.activeTool = null;
    }

    /**
     * Size saved for the floating window: its current width, and the larger of the panel height
     * and savedHeight, so that a collapsed panel still stores its expanded height. It reads
     * floatingWindow, so callers must ensure it is not null, as saveLocation does.
     */
    private Dimension buildUi()
    {
        return new Dimension(this.floatingWindow.getWidth(), Math.max(this.getHeight(), this.savedHeight));
    }

    /**
     * Writes each field that attrs marks as present into a copy of the performer's track, and
     * replaces the track only if the copy changed. Returns false for a null performer or an
     * unchanged copy. Facing fields are written in this order: face angle, group A, group C, group
     * B, so a later group overwrites the angle set by an earlier one.
     */
    private boolean applyAttributes(Performer form, PerformerVisuals attrs)
    {
        if (form == null)
            return false;
        else
        {
            PerformerVisuals old = form.copyTrack();
            float angle;

            if (attrs.hasWalkStyle())
                old.setWalkStyle(attrs.getWalkStyle());

            if (attrs.hasWalkPace())
                old.setWalkPace(attrs.getWalkPace());

            if (attrs.hasStandStyle())
                old.setStandStyle(attrs.getStandStyle());

            if (attrs.hasBodyType())
                old.setBodyTypeId(attrs.getBodyTypeId());

            if (attrs.hasFaceStyle())
                old.setFaceStyle(attrs.getFaceStyle());

            if (attrs.hasFaceMoveCounts())
                old.setFaceMoveCounts(attrs.getFaceMoveCounts());

            if (attrs.hasFaceAngle())
                old.setFaceAngle(attrs.getFaceAngle());

            if (attrs.hasGroupAStyle())
            {
                // Subtracting the angle to the target from π/2 gives the face angle; for example,
                // an angleTo result of 0.5 gives 1.0707964, and face style 5 adds π to face away,
                // giving 4.212389.
                angle = 1.5707964F-form.position.angleTo(this.currentTarget);

                if (attrs.isFaceStyle(5))
                    angle = angle+3.1415927F;

                old.setFaceAngle(angle);
            }

            int i;
            CellSelection layer;

            // Group C faces the neighbouring performer in the selection order. The performer's
            // index in sceneModel.current is found first; if it is not found, index 0 is used. A
            // lone selected performer has no neighbour and keeps its facing.
            if (attrs.hasGroupCStyle() && this.sceneModel.current.size() > 1)
            {
                layer = this.sceneModel.current;
                i = 0;

                for (int k = 0; k<layer.size(); ++k)
                {
                    if (form.sameIdAs((Performer)layer.get(k)))
                    {
                        i = k;
                        break;
                    }
                }

                Performer elem;

                // With style 8 a performer faces its successor, and the last one faces away from
                // its predecessor. Otherwise the first faces away from its successor and the rest
                // face their predecessor.
                if (attrs.isFaceStyle(8))
                {
                    // For example, with three selected performers, the one at index 2 uses index 1
                    // and adds π, while index 0 faces index 1 directly.
                    if (i == layer.size()-1)
                    {
                        elem = (Performer)layer.get(i-1);
                        old.setFaceAngle(1.5707964F-form.position.angleTo(elem.position)+3.1415927F);
                    }
                    else
                    {
                        elem = (Performer)layer.get(i+1);
                        old.setFaceAngle(1.5707964F-form.position.angleTo(elem.position));
                    }
                }
                else if (i == 0)
                {
                    elem = (Performer)layer.get(i+1);
                    old.setFaceAngle(1.5707964F-form.position.angleTo(elem.position)+3.1415927F);
                }
                else
                {
                    elem = (Performer)layer.get(i-1);
                    old.setFaceAngle(1.5707964F-form.position.angleTo(elem.position));
                }
            }

            if (attrs.hasGroupBStyle())
            {
                // Same angle rule as group A, but aimed at currentElement's position, with face
                // style 6 turning it around; the target performer's id is stored as well.
                angle = 1.5707964F-form.position.angleTo(this.currentElement.position);

                if (attrs.isFaceStyle(6))
                    angle = angle+3.1415927F;

                old.setFaceAngle(angle);
                old.setFacePerformerId(attrs.getFacePerformerId());
            }

            if (attrs.hasHatType())
                old.setHatType(attrs.getHatType());

            if (attrs.hasTossType())
                old.setTossType(attrs.getTossType());

            // Changing the equipment group clears the type and movement and sets move counts to
            // 127 first, so an equipment type, movement or counts present in the same attrs,
            // applied just below, override those cleared values.
            if (attrs.hasEquipmentGroup())
            {
                old.setEquipmentGroup(attrs.getEquipmentGroup());
                old.setEquipmentType(0);
                old.setEquipmentMovement((short)0);
                old.setEquipmentMoveCounts(127);
            }

            if (attrs.hasEquipmentType())
                old.setEquipmentType(attrs.getEquipmentType());

            if (attrs.hasEquipmentMovement())
                old.setEquipmentMovement(attrs.getEquipmentMovement());

            if (attrs.hasEquipmentMoveCounts())
                old.setEquipmentMoveCounts(attrs.getEquipmentMoveCounts());

            if (attrs.hasCarveType())
                old.setCarveType(attrs.getCarveType());

            if (attrs.hasPinType())
                old.setPinType(attrs.getPinType());

            if (attrs.hasPitType())
                old.setPitType(attrs.getPitType());

            if (attrs.hasPoseType())
                old.setPoseType(attrs.getPoseType());

            if (attrs.hasBodyMovement())
                old.setBodyMovement(attrs.getBodyMovement());

            if (attrs.hasBodyMoveCounts())
                old.setBodyMoveCounts(attrs.getBodyMoveCounts());

            if (attrs.hasSpinType())
                old.setSpinType(attrs.getSpinType());

            // The offset is copied one component at a time from attrs.getOffset().
            if (attrs.hasOffset())
                old.setOffset(attrs.getOffset().x, attrs.getOffset().y, attrs.getOffset().z);

            if (attrs.hasFaceRotateCounts())
                old.setFaceRotateCounts(attrs.getFaceRotateCounts());

            if (attrs.hasPropCollisionStyle())
                old.setPropCollisionStyle(attrs.getPropCollisionStyle());

            if (attrs.hasAccessory1())
                old.setAccessory1Id(attrs.getAccessory1Id());

            if (attrs.hasAccessory2())
                old.setAccessory2Id(attrs.getAccessory2Id());

            if (attrs.hasAccessory3())
                old.setAccessory3Id(attrs.getAccessory3Id());

            if (attrs.hasStanceType())
                old.setStanceType(attrs.getStanceType());

            if (attrs.hasLiftType())
                old.setLiftType(attrs.getLiftType());

            if (attrs.hasKneelType())
                old.setKneelType(attrs.getKneelType());

            // replaceTrack's result is returned only for a changed copy, so an attrs with no
            // present fields, or with values equal to the current ones, returns false.
            return old.isChanged()?form.replaceTrack(old):false;
        }
    }

    /**
     * For each field that attrs marks as present, this sets the track's default instead of attrs'
     * value: 0 for styles and ids, 127 for move counts, Float.MAX_VALUE for the face angle, 0.0
     * for the elevation height and (-1, -1, -1) for the offset. The copy replaces the track only
     * if it changed.
     */
    private boolean resetAttributes(Performer form, PerformerVisuals attrs)
    {
        if (form == null)
            return false;
        else
        {
            PerformerVisuals old = form.copyTrack();

            if (attrs.hasWalkStyle())
                old.setWalkStyle(0);

            if (attrs.hasWalkPace())
                old.setWalkPace(0);

            if (attrs.hasStandStyle())
                old.setStandStyle(0);

            if (attrs.hasBodyType())
                old.setBodyTypeId(0);

            if (attrs.hasFaceStyle())
                old.setFaceStyle(0);

            if (attrs.hasFacePerformerId())
                old.setFacePerformerId(0L);

            if (attrs.hasFaceMoveCounts())
                old.setFaceMoveCounts(127);

            if (attrs.hasFaceAngle())
                old.setFaceAngle(3.4028235E38F);

            if (attrs.hasPropCollisionStyle())
                old.setPropCollisionStyle(0);

            if (attrs.hasPropElevationMoveCounts())
                old.setPropElevationMoveCounts(127);

            if (attrs.hasPropElevationHeight())
                old.setPropElevationHeight(0.0F);

            if (attrs.hasHatType())
                old.setHatType(0);

            // A group reset also clears the type and movement and sets the counts to 127, matching
            // what applyAttributes does on a group change.
            if (attrs.hasEquipmentGroup())
            {
                old.setEquipmentGroup(0);
                old.setEquipmentType(0);
                old.setEquipmentMovement((short)0);
                old.setEquipmentMoveCounts(127);
            }

            if (attrs.hasEquipmentType())
                old.setEquipmentType(0);

            if (attrs.hasEquipmentMovement())
                old.setEquipmentMovement((short)0);

            if (attrs.hasEquipmentMoveCounts())
                old.setEquipmentMoveCounts(127);

            if (attrs.hasBodyMovement())
                old.setBodyMovement((short)0);

            if (attrs.hasBodyMoveCounts())
                old.setBodyMoveCounts(127);

            if (attrs.hasSpinType())
                old.setSpinType(0);

            if (attrs.hasOffset())
                old.setOffset(-1.0F, -1.0F, -1.0F);

            if (attrs.hasFaceRotateCounts())
                old.setFaceRotateCounts(127);

            if (attrs.hasAccessory1())
                old.setAccessory1Id(0);

            if (attrs.hasAccessory2())
                old.setAccessory2Id(0);

            if (attrs.hasAccessory3())
                old.setAccessory3Id(0);

            return old.isChanged()?form.replaceTrack(old):false;
        }
    }

    /**
     * Saves the stick-around toggle in the session; updateScene reads the toggle to decide whether
     * to hide the panel after applying.
     */
    void onStickAroundToggled(ActionEvent evt)
    {
        this.getContext().getSessionState().setControlPanelBoolean("VisualsTool", "StickAround", this.stickAroundToggle.isSelected());
    }

    void onShowPreviewToggled(ActionEvent evt)
    {
    }

    /**
     * Copies from attrs the field sets whose tab switch is on: equipment pose, body pose, the
     * facing ending count, prop elevation and offset with rotate counts. Returns null when no
     * switch is on, so that applyToFrame skips the page.
     */
    private PerformerVisuals buildTabAttributes(PerformerVisuals attrs)
    {
        boolean changed = false;
        PerformerVisuals mod = new PerformerVisuals();

        if (this.visualsTab.isPose1Set())
        {
            mod.setEquipmentMoveCounts(attrs.getEquipmentMoveCounts());
            mod.setEquipmentMovement(attrs.getEquipmentMovement());
            changed = true;
        }

        if (this.visualsTab.isPose2Set())
        {
            mod.setBodyMovement(attrs.getBodyMovement());
            mod.setBodyMoveCounts(attrs.getBodyMoveCounts());
            changed = true;
        }

        if (this.facingTab.isEndingCount())
        {
            mod.setFaceMoveCounts(attrs.getFaceMoveCounts());
            mod.setFaceStyle(attrs.getFaceStyle());
            mod.setFaceAngle(attrs.getFaceAngle());
            mod.setFaceDirection(attrs.getFaceDirection());
            changed = true;
        }

        if (this.propTab.isEndingChecked())
        {
            mod.setPropElevationMoveCounts(attrs.getPropElevationMoveCounts());
            mod.setPropCollisionStyle(attrs.getPropCollisionStyle());
            mod.setPropElevationHeight(attrs.getPropElevationHeight());
            mod.setLowerBodyFaceDirection(attrs.getLowerBodyFaceDirection());
            changed = true;
        }

        if (this.propTab.isEndingSelected())
        {
            mod.setOffset(attrs.getOffset());
            mod.setFaceRotateCounts(attrs.getFaceRotateCounts());
            changed = true;
        }

        return changed?mod:null;
    }

    /**
     * Mirror of buildTabAttributes: copies each field set whose switch is off. The two pose sets
     * are also skipped while a pit play is pending, and the facing set here also carries the
     * facing performer id. Returns null when every set is switched on.
     */
    private PerformerVisuals buildInverseAttributes(PerformerVisuals attrs)
    {
        boolean changed = false;
        PerformerVisuals mod = new PerformerVisuals();

        if (!this.visualsTab.isPose1Set() && !this.visualsTab.isPitPlayPending())
        {
            mod.setEquipmentMoveCounts(attrs.getEquipmentMoveCounts());
            mod.setEquipmentMovement(attrs.getEquipmentMovement());
            changed = true;
        }

        if (!this.visualsTab.isPose2Set() && !this.visualsTab.isPitPlayPending())
        {
            mod.setBodyMovement(attrs.getBodyMovement());
            mod.setBodyMoveCounts(attrs.getBodyMoveCounts());
            changed = true;
        }

        if (!this.facingTab.isEndingCount())
        {
            mod.setFaceMoveCounts(attrs.getFaceMoveCounts());
            mod.setFaceStyle(attrs.getFaceStyle());
            mod.setFaceAngle(attrs.getFaceAngle());
            mod.setFaceDirection(attrs.getFaceDirection());
            mod.setFacePerformerId(attrs.getFacePerformerId());
            changed = true;
        }

        if (!this.propTab.isEndingChecked())
        {
            mod.setPropElevationMoveCounts(attrs.getPropElevationMoveCounts());
            mod.setPropCollisionStyle(attrs.getPropCollisionStyle());
            mod.setPropElevationHeight(attrs.getPropElevationHeight());
            mod.setLowerBodyFaceDirection(attrs.getLowerBodyFaceDirection());
            changed = true;
        }

        if (!this.propTab.isEndingSelected())
        {
            mod.setOffset(attrs.getOffset());
            mod.setFaceRotateCounts(attrs.getFaceRotateCounts());
            changed = true;
        }

        return changed?mod:null;
    }

    /**
     * Carries only the equipment movement, and only while a pit play is pending; otherwise it
     * returns null.
     */
    private PerformerVisuals buildColorAttributes(PerformerVisuals attrs)
    {
        boolean changed = false;
        PerformerVisuals mod = new PerformerVisuals();

        if (this.visualsTab.isPitPlayPending())
        {
            mod.setEquipmentMovement(attrs.getEquipmentMovement());
            changed = true;
        }

        return changed?mod:null;
    }

    /**
     * Carries the face style, angle and facing performer id only in fixed or turn facing modes;
     * otherwise it returns null.
     */
    private PerformerVisuals buildPositionAttributes(PerformerVisuals attrs)
    {
        boolean changed = false;
        PerformerVisuals mod = new PerformerVisuals();

        if (this.facingTab.isFacingFixedOrTurn())
        {
            mod.setFaceStyle(attrs.getFaceStyle());
            mod.setFaceAngle(attrs.getFaceAngle());
            mod.setFacePerformerId(attrs.getFacePerformerId());
            changed = true;
        }

        return changed?mod:null;
    }

    /**
     * Starts from a full copy of attrs, then sets every facing, prop, body, equipment and offset
     * field back to its default (127 counts, 0 styles, Float.MAX_VALUE angle, no offset). Returns
     * null if the result is empty.
     */
    private PerformerVisuals buildResetAttributes(PerformerVisuals attrs)
    {
        PerformerVisuals mod = new PerformerVisuals(attrs);
        mod.setFaceMoveCounts(127);
        mod.setFaceStyle(0);
        mod.setFaceAngle(3.4028235E38F);
        mod.setFacePerformerId(0L);
        mod.setFaceDirection(0);
        mod.setPropElevationMoveCounts(127);
        mod.setPropCollisionStyle(0);
        mod.setPropElevationHeight(0.0F);
        mod.setLowerBodyFaceDirection(0);
        mod.setBodyMovement((short)0);
        mod.setBodyMoveCounts(127);
        mod.setEquipmentMoveCounts(127);
        mod.setEquipmentMovement((short)0);
        mod.setFaceRotateCounts(127);
        mod.setOffset(PerformerVisuals.noOffset);
        return mod.isEmpty()?null:mod;
    }

    /**
     * For each page from start to end inclusive, this selects the matching cells and resets, on
     * each selected performer, the fields present in attrs. A page is highlighted when any of its
     * performers changed, and the method returns true if any page was highlighted.
     */
    private boolean applyToRange(int start, int end, PerformerVisuals attrs)
    {
        boolean affected = false;

        for (int pos = start; pos <= end; ++pos)
        {
            this.layerModel.selectCells(pos, this.sceneModel.current);
            boolean created = false;

            Performer elem;
            boolean applied;

            // The update clause runs after each body, so created becomes true once any performer
            // on the page has been changed.
            for (Iterator iter = this.sceneModel.current.iterator(); iter.hasNext(); created = created || applied)
            {
                elem = (Performer)iter.next();
                applied = this.resetAttributes(this.layerModel.findMatching(elem), attrs);
            }

            if (created)
            {
                this.layerModel.highlightRow(pos);
                affected = true;
            }
        }

        return affected;
    }

    /**
     * Works like applyToRange but writes attrs' values, and skips pages by the delta chosen below.
     * Nothing is done unless attrs is non-null, has an equipment movement and is spin equipment.
     */
    private boolean applyStepRange(int start, int end, PerformerVisuals attrs)
    {
        if (attrs == null)
            return false;
        else if (!attrs.hasEquipmentMovement())
            return false;
        else if (!attrs.isSpinEquipment())
            return false;
        else
        {
            // the equipment movement decides how many pages are skipped per step
            short movement = attrs.getEquipmentMovement();
            int delta = 1;

            if (movement == 1034)
                delta = 2;
            else if (movement == 1035)
                delta = 3;
            else if (movement == 1036)
                delta = 4;

            boolean affected = false;

            // For example, with start 2, end 9 and a delta of 3, the pages visited are 2, 5 and 8.
            for (int pos = start; pos <= end; pos += delta)
            {
                this.layerModel.selectCells(pos, this.sceneModel.current);
                boolean created = false;

                Performer elem;
                boolean applied;

                for (Iterator iter = this.sceneModel.current.iterator(); iter.hasNext(); created = created || applied)
                {
                    elem = (Performer)iter.next();
                    applied = this.applyAttributes(this.layerModel.findMatching(elem), attrs);

                    if (applied)
                        affected = true;
                }

                if (created)
                    this.layerModel.highlightRow(pos);
            }

            return affected;
        }
    }

    /**
     * Writes attrs to the selected performers on every page from start to end inclusive,
     * highlighting each page where something changed. Requires a non-null attrs that has a leg
     * style; otherwise it returns false.
     */
    private boolean applyColorRange(int start, int end, PerformerVisuals attrs)
    {
        boolean affected = false;

        if (attrs == null)
            return false;
        else if (!attrs.hasLegStyle())
            return false;
        else
        {
            for (int pos = start; pos <= end; ++pos)
            {
                this.layerModel.selectCells(pos, this.sceneModel.current);
                boolean created = false;

                Performer elem;
                boolean applied;

                for (Iterator iter = this.sceneModel.current.iterator(); iter.hasNext(); created = created || applied)
                {
                    elem = (Performer)iter.next();
                    applied = this.applyAttributes(this.layerModel.findMatching(elem), attrs);

                    if (applied)
                        affected = true;
                }

                if (created)
                    this.layerModel.highlightRow(pos);
            }

            return affected;
        }
    }

    /**
     * Writes attrs to the selected performers on one page and highlights that page only if some
     * performer changed; a null attrs changes nothing.
     */
    private boolean applyToFrame(int pos, PerformerVisuals attrs)
    {
        if (attrs == null)
            return false;
        else
        {
            this.layerModel.selectCells(pos, this.sceneModel.current);
            boolean affected = false;
            Iterator iter = this.sceneModel.current.iterator();

            while (iter.hasNext())
            {
                Performer elem = (Performer)iter.next();
                boolean applied = this.applyAttributes(this.layerModel.findMatching(elem), attrs);

                if (applied)
                    affected = true;
            }

            if (affected)
                this.layerModel.highlightRow(pos);

            return affected;
        }
    }

    /**
     * Applies the collected tab values: it takes an edit-session snapshot labelled with the
     * current frame, tells listeners to refresh, writes the values and commits the snapshot only
     * if something changed. Afterwards it hides or refreshes the panel, clears the ShowPreview
     * session flag, disables Apply and removes the marker.
     */
    final void updateScene()
    {
        this.setStatus(this.controller.getProfile().resolveImagePath(DisplayUtil.isDarkTheme() ? "folder.dark.png" : "folder.png"));
        this.controller.getEditSession().takeSnapshot(this,LocalizedStrings.getString("visualsEditor.VisualsEditorPanel.14")+" "+this.currentFrame);
        this.fireRefresh();
        PerformerVisuals visuals = this.collectAttributes();
        // The range starts just after previousFrame and is clamped to end: for example, previous 3
        // and current 7 give pages 4 to 7, while previous and current both 5 give start min(6, 5)
        // = 5, so only page 5 is used.
        int end = Math.max(this.previousFrame, this.currentFrame);
        int start = Math.min(Math.min(this.previousFrame, this.currentFrame)+1, end);
        boolean modified = false;
        boolean force = false;

        // With nothing selected, the values go to the overlay layer's visitCells, and the panel
        // always counts this as a change.
        if (this.sceneModel.current.isEmpty())
        {
            this.layerModel.visitCells(visuals);
            modified = true;
        }
        else
        {
            // The order matters because later steps overwrite earlier ones on the same page: the
            // range is reset first, then start's page gets the defaults and end's page gets the
            // switched-on tab fields. After that, start's page gets the switched-off fields, and
            // the step and per-page passes run last.
            if (this.applyToRange(start, end, visuals))
                modified = true;

            if (this.applyToFrame(start, this.buildResetAttributes(visuals)))
                modified = true;

            if (this.applyToFrame(end, this.buildTabAttributes(visuals)))
                modified = true;

            if (this.applyToFrame(start, this.buildInverseAttributes(visuals)))
                modified = true;

            if (this.applyStepRange(start, end, this.buildColorAttributes(visuals)))
                modified = true;

            if (this.applyColorRange(start, end, this.buildPositionAttributes(visuals)))
                modified = true;

            // Face data makes the changed pages be laid out again between previousFrame and
            // currentFrame.
            if (visuals.hasFaceData())
                force = true;
        }

        if (modified)
        {
            // The pending snapshot is committed only when something changed.
            this.controller.getEditSession().commitPendingSnapshot(true);
            this.notifyAttributes(visuals);
            this.editorModel.fireFocusChanged();

            if (force)
            {
                this.editorModel.layoutPageWithLabel(this.previousFrame, this.currentFrame);
                this.editorModel.fireFlushed();
            }
        }

        // Without stick-around the floating window is hidden; with it, the tabs reload from the
        // new selection and the toolbar refreshes.
        if (!this.stickAroundToggle.isSelected())
            this.onHide();
        else
        {
            this.updateInfoPanel();
            this.viewport.getToolBar().refresh();
        }

        this.getContext().getSessionState().setControlPanelBoolean("VisualsTool", "ShowPreview", false);
        this.applyButton.setEnabled(false);
        // The marker is removed after every apply, so the next facing click starts a fresh marker.
        this.clearActiveTool();
    }

    /** Hands the floating window to the panel (null when docked). */
    void setFloating(boolean floating, EditorWindow window)
    {
        this.floatingWindow = floating ? window : null;
    }

    /**
     * The Apply button stays disabled from construction, after each updateScene and on each
     * updateInfoPanel reload, until this is called.
     */
    void enableApply()
    {
        this.applyButton.setEnabled(true);
    }

    /** Shows the picture at the given path (a texture, or the folder image) in the preview. */
    public void setStatus(String status)
    {
        if (status == null)
            return;
        // Toolkit.getImage loads the image lazily, and a width of 100 scaled by the UI scale (150
        // at 1.5) with a height of -1 keeps the aspect ratio.
        java.awt.Image image = java.awt.Toolkit.getDefaultToolkit().getImage(status);
        int size = Math.round(100 * this.uiScale);
        folderButton.setIcon(new javax.swing.ImageIcon(image.getScaledInstance(size, -1, java.awt.Image.SCALE_SMOOTH)));
    }

    /**
     * Stores the selected tab index in the session for initTabs to restore, lets the tabs persist
     * their state and removes the marker.
     */
    public void saveSettings()
    {
        this.getContext().getSessionState().setDisplayInt("VisualsToolTab", this.tabbedPane.getSelectedIndex());
        this.propTab.onClose();
        this.propsTab.persistSelections();
        this.facingTab.onShow();
        this.clearActiveTool();
    }

    /**
     * Builds a fresh PerformerVisuals from the tabs in this order: walk, prop, props with the
     * current selection, facing, and visuals. If two tabs write the same field, the later tab's
     * value stays.
     */
    public PerformerVisuals collectAttributes()
    {
        PerformerVisuals visuals = new PerformerVisuals();
        CellSelection current = this.sceneModel.current;
        this.walkTab.applyChoices(visuals);
        this.propTab.writeTo(visuals);
        this.propsTab.applySelections(visuals, current);
        this.facingTab.applyTo(visuals);
        this.visualsTab.applyValues(visuals);
        return visuals;
    }

    /**
     * Reloads every tab from the current selection and picks the card to show, but only while the
     * floating window exists and is visible. Being online without OnlyVisuals visibility, or a
     * tabIndex of -1, shows the info card. A disallowing access policy leaves the cards as they
     * are.
     */
    public void updateInfoPanel()
    {
        if (this.floatingWindow == null)
            return;
        else if (!this.floatingWindow.isVisible())
            return;
        else
        {
            LordeVikManager manager = this.controller.getLordeVikManager();

            if (manager.isOnline() && !manager.hasVisibility(VisibilityLevel.OnlyVisuals))
            {
                this.cardLayout.show(this.cardPanel, "pnlInfo");
            }
            else if (this.tabIndex == -1)
            {
                this.cardLayout.show(this.cardPanel, "pnlInfo");
            }
            else if (this.accessPolicy.isAllowed())
            {
                CellSelection current = this.sceneModel.current;
                this.walkTab.loadFrom(current);
                this.propTab.loadSelection(current);
                this.propsTab.showSelections(current);
                this.facingTab.loadFrom(current);
                this.visualsTab.populateFrom(current);
                this.applyButton.setEnabled(false);

                // An empty selection shows the info card unless forceInfo is set.
                if (!current.isEmpty() || this.forceInfo)
                    this.cardLayout.show(this.cardPanel, "tabbedPane");
                else
                    this.cardLayout.show(this.cardPanel, "pnlInfo");
            }
        }
    }

    boolean isSingleFrame()
    {
        // True only while both frame numbers are still 0.
        return this.previousFrame == 0 && this.currentFrame == 0;
    }

    PerformerVisuals getBaseAttributes()
    {
        return this.project.getPrintOptions();
    }

    @Override
    public void onHide()
    {
        // Hides the floating window, stops it from being shown again, refreshes the toolbar and
        // removes the marker; a docked panel ignores the call.
        if (this.floatingWindow == null)
            return;
        else
        {
            this.floatingWindow.setVisible(false);
            this.floatingWindow.setAllowShow(false);
            this.viewport.getToolBar().refresh();
            this.clearActiveTool();
        }
    }

    @Override
    public void onShow()
    {
        // Toggles the floating window between collapsed and expanded. When it is at exactly
        // collapsedHeight, it is restored to savedHeight and the button bar is shown. Otherwise
        // the window's height is saved, the bar is hidden and the window shrinks to
        // collapsedHeight (27 pixels at a scale of 1.5).
        if (this.floatingWindow == null)
            return;
        else
        {
            if (this.getHeight() == this.collapsedHeight)
            {
                this.floatingWindow.setSize(new Dimension(this.getWidth(), this.savedHeight));
                this.buttonBar.setVisible(true);
            }
            else
            {
                this.savedHeight = this.floatingWindow.getHeight();
                this.buttonBar.setVisible(false);
                this.floatingWindow.setSize(new Dimension(this.getWidth(), this.collapsedHeight));
            }
        }
    }

    @Override
    public void resetLocation()
    {
        // When docked, the panel sits 22 pixels from the parent's top and right edges; for
        // example, a 1000-pixel-wide parent and a 450-pixel panel give x = 528.
        if (this.floatingWindow == null)
            this.setLocation(this.getParent().getSize().width-this.getSize().width-22, 22);
        else
            this.floatingWindow.positionNearOwner();
    }

    /**
     * Stores the floating window's location under the panel's key, and the size from buildUi when
     * its height is positive; a docked panel stores nothing.
     */
    @Override
    public void saveLocation()
    {
        if (this.floatingWindow == null)
            return;
        else
        {
            ViewPreferences prefs = this.getContext().getSessionState();
            prefs.setPanelLocation(this.getLocationKey(), this.floatingWindow.getLocation());

            if (this.buildUi().height > 0)
                prefs.setPanelSize(this.getLocationKey(), this.buildUi());
        }
    }

    @Override
    public void restoreLocation(Rectangle prefs)
    {
        // The prefs argument is not read: the position comes from the session's stored location
        // for this panel's key, falling back to resetLocation when none is stored.
        if (this.floatingWindow == null)
            return;
        else
        {
            Point pref = this.getContext().getSessionState().findPanelLocation(this.getLocationKey());

            if (pref != null)
                this.floatingWindow.setLocation(pref);
            else
                this.resetLocation();
        }
    }

    @Override
    public void setVisible(boolean visible)
    {
        // A floating panel shows or hides its window instead of itself, and either way the marker
        // is removed.
        if (this.floatingWindow != null)
            this.floatingWindow.setVisible(visible);
        else
            super.setVisible(visible);

        this.clearActiveTool();
    }

    /**
     * Reports whether the Apply button is enabled, which is the only state this method reads.
     */
    public boolean isPreviewEnabled()
    {
        return this.applyButton.isEnabled();
    }

    public void clickApply()
    {
        // doClick runs the Apply button's action listeners as if the user had clicked it.
        this.applyButton.doClick();
    }

    /**
     * Calls onChanged on each registered listener in the order they were added; updateScene calls
     * it before any values are written.
     */
    private void fireRefresh()
    {
        Iterator iter = this.listeners.iterator();

        while (iter.hasNext())
        {
            VisualListener l = (VisualListener)iter.next();
            l.onChanged();
        }
    }

    public void addListener(VisualListener l)
    {
        // A null listener is ignored, so iteration never has to check for null.
        if (l != null)
            this.listeners.addElement(l);
    }

    public void removeListener(VisualListener l)
    {
        this.listeners.removeElement(l);
    }

    /**
     * Reads the performer's current visuals from the first page of the edit range: previousFrame
     * when both frames are equal, otherwise previousFrame + 1 (for example, 3 and 7 give page 4).
     * Returns null when that page does not exist.
     */
    public PerformerVisuals getAttributesFor(Performer elem)
    {
        int pos = this.previousFrame == this.currentFrame?this.previousFrame:this.previousFrame+1;
        Page form = this.project.getPage(pos);

        if (form == null)
            return null;
        else
        {
            Performer base = form.findByItem(elem);
            PerformerVisuals attrs = base.getShape();
            return attrs;
        }
    }

    public void enableVisualsTool()
    {
        this.viewport.getToolBar().setToolActive("VisualsTool", true);
    }

    public PropList2 getDocument()
    {
        return this.project.getImages();
    }

    public ScaledToggleButton getApplyButton()
    {
        return this.applyButton;
    }

    public void refreshGeometry()
    {
        this.propTab.reloadSizeOptions();
    }

    public void refreshRotation()
    {
        this.propsTab.refillOptions();
    }

    public SelectionManager getSceneModel()
    {
        return this.sceneModel;
    }

    /**
     * Sends one VisualEvent that carries the applied values to each listener; updateScene calls
     * this only after a committed change.
     */
    private void notifyAttributes(PerformerVisuals attrs)
    {
        VisualEvent evt = new VisualEvent(this);
        evt.visual = attrs;
        Iterator iter = this.listeners.iterator();

        while (iter.hasNext())
        {
            VisualListener l = (VisualListener)iter.next();
            l.onVisualChanged(evt);
        }
    }
}
