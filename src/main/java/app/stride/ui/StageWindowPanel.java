/*
 * Hosts the stage canvas in a dockable panel: a MeasureOverlay and a StrideGlass are stacked in
 * one card panel, with a toolbar of toggle switches, a layout combo and a handle-size slider on
 * the east side. The constructor's steps must run in order: collaborators and buttons first, then
 * layoutControls, then listener registration and the layout list, and only then the ready flag and
 * a first push of display settings. Toggle setters keep each switch's checked state and the
 * matching canvas or glass flag in step. The hand, zoom and tape setters share toolMode and
 * savedCursor and switch each other off. The mouse handlers either pan, zoom or measure according
 * to toolMode, or pass the event to the registered ToolEventListeners as a StageMouseEvent.
 */
package app.stride.ui;

import app.track.TrackContainer;
import app.track.TrackEvent;

import R.DockPanel;
import R.MenuItemButton;
import R.MessageDialog;

import app.drill.ClientEvent;
import app.drill.Drill;
import app.drill.PageTabList;
import app.drill.PerformerStatus;
import app.drill.SheetEntry;
import app.drill.TaskCategory;
import app.drill.ViewMode;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.core.ViewPreferences;

import app.lordevik.LordeVikManager;
import app.lordevik.SyncEvent;
import app.lordevik.VisibilityLevel;

import app.setup.AppBrand;
import app.setup.SettingsEvent;

import app.util.FileUtil;
import app.chart.ChartView;
import analysis.grid.GridModel;
import app.widgets.StringComboBox;
import model2.DataView;
import model2.DocumentController;
import render3d.MainPanelManager;

import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.OverlayLayout2;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;

public class StageWindowPanel extends DockPanel {
	/**
	 * Active tool: setZoomTool writes 1, setHandTool 2 and setMeasureTape 3, and their off
	 * branches write 0. onMousePressed, onMouseDragged, onMouseMoved and onMouseWheel branch on
	 * it.
	 */
	private int toolMode = 0;
	private final int buttonSize = 18;
	/**
	 * Unscaled size given to each switch's setSize; the UI scale reaches the switches separately
	 * through setScale.
	 */
	private final int iconSize = 18;
	MainController context;
	private ViewPreferences settings;
	private Drill document;
	private DocumentController project;

	MeasureOverlay stageCanvas;

	private DataView symbolLibrary;

	/**
	 * False until the constructor has built the controls, registered listeners and filled the
	 * layout combo. onLayerSelected returns early while it is false, so any item events raised
	 * while populateLayers adds entries cannot change the document's grid.
	 */
	private boolean ready = false;
	/**
	 * Edit-handle size from 9 to 40, starting at 9; onHandleSizeChanged and onSettingsChanged keep
	 * it in step with the "EditHandleSize" display setting.
	 */
	public final JSlider handleSlider = new JSlider(SwingConstants.HORIZONTAL, 9, 40, 9);
	private final JPanel toolPanel = new JPanel();
	private final BoxLayout2 toolLayout = new BoxLayout2();
	private final OverlayLayout2 stackLayout = new OverlayLayout2();
	private final JPanel cardPanel = new JPanel();
	/**
	 * DockPanels that showAllPanels and hideAllPanels show or hide together; filled only through
	 * addChildPanel and removeChildPanel, and cast back to DockPanel when read.
	 */
	private final Vector childPanels = new Vector();
	private StrideGlass glass;

	private MainPanelManager panelManager;
	private LordeVikManager displayMode;

	public MenuItemButton	symbolDotsSwitch, secondaryPosSwitch, tapeSwitch,
		labelSwitch, textSwitch, propSwitch, zoneSwitch,
		pathsSwitch, handSwitch, zoomSwitch, facingSwitch,
		sketchSwitch, locationSwitch, visualsSwitch, labelsSwitch,
		extraSwitch;

	/**
	 * ToolEventListeners notified, in registration order, by the fire methods. Adding and removing
	 * are synchronized on this panel.
	 */
	private final Vector listeners = new Vector();
	/**
	 * The glass cursor from before a tool was switched on; the tool's off branch puts it back.
	 */
	private Cursor savedCursor = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
	/**
	 * Press point and pan in hand mode, both null until the first hand-mode press. onMouseDragged
	 * measures each drag step against them, so a drag is always relative to where it began.
	 */
	private Point dragStart = null;
	private Point dragOrigin = null;
	/**
	 * Read by onSettingsChanged to skip resyncing the slider while the slider itself is publishing
	 * a change.
	 */
	private boolean updatingSize = false;

	/**
	 * The document's unit set, recorded by onDocumentChanged; choosing the placeholder entry in
	 * layerCombo puts this grid back.
	 */
	GridModel currentElement = null;
	private final StringComboBox layerCombo = new StringComboBox();

	/**
	 * Header color captured at the end of the constructor; updateTitle restores the header to it
	 * on each title change.
	 */
	private Color defaultColor = null;

	/**
	 * While true, updateTitle still builds the title but leaves the header text and color
	 * untouched.
	 */
	boolean updating = false;

	/**
	 * Every collaborator is taken from the controller and project before any control is built,
	 * because layoutControls and bindListeners use them. Any exception is printed and swallowed,
	 * so a failure part way through leaves a panel whose later fields are still unset.
	 */
	public StageWindowPanel(TrackContainer mainTrack, MainController context, Drill document, DocumentController project) {
		super("Stage", DockPanel.defaultRaised, context);
		try {
			this.context = context;
			this.document = document;
			this.project = project;
			settings = context.getSessionState();
			panelManager = context.getModel();
			displayMode = context.getLordeVikManager();
			symbolLibrary = project.getGuideLayer();

			// The canvas and glass must exist before layoutControls, which stacks them in
			// cardPanel and attaches the canvas mouse handlers.
			stageCanvas = new MeasureOverlay(project, document);
			glass = new StrideGlass(this, context, project, document);

			// Each switch icon takes its ".dark.png" variant when DisplayUtil reports a dark
			// theme, otherwise the plain ".png".
			tapeSwitch = new MenuItemButton(context.getProfile().resolveImagePath(DisplayUtil.isDarkTheme() ? "tapeTool.dark.png" : "tapeTool.png"));
			labelSwitch = new MenuItemButton(context.getProfile().resolveImagePath(DisplayUtil.isDarkTheme() ? "labelSwitch.dark.png" : "labelSwitch.png"));
			textSwitch = new MenuItemButton(context.getProfile().resolveImagePath(DisplayUtil.isDarkTheme() ? "textSwitch.dark.png" : "textSwitch.png"));
			propSwitch = new MenuItemButton(context.getProfile().resolveImagePath(DisplayUtil.isDarkTheme() ? "propSwitch.dark.png" : "propSwitch.png"));
			zoneSwitch = new MenuItemButton(context.getProfile().resolveImagePath(DisplayUtil.isDarkTheme() ? "zoneSwitch.dark.png" : "zoneSwitch.png"));
			pathsSwitch = new MenuItemButton(context.getProfile().resolveImagePath(DisplayUtil.isDarkTheme() ? "showPaths.dark.png" : "showPaths.png"));
			handSwitch = new MenuItemButton(context.getProfile().resolveImagePath(DisplayUtil.isDarkTheme() ? "handTool.dark.png" : "handTool.png"));
			zoomSwitch = new MenuItemButton(context.getProfile().resolveImagePath(DisplayUtil.isDarkTheme() ? "zoomTool.dark.png" : "zoomTool.png"));
			secondaryPosSwitch = new MenuItemButton(context.getProfile().resolveImagePath(DisplayUtil.isDarkTheme() ? "zoomTool.dark.png" : "zoomTool.png"));
			symbolDotsSwitch = new MenuItemButton(context.getProfile().resolveImagePath(DisplayUtil.isDarkTheme() ? "SymbolAsDot.dark.png" : "SymbolAsDot.png"));

			facingSwitch = new MenuItemButton(context.getProfile().resolveImagePath(DisplayUtil.isDarkTheme() ? "facingSwitch.dark.png" : "facingSwitch.png"));
			sketchSwitch = new MenuItemButton(context.getProfile().resolveImagePath(DisplayUtil.isDarkTheme() ? "sketchSwitch.dark.png" : "sketchSwitch.png"));
			// The sketch switch alone is given a second image, sketchSwitchOn, through
			// setIconPath.
			sketchSwitch.setIconPath(context.getProfile().resolveImagePath(DisplayUtil.isDarkTheme() ? "sketchSwitchOn.dark.png" : "sketchSwitchOn.png"));
			locationSwitch = new MenuItemButton(context.getProfile().resolveImagePath(DisplayUtil.isDarkTheme() ? "locationSelectionLayer.dark.png" : "locationSelectionLayer.png"));
			visualsSwitch = new MenuItemButton(context.getProfile().resolveImagePath(DisplayUtil.isDarkTheme() ? "visualsSelectionLayer.dark.png" : "visualsSelectionLayer.png"));
			labelsSwitch = new MenuItemButton(context.getProfile().resolveImagePath(DisplayUtil.isDarkTheme() ? "labelSelectionLayer.dark.png" : "labelSelectionLayer.png"));
			setExpandedWithoutOwner(false);

			// Field initializers run before this body, so the 1.0f given to uiScale below is
			// replaced here. It must be set before layoutControls, which sizes the slider and
			// combo from it.
			this.uiScale = DisplayUtil.getUiScale();

			layoutControls();
			// Loaded after layoutControls has attached the ChangeForwarder, so JSlider.setValue
			// notifies it whenever the stored value differs from the starting 9.
			handleSlider.setValue(settings.getDisplayInt("EditHandleSize", 9));
			handleSlider.setBackground(DisplayUtil.getBackgroundColorAlt().darker());

			bindListeners(mainTrack, project);
			populateLayers();

			// Only now may combo selections act; onSettingsChanged(null) then pushes the stored
			// symbol style, flash setting and slider value to the canvas. The null event is fine
			// because onSettingsChanged never reads its argument.
			ready = true;
			onSettingsChanged(null);

			defaultColor = getHeaderColor();
		}
		catch (Exception error) {
			error.printStackTrace();
		}
	}

	private float uiScale = 1.0f;

	/**
	 * Builds the panel once, from the constructor: the stacked canvas in the centre, the toolbar
	 * on the east, each switch's scale, tooltip, size, first checked state and press adapter, and
	 * the canvas's mouse handlers.
	 */
	private void layoutControls() {
		setSide(1);
		setHeaderTitle("Untitled");
		setHeaderSize(18);

		// Swing paints lower child indices on top, so the glass, added first, sits above the
		// canvas in the overlay.
		cardPanel.setLayout(stackLayout);
		cardPanel.add(glass, "StageGlass");
		cardPanel.add(stageCanvas, "Stage");

		// Minimum, preferred and maximum are all 75×18 scaled, fixing the slider's size: at 150%
		// that is Math.round(112.5)=113 by 27.
		handleSlider.setMaximumSize(new Dimension(Math.round(75 * uiScale), Math.round(18 * uiScale)));
		handleSlider.setPreferredSize(new Dimension(Math.round(75 * uiScale), Math.round(18 * uiScale)));
		handleSlider.setMinimumSize(new Dimension(Math.round(75 * uiScale), Math.round(18 * uiScale)));
		handleSlider.setFocusable(false);
		handleSlider.setPaintLabels(false);
		handleSlider.setPaintTicks(false);
		handleSlider.setPaintTrack(true);
		handleSlider.setToolTipText(LocalizedStrings.getString("stage.StageWindowPanel.0"));
		handleSlider.addChangeListener(new ChangeForwarder(this));

		// Toolbar order, left to right: layout combo, slider, then zones, paths, props, labels,
		// text, facing, tape, hand and sketch.
		toolPanel.setLayout(toolLayout);
		toolPanel.add(layerCombo);
		toolPanel.add(handleSlider);
		toolPanel.add(zoneSwitch);
		toolPanel.add(pathsSwitch);
		toolPanel.add(propSwitch);
		toolPanel.add(labelSwitch);
		toolPanel.add(textSwitch);
		toolPanel.add(facingSwitch);
		toolPanel.add(tapeSwitch);
		toolPanel.add(handSwitch);
		toolPanel.add(sketchSwitch);
		setEastPanel(toolPanel);

		facingSwitch.setScale(uiScale);
		facingSwitch.setToolTipText(LocalizedStrings.getString("stage.StageWindowPanel.14"));
		// First states: facing, paths and sketch start unchecked; zones, props, labels, text and
		// secondary positions start checked.
		facingSwitch.uncheck();
		facingSwitch.setSize(new Dimension(iconSize, iconSize));
		facingSwitch.addMouseListener(new FacingPress(this));

		zoneSwitch.setScale(uiScale);
		zoneSwitch.setToolTipText(LocalizedStrings.getString("stage.StageWindowPanel.15"));
		zoneSwitch.setSize(new Dimension(iconSize, iconSize));
		zoneSwitch.check();
		zoneSwitch.addMouseListener(new ZonesPress(this));

		pathsSwitch.setScale(uiScale);
		pathsSwitch.setToolTipText(LocalizedStrings.getString("stage.StageWindowPanel.12"));
		pathsSwitch.setSize(new Dimension(iconSize, iconSize));
		pathsSwitch.uncheck();
		pathsSwitch.addMouseListener(new PathsPress(this));

		propSwitch.setScale(uiScale);
		propSwitch.setToolTipText(LocalizedStrings.getString("stage.StageWindowPanel.16"));
		propSwitch.setSize(new Dimension(iconSize, iconSize));
		propSwitch.check();
		propSwitch.addMouseListener(new PropsPress(this));

		labelSwitch.setScale(uiScale);
		labelSwitch.setToolTipText(LocalizedStrings.getString("stage.StageWindowPanel.17"));
		labelSwitch.check();
		labelSwitch.setSize(new Dimension(iconSize, iconSize));
		labelSwitch.addMouseListener(new LabelsPress(this));

		textSwitch.setScale(uiScale);
		textSwitch.setToolTipText(LocalizedStrings.getString("stage.StageWindowPanel.18"));
		textSwitch.setSize(new Dimension(iconSize, iconSize));
		textSwitch.check();
		textSwitch.addMouseListener(new TextPress(this));

		handSwitch.setScale(uiScale);
		handSwitch.setToolTipText(LocalizedStrings.getString("stage.StageWindowPanel.19"));
		handSwitch.setSize(new Dimension(iconSize, iconSize));
		handSwitch.addMouseListener(new HandToolPress(this));

		zoomSwitch.setScale(uiScale);
		zoomSwitch.setToolTipText(LocalizedStrings.getString("stage.StageWindowPanel.20"));
		zoomSwitch.setSize(new Dimension(iconSize, iconSize));
		zoomSwitch.addMouseListener(new ZoomToolPress(this));

		sketchSwitch.setScale(uiScale);
		sketchSwitch.setToolTipText(LocalizedStrings.getString("stage.StageWindowPanel.13"));
		sketchSwitch.uncheck();
		sketchSwitch.setSize(new Dimension(iconSize, iconSize));
		sketchSwitch.addMouseListener(new ToggleLockPress(this));

		locationSwitch.setScale(uiScale);
		locationSwitch.setToolTipText(LocalizedStrings.getString("stage.StageWindowPanel.27"));
		locationSwitch.setSize(new Dimension(iconSize, iconSize));
		locationSwitch.addMouseListener(new OnlyLocationsPress(this));

		visualsSwitch.setScale(uiScale);
		visualsSwitch.setToolTipText(LocalizedStrings.getString("stage.StageWindowPanel.28"));
		visualsSwitch.setSize(new Dimension(iconSize, iconSize));
		visualsSwitch.addMouseListener(new OnlyVisualsPress(this));

		labelsSwitch.setScale(uiScale);
		labelsSwitch.setToolTipText(LocalizedStrings.getString("stage.StageWindowPanel.29"));
		labelsSwitch.setSize(new Dimension(iconSize, iconSize));
		labelsSwitch.addMouseListener(new OnlyLabelsPress(this));

		// The combo font is 10 points scaled, so 15 at 150%; its preferred size is 200×16 scaled.
		layerCombo.setFont(new Font("", Font.PLAIN, Math.round(10 * uiScale)));
		layerCombo.setPreferredSize(new Dimension(Math.round(200 * uiScale), Math.round(16 * uiScale)));
		layerCombo.setFocusable(false);
		layerCombo.addItemListener(new ItemStateForwarder(this));

		tapeSwitch.setScale(uiScale);
		tapeSwitch.setToolTipText(LocalizedStrings.getString("stage.StageWindowPanel.21"));
		tapeSwitch.setSize(new Dimension(iconSize, iconSize));
		tapeSwitch.addMouseListener(new SelectToolPress(this));

		secondaryPosSwitch.setScale(uiScale);
		secondaryPosSwitch.setToolTipText(LocalizedStrings.getString("stage.StageWindowPanel.26"));
		secondaryPosSwitch.setSize(new Dimension(iconSize, iconSize));
		secondaryPosSwitch.check();
		secondaryPosSwitch.addMouseListener(new SecondaryPositionsPress(this));

		symbolDotsSwitch.setScale(uiScale);
		symbolDotsSwitch.setToolTipText(LocalizedStrings.getString("stage.StageWindowPanel.26"));
		symbolDotsSwitch.setSize(new Dimension(iconSize, iconSize));

		// The dots switch and the canvas color override both follow the stored "ShowSymbolsAsDots"
		// setting, which defaults to false.
		if (settings.getDisplayBoolean("ShowSymbolsAsDots", false)) {
			symbolDotsSwitch.check();
			stageCanvas.setColorOverride(symbolDotsSwitch.isChecked());
		}
		else {
			symbolDotsSwitch.uncheck();
			stageCanvas.setColorOverride(symbolDotsSwitch.isChecked());

		}
		symbolDotsSwitch.addMouseListener(new SymbolDotsPress(this));

		// The wheel, press and motion handlers are attached to the canvas, not to the glass above
		// it.
		stageCanvas.setBackground(Color.white);
		stageCanvas.addMouseWheelListener(new WheelHandler(this));
		stageCanvas.addMouseListener(new PressReleaseHandler(this));
		stageCanvas.addMouseMotionListener(new MotionHandler(this));

		setCenterPanel(cardPanel);
	}

	/**
	 * Sets the three layer toggles from the display manager's current visibility; more than one
	 * can be selected at a time.
	 */
	void refreshLayerToggles(SyncEvent aEvnt) {
		locationSwitch.setSelected(displayMode.hasVisibility(VisibilityLevel.OnlyLocations));
		visualsSwitch.setSelected(displayMode.hasVisibility(VisibilityLevel.OnlyVisuals));
		labelsSwitch.setSelected(displayMode.hasVisibility(VisibilityLevel.OnlyLabels));
	}

	void setLayerTogglesEnabled(boolean enabled) {
		locationSwitch.setEnabled(enabled);
		visualsSwitch.setEnabled(enabled);
		labelsSwitch.setEnabled(enabled);
	}

	/**
	 * Builds the header title. With drill info, the full title is used unchanged. Otherwise, with
	 * sheet info, it is the base name followed by the sheet file's display name between strings 22
	 * and 23; with neither, it is the base name, plus the document's file name between strings 24
	 * and 25 when it has one.
	 */
	final void updateTitle() {
		String title = document.getFullTitle();
		if (!document.hasDrillInfo()) {
			if (document.hasSheetInfo())
				title = FileUtil.baseName(title) +
					LocalizedStrings.getString("stage.StageWindowPanel.22") + FileUtil.displayName(document.getSheetInfo().getFileName()) + LocalizedStrings.getString("stage.StageWindowPanel.23");
			else if (!document.hasDrillInfo()) {
				title = FileUtil.baseName(title);
				if (document.hasFileName()) title += LocalizedStrings.getString("stage.StageWindowPanel.24") + FileUtil.displayName(document.getFileNameRaw()) + LocalizedStrings.getString("stage.StageWindowPanel.25");
			}
		}

		if (!updating) {
			setHeaderTitle(title);
			setHeaderColor(defaultColor);
		}
	}

	/**
	 * Registers seven adapters, each built around this panel: on the tool view, the display
	 * manager, the main track, the document, the project, the project's viewport and the
	 * preference store.
	 */
	private void bindListeners(TrackContainer mainTrack, DocumentController project) {
		panelManager.getToolView().addListener(new ToggleListener(this));
		context.getLordeVikManager().addListener(new EventForwarder(this));
		mainTrack.addListener(new SelectionListener(this));
		document.addListener(new StateChangeListener(this));
		project.addListener(new RepaintListener(this));
		project.getViewport().addListener(new ModelChangeListener(this));
		settings.getPrefs().addListener(new ValueListener(this));
	}

	/**
	 * The first entry is a localized placeholder between "<" and ">"; onLayerSelected recognises
	 * it by the resolved path ending in ">". The remaining entries are the names listed in the
	 * profile's layouts directory, in the order listNames returns them.
	 */
	private void populateLayers() {
		final String[] selection = FileUtil.listNames(context.getProfile().getLayoutsDir());
		layerCombo.addItem("<" + LocalizedStrings.getString("stage.StageWindowPanel.1") + ">");
		for (int cc = 0; cc < selection.length; cc++) {
			String elemName = selection[cc];
			layerCombo.addItem(elemName);
		}
	}

	/**
	 * Calls refreshAll on every page; the page count is read again on each pass.
	 */
	void refreshPoints() {
		for (int i = 0; i < document.getPageCount(); i++)
			document.getPage(i).refreshAll();
	}

	/**
	 * Writes the handle size to the display settings and announces it to the prefs' listeners, so
	 * the handles take the new size. updatingSize brackets the announcement so the settings
	 * callback does not reset the slider mid-change.
	 */
	void onHandleSizeChanged(ChangeEvent e) {
		updatingSize = true;
		settings.setDisplayInt("EditHandleSize", handleSlider.getValue());
		settings.getPrefs().notifyValue("Display", "EditHandleSize", handleSlider.getValue() + "");
		updatingSize = false;
	}

	/**
	 * Combo changes raise a DESELECTED event for the old entry and a SELECTED event for the new
	 * one; only the second is handled, so each change applies once. The placeholder brings back
	 * currentElement, which is still null if no document change has been seen. Any other entry
	 * loads a new GridModel from its resolved path and checks it against the document's file name.
	 * If an IOException is thrown before setGrid, the grid and view are left as they were.
	 */
	void onLayerSelected(ItemEvent itemEvent) {
		if (!ready) return;
		if (itemEvent.getStateChange() != ItemEvent.SELECTED) return;
		final String selection = context.getProfile().resolveLayoutPath((String)itemEvent.getItem());
		try {
			GridModel newElem;
			if (selection.endsWith(">")) {
				newElem = currentElement;
			}
			else {
				newElem = new GridModel(selection);
				context.getBoardView().checkDataset(newElem, document.getFileNameRaw(), false);
			}
			document.setGrid(newElem);
			resetView();
		}
		catch (IOException error) {
			error.printStackTrace();
		}
	}

	/**
	 * Alt is tested first, so Alt with Ctrl resets the pan. Ctrl zooms with margin 6 and Shift
	 * with margin -20; each modifier branch also turns the hand tool off. A plain click toggles
	 * the hand tool.
	 */
	void onGridShiftTool(MouseEvent evnt) {
		context.getClock().log("GridShiftTool");
		if (evnt.isAltDown()) {
			stageCanvas.stage.setPan(0, 0);
			setHandTool(false);
		}
		else if (evnt.isControlDown()) {
			stageCanvas.zoomBy(6.0f);
			setHandTool(false);
		}
		else if (evnt.isShiftDown()) {
			stageCanvas.zoomBy(-20.0f);
			setHandTool(false);
		}
		else {
			setHandTool(handSwitch.isUnchecked());
		}
	}

	/**
	 * Alt zooms with margin 2, as resetView does, but keeps the pan and turns the zoom tool off; a
	 * plain click toggles the tool.
	 */
	void onGridZoomTool(MouseEvent evnt) {
		context.getClock().log("GridZoomTool");
		if (evnt.isAltDown()) {
			stageCanvas.zoomBy(2.0f);
			setZoomTool(false);
		}
		else {
			setZoomTool(zoomSwitch.isUnchecked());
		}
	}

	/**
	 * Changes the switch only when it differs from state, then always pushes the switch's final
	 * state to the glass. A repeated call therefore changes nothing but still re-applies the flag,
	 * and unlike the setters below it shows no message.
	 */
	void setZones(boolean state) {
		if ((state) && zoneSwitch.isUnchecked())
			zoneSwitch.check();
		else if ((!state) && zoneSwitch.isChecked())
			zoneSwitch.uncheck();
		glass.setStrideVisible(zoneSwitch.isChecked());
	}

	/**
	 * Same pattern for paths, feeding setTrailsVisible and flashing an ON or OFF message on the
	 * glass.
	 */
	final void setPaths(boolean state) {
		if ((state) && pathsSwitch.isUnchecked())
			pathsSwitch.check();
		else if ((!state) && pathsSwitch.isChecked())
			pathsSwitch.uncheck();
		stageCanvas.setTrailsVisible(pathsSwitch.isChecked());
		glass.showMessage("Show Paths: " + (pathsSwitch.isChecked() ? "ON" : "OFF"));
	}

	/**
	 * Props map to the canvas's edges flag.
	 */
	final void setProps(boolean state) {
		if ((state) && propSwitch.isUnchecked())
			propSwitch.check();
		else if ((!state) && propSwitch.isChecked())
			propSwitch.uncheck();
		stageCanvas.setEdgesVisible(propSwitch.isChecked());
		glass.showMessage("Show Props: " + (propSwitch.isChecked() ? "ON" : "OFF"));
	}

	/**
	 * Facing maps to the canvas's details flag.
	 */
	final void setFacing(boolean state) {
		if ((state) && facingSwitch.isUnchecked())
			facingSwitch.check();
		else if ((!state) && facingSwitch.isChecked())
			facingSwitch.uncheck();
		stageCanvas.setDetailsVisible(facingSwitch.isChecked());
		glass.showMessage("Show Facing: " + (facingSwitch.isChecked() ? "ON" : "OFF"));
	}

	final void setLabels(boolean state) {
		if ((state) && labelSwitch.isUnchecked())
			labelSwitch.check();
		else if ((!state) && labelSwitch.isChecked())
			labelSwitch.uncheck();
		stageCanvas.setLabelsVisible(labelSwitch.isChecked());
		glass.showMessage("Show Labels: " + (labelSwitch.isChecked() ? "ON" : "OFF"));
	}

	/**
	 * This switch drives the canvas's setPrimaryVisible.
	 */
	final void setSecondaryPositions(boolean state) {
		if ((state) && secondaryPosSwitch.isUnchecked())
			secondaryPosSwitch.check();
		else if ((!state) && secondaryPosSwitch.isChecked())
			secondaryPosSwitch.uncheck();
		stageCanvas.setPrimaryVisible(secondaryPosSwitch.isChecked());
		glass.showMessage("Secondary Positions: " + (secondaryPosSwitch.isChecked() ? "ON" : "OFF"));
	}

	/**
	 * Text maps to the canvas's nodes flag.
	 */
	final void setText(boolean state) {
		if ((state) && textSwitch.isUnchecked())
			textSwitch.check();
		else if ((!state) && textSwitch.isChecked())
			textSwitch.uncheck();
		stageCanvas.setNodesVisible(textSwitch.isChecked());
		glass.showMessage("Show Text: " + (textSwitch.isChecked() ? "ON" : "OFF"));

	}

	/**
	 * Drives the canvas color override and shows no message.
	 */
	final void setSymbolDots(boolean state) {
		if ((state) && symbolDotsSwitch.isUnchecked())
			symbolDotsSwitch.check();
		else if ((!state) && symbolDotsSwitch.isChecked())
			symbolDotsSwitch.uncheck();
		stageCanvas.setColorOverride(symbolDotsSwitch.isChecked());
	}

	/**
	 * Turning the tool on first turns zoom and tape off. Their off branches put savedCursor back
	 * on the glass before it is saved again here, so savedCursor keeps the cursor from before any
	 * tool rather than another tool's cursor. Every call, even one that changes nothing, ends by
	 * re-evaluating which child panels are shown.
	 */
	void setHandTool(boolean state) {
		if (state && handSwitch.isUnchecked()) {
			setZoomTool(false);
			setMeasureTape(false);
			handSwitch.check();
			toolMode = 2;
			savedCursor = glass.getCursor();
			setStageCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
		}
		else if (!state && handSwitch.isChecked()) {
			handSwitch.uncheck();
			toolMode = 0;
			setStageCursor(savedCursor);
		}
		updatePanelVisibility();
	}

	/**
	 * Mirror of setHandTool for the zoom tool (toolMode 1); it uses the same move cursor and the
	 * same ordering for savedCursor.
	 */
	void setZoomTool(boolean state) {
		if (state && zoomSwitch.isUnchecked()) {
			setHandTool(false);
			setMeasureTape(false);
			zoomSwitch.check();
			toolMode = 1;
			savedCursor = glass.getCursor();
			setStageCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
		}
		else if (!state && zoomSwitch.isChecked()) {
			zoomSwitch.uncheck();
			toolMode = 0;
			setStageCursor(savedCursor);
		}
		updatePanelVisibility();
	}

	/**
	 * The tape cursor is the profile's image scaled to DisplayUtil.scaleInt(20) pixels high, with
	 * width -1 keeping its aspect ratio, and a fixed hotspot at (8, 18). Turning the tape off also
	 * clears the canvas's measured points. Unlike the other two tools, this setter does not
	 * re-evaluate child-panel visibility.
	 */
	final void setMeasureTape(boolean state) {
		if (state && tapeSwitch.isUnchecked()) {
			setHandTool(false);
			setZoomTool(false);
			tapeSwitch.check();
			toolMode = 3;
			savedCursor = glass.getCursor();
			Image img = Toolkit.getDefaultToolkit().getImage(context.getProfile().resolveImagePath("measureTapeCursor.png"));
			ImageIcon imgIcon = new ImageIcon(img.getScaledInstance(-1, DisplayUtil.scaleInt(20), Image.SCALE_SMOOTH));
			setStageCursor(getToolkit().createCustomCursor(imgIcon.getImage(), new Point(8, 18), "measureTapeCursor"));
		}
		else if (!state && tapeSwitch.isChecked()) {
			tapeSwitch.uncheck();
			toolMode = 0;
			stageCanvas.clearPoints();
			setStageCursor(savedCursor);
		}
	}

	/**
	 * Selects only the toggle matching aVisptEnum, so Everybody clears all three, and then hands
	 * the level to the display manager.
	 */
	void applyVisibility(VisibilityLevel aVisptEnum) {
		locationSwitch.setSelected(aVisptEnum == VisibilityLevel.OnlyLocations);
		visualsSwitch.setSelected(aVisptEnum == VisibilityLevel.OnlyVisuals);
		labelsSwitch.setSelected(aVisptEnum == VisibilityLevel.OnlyLabels);
		displayMode.setVisibility(aVisptEnum);
	}

	/**
	 * Makes every child panel visible except one whose header matches the localized
	 * "mideTor.ProductionPanel.28" string, ignoring case; focus then returns to this panel.
	 */
	void showAllPanels() {
		for (int ix = 0; ix < childPanels.size(); ix++) {
			DockPanel childPanel = (DockPanel)childPanels.elementAt(ix);
			if (!childPanel.getHeaderTitle().equalsIgnoreCase(LocalizedStrings.getString("mideTor.ProductionPanel.28")))
				childPanel.setVisible(true);
		}
		this.requestFocus();
	}

	/**
	 * Hides every child panel, except that the manager's misc panel stays as it is while the
	 * display manager is enabled.
	 */
	void hideAllPanels() {
		for (int ix = 0; ix < childPanels.size(); ix++) {
			DockPanel childPanel = (DockPanel)childPanels.elementAt(ix);
			if (!((displayMode.isEnabled()) && (childPanel == panelManager.getMiscPanel())))
				childPanel.setVisible(false);
		}
		this.requestFocus();
	}

	/**
	 * Child panels show only in standard mode with both hand and zoom off; the tape tool does not
	 * hide them.
	 */
	private void updatePanelVisibility() {
		if ((stageCanvas.getMode() == TrackEvent.STANDARD_MODE) &&
			(handSwitch.isUnchecked()) && (zoomSwitch.isUnchecked()))
			showAllPanels();
		else
			hideAllPanels();
	}

	/**
	 * currentElement is set before the combo is reset to the placeholder, so if that reset raises
	 * a selection, onLayerSelected applies the new document's unit set.
	 */
	void onDocumentChanged(ClientEvent clientEvent) {
		Drill aDocument = clientEvent.getSource();
		currentElement = aDocument.getUnitSet();
		layerCombo.setSelectedIndex(0);
		updateTitle();

		// A reverted document forces sketch mode on and hides the sketch, zone and paths switches;
		// any other document turns sketch mode off and shows them.
		boolean isRevertedDoc = aDocument.isReverted();
		setSketchVisible(isRevertedDoc);
		sketchSwitch.setVisible(!isRevertedDoc);

		zoneSwitch.setVisible(!isRevertedDoc);
		pathsSwitch.setVisible(!isRevertedDoc);

		// The location and visuals toggles appear only when their view has performers; the labels
		// toggle appears only for the cast-list-and-labels label owner or the owner.
		locationSwitch.setVisible((displayMode.getPerformerStatus(ViewMode.Locations) != PerformerStatus.NoPerformers));
		visualsSwitch.setVisible((displayMode.getPerformerStatus(ViewMode.Visuals) != PerformerStatus.NoPerformers));
		labelsSwitch.setVisible((displayMode.isLabelOwner(TaskCategory.CastListAndLabels) || displayMode.isOwner()));

		// The location toggle is also selected under Everybody visibility, unlike applyVisibility,
		// which leaves all three clear for Everybody.
		locationSwitch.setSelected(displayMode.hasVisibility(VisibilityLevel.OnlyLocations) || displayMode.hasVisibility(VisibilityLevel.Everybody));
		visualsSwitch.setSelected(displayMode.hasVisibility(VisibilityLevel.OnlyVisuals));
		labelsSwitch.setSelected(displayMode.hasVisibility(VisibilityLevel.OnlyLabels));

		// A single layer toggle is pointless, so hide them all in that case
		int count = 0;
		if (locationSwitch.isVisible())
			count++;
		if (visualsSwitch.isVisible())
			count++;
		if (labelsSwitch.isVisible())
			count++;
		// For example, when only the location toggle is visible the count is 1 and it is hidden
		// too; with two or three visible, they stay.
		if (count == 1) {
			locationSwitch.setVisible(false);
			visualsSwitch.setVisible(false);
			labelsSwitch.setVisible(false);
		}

		context.getStatusPanel().setStatus((String)null);
	}

	/**
	 * Reads the stored symbol style with defaults of size 4, black color, dot size 7 and both
	 * labels off, plus FlashPace on by default, and applies them to the canvas. The slider is
	 * reloaded unless this call comes from the slider's own notification.
	 */
	void onSettingsChanged(SettingsEvent settingsEvent) {
		int symSize = settings.getDisplayInt("SecondarySize", 4);
		Color symColor = settings.getDisplayColor("SecondaryColor", AppBrand.blackColor);
		int symDotsSize = settings.getDisplayInt("SymbolsAsDotsSize", 7);
		boolean symNameLabel = settings.getDisplayBoolean("showNameLabel", false);
		boolean symNoteLabel = settings.getDisplayBoolean("showNoteLabel", false);
		stageCanvas.setFlashPace(settings.getDisplayBoolean("FlashPace", true));
		stageCanvas.setStyle(symSize, symColor, symDotsSize, symNameLabel, symNoteLabel);
		if (!updatingSize) handleSlider.setValue(settings.getDisplayInt("EditHandleSize", 9));
		context.getStatusPanel().setStatus((String)null);
	}

	/**
	 * Positions the canvas from the event's left, right and center counts and clears the range
	 * with -1, -1.
	 */
	void applyCameraState(TrackEvent aEvent) {
		stageCanvas.setPosition(aEvent.getLeftCount(), aEvent.getRightCount(), aEvent.getCenterCount());
		stageCanvas.setRange(-1, -1);
	}

	/**
	 * The range runs from the tab at the left count to the tab after it, with 0 standing in for
	 * either missing tab: a tab at index 3 with none after it gives setRange(3, 0).
	 */
	void applySelectionState(TrackEvent trackEvent) {
		stageCanvas.setFrame(trackEvent.getLeftCountCopy(), trackEvent.getXOffset(), trackEvent.getYOffset());
		PageTabList lineGroup = symbolLibrary.getColumn(trackEvent.getLayer());
		SheetEntry leftCue = lineGroup.getTabForPage(trackEvent.getLeftCountCopy());
		SheetEntry rightCue = lineGroup.getTabAfter(trackEvent.getLeftCountCopy());
		int minIndex = leftCue == null ? 0 : leftCue.index;
		int maxIndex = rightCue == null ? 0 : rightCue.index;
		stageCanvas.setRange(minIndex, maxIndex);
	}

	/**
	 * dumpState runs before the mode switch, so entering alternate mode opens a new dump and any
	 * other mode closes the open one. The range is cleared only when returning to standard mode.
	 */
	void applyToolState(TrackEvent trackEvent) {
		dumpState(trackEvent.getDisplayMode() == TrackEvent.ALTERNATE_MODE);
		stageCanvas.setMode(trackEvent.getDisplayMode());
		updatePanelVisibility();
		if (trackEvent.getDisplayMode() == TrackEvent.STANDARD_MODE)
			stageCanvas.setRange(-1, -1);
	}

	/**
	 * Only with no tool active does a press reach the listeners; the three tools consume it.
	 */
	void onMousePressed(MouseEvent anEnt) {
		if (toolMode == 0) {
			fireMousePressed(anEnt);
		}
		else if (toolMode == 2) {
			// The pan at press time is kept so each drag step is measured from it. Ctrl adjusts
			// the size by 5; Alt or the right button adjusts it by -5.
			dragStart = anEnt.getPoint();
			dragOrigin = stageCanvas.stage.getPan();
			if (anEnt.isControlDown()) stageCanvas.stage.adjustSize(5);
			else if ((anEnt.isAltDown()) || (anEnt.getButton() == MouseEvent.BUTTON3)) stageCanvas.stage.adjustSize(-5);
		}
		else if (toolMode == 1) {
			// The zoom switch: the clicked place is panned to the middle, as the hand pans, and the
			// stage zooms in by the hand's step there; Alt or the right button zooms out.
			Point pan = stageCanvas.stage.getPan();
			Dimension view = stageCanvas.stage.getDimensions();
			// Worked example: an 800-wide view clicked at x=500 with scaleX 2 gives (500-400)/2 =
			// 50, so the pan moves from pan.x to pan.x-50.
			stageCanvas.stage.setPan(pan.x - Math.round((anEnt.getX() - view.width / 2) / stageCanvas.stage.getScaleX()),
				pan.y - Math.round((anEnt.getY() - view.height / 2) / stageCanvas.stage.getScaleY()));
			if ((anEnt.isAltDown()) || (anEnt.getButton() == MouseEvent.BUTTON3)) stageCanvas.stage.adjustSize(5);
			else stageCanvas.stage.adjustSize(-5);
		}
		else if (toolMode == 3) {
			// Clicking the exact start point again ends the tape, which also clears the points;
			// any other click starts a new measurement with no end point yet.
			if (anEnt.getPoint().equals(stageCanvas.startPoint)) {
				this.setMeasureTape(false);
			}
			else {
				stageCanvas.startPoint = anEnt.getPoint();
				stageCanvas.endPoint = null;
			}
		}
	}

	void onMouseWheel(MouseWheelEvent event) {
		// Zooming happens in hand or zoom mode or with Ctrl held. Only the sign of the rotation
		// matters, so each notch moves one step.
		if ((toolMode == 2) || (toolMode == 1) || (event.isControlDown())) {
			if (event.getWheelRotation() < 0)
				stageCanvas.stage.adjustSize(-1);
			else
				stageCanvas.stage.adjustSize(1);
		}
	}

	void onMouseMoved(MouseEvent event) {
		// The canvas's moves come here (MotionHandler). Every move notifies listeners first,
		// whatever the tool. The tape end point is updated only once a start point exists.
		fireMouseMoved(event);
		if (toolMode == 3 && stageCanvas.startPoint != null) {
			stageCanvas.endPoint = event.getPoint();
			stageCanvas.refresh();
			fireTapeMeasured(event);
		}
	}

	/**
	 * Worked example: a press at (100,100) and a drag to (140,100) at scaleX 2 give a delta of -40
	 * and a pan of origin.x+20. Each step is computed from the press origin, so rounding does not
	 * build up over steps.
	 */
	void onMouseDragged(MouseEvent event) {
		if (toolMode == 2) {
			Point dragDelta = new Point(dragStart.x - event.getPoint().x,
				dragStart.y - event.getPoint().y);
			int newXLoc = dragOrigin.x - Math.round(dragDelta.x / stageCanvas.stage.getScaleX());
			int newYLoc = dragOrigin.y - Math.round(dragDelta.y / stageCanvas.stage.getScaleY());
			stageCanvas.stage.setPan(newXLoc, newYLoc);
		}
		else if (toolMode == 3) {
			stageCanvas.endPoint = event.getPoint();
			stageCanvas.refresh();
			fireTapeMeasured(event);
		}

		// The canvas's drags come here (MotionHandler); listeners are notified on every drag
		// step, after any tool handling.
		fireMouseDragged(event);
	}

	/**
	 * Forwarded to listeners whatever the tool, though with a tool active the matching press was
	 * not forwarded.
	 */
	void onMouseReleased(MouseEvent anEnt) {
		fireMouseReleased(anEnt);
	}

	/**
	 * Tells lock listeners, sets the project's cursor visibility to the same flag, and marks the
	 * current label layer changed.
	 */
	private void setMode(boolean state) {
		fireModeChanged(state);
		project.setCursorVisible(state);
		project.getLabelLayer().current.notifyChanged();
	}

	@Override
	public void resetLocation() {
		// Fills the parent less a 16-pixel width margin. The height loses 6, 27 scaled, the
		// toolbar allowance and the plan view's header height.
		final Dimension containerSize = getParent().getSize();
		setLocation(0, 0);
		// Extra height reserved for the toolbar at the current UI scale
		int fontMod = 29;

		// Scales not listed, such as 125%, keep 29. At 150%, the height is the container's minus
		// 6, 41 (Math.round(40.5)) and 34, and minus the header.
		if (Math.round(uiScale * 100) == 150) fontMod = 34;
		if (Math.round(uiScale * 100) == 200) fontMod = 40;
		if (Math.round(uiScale * 100) == 250) fontMod = 48;
		if (Math.round(uiScale * 100) == 300) fontMod = 54;
		if (Math.round(uiScale * 100) == 350) fontMod = 62;
		if (Math.round(uiScale * 100) == 340) fontMod = 70;

		setSize(containerSize.width - 16, containerSize.height - 6 - Math.round(27 * uiScale) - (fontMod) - panelManager.getPlanView().getHeaderHeight());
	}

	/** Returns the stage to its original zoom state. */
	public void resetView() {
		// Called after each layout change in onLayerSelected; the margin of 2 is the same one Alt
		// with the zoom tool uses.
		stageCanvas.stage.setPan(0, 0);
		stageCanvas.zoomBy(2.0f);
	}

	/** Adds a panel to the child panels. */
	public void addChildPanel(DockPanel childPanel) {
		childPanels.addElement(childPanel);
	}

	/** Removes a panel from the child panels. */
	public void removeChildPanel(DockPanel childPanel) {
		childPanels.removeElement(childPanel);
	}

	/** Sets the cursor, hiding it if the hide-cursor option is set. */
	public void setStageCursor(Cursor beginCursor) {
		// The cursor always goes on the glass, and the tool setters read it back from
		// glass.getCursor() when saving it, so both sides must use the glass.
		if (context.getSessionState().isControlPanelEnabled("AllTools", "HideCursor", false))
			glass.setCursor(context.getDisplay().getBlankCursor());
		else
			glass.setCursor(beginCursor);
	}

	/** The canvas's zoom: zoomBy fits the field into it with the given margin. */
	public MeasureOverlay getZoom() {
		return stageCanvas;
	}

	public ChartView getCanvas() {
		return stageCanvas;
	}

	/** Returns the tool mode.
	 * @return	0, 1, 2, 3, as the editor tool (Not selected, Zoom, Hand, Measuring Tape)
	 */
	public int getToolMode() {
		return toolMode;
	}

	/** Clears all toolbar tools. */
	public void clearTools() {
		// Tape is turned off first; each setter's off branch puts back savedCursor.
		setMeasureTape(false);
		setHandTool(false);
		setZoomTool(false);
	}

	public void scrollBy(int rowIndex) {
		// Listeners hear only when selectIndex returns true, and they are given the resulting
		// selected index.
		if (stageCanvas.selectIndex(rowIndex)) {
			this.fireScrolled(stageCanvas.getSelectedIndex());
		}
	}

	/**
	 * -2 jumps to index 0 and 2 asks for Integer.MAX_VALUE, leaving selectIndex to handle the
	 * bound. Any other value is clamped to one step: 5 becomes +1, -7 becomes -1, and 0 asks for
	 * the current index again.
	 */
	public void wheelScroll(int direction) {
		if (direction == -2) {
			this.scrollBy(0);
		}
		else if (direction == 2) {
			this.scrollBy(Integer.MAX_VALUE);
		}
		else {
			int idx = Math.max(Math.min(direction, 1), -1);
			this.scrollBy(stageCanvas.getSelectedIndex() + idx);
		}
	}

	/**
	 * Passes the flag to the glass's button visibility.
	 */
	public void setGlassVisible(boolean state) {
		glass.setButtonVisible(state);
	}

	public void setSketchVisible(boolean state) {
		// When the switch already matches, nothing is sent at all. Otherwise it changes, and
		// setMode notifies listeners and updates the project's cursor and label layer.
		if (state == sketchSwitch.isChecked()) return;
		else if (state && sketchSwitch.isUnchecked())
			sketchSwitch.check();
		else if (!state && sketchSwitch.isChecked())
			sketchSwitch.uncheck();
		setMode(state);
	}

	/**
	 * Like setSketchVisible, but it only notifies lock listeners and leaves the project's cursor
	 * and label layer alone.
	 */
	public void setSketchActive(boolean state) {
		if (state == sketchSwitch.isChecked()) return;
		else if (state && sketchSwitch.isUnchecked())
			sketchSwitch.check();
		else if (!state && sketchSwitch.isChecked())
			sketchSwitch.uncheck();
		fireModeChanged(state);
	}

	private void dumpState(boolean state) {
		// Runs only with the "EASports" plug-in and dumping both enabled. The canvas's writer is
		// always detached first, so an open dump ends on every mode change, and for state false
		// nothing more happens.
		if (!settings.isPlugInEnabled("EASports"))
			return;
		if (!settings.isEaDumpEnabled())
			return;

		try {
			stageCanvas.setWriter(null);
		}
		catch (IOException error) {
			MessageDialog.showInfo(this, "Unable to close dump file.");
			return;
		}
		if (!state)
			return;

		String dumpPath = settings.getEaDumpPath();

		// A bare file name has no parent directory, and the exception that follows is swallowed
		// like any failure here; opening the file below is what decides success.
		try {
			File parentPath = new File(dumpPath);
			parentPath.getParentFile().mkdirs();
		}
		catch (Exception e) {
		}

		try {
			// FileWriter truncates an existing file. The dump opens with a "File=" line naming the
			// document, and the writer is then handed to the canvas.
			BufferedWriter outFile = new BufferedWriter(new FileWriter(dumpPath));
			outFile.write("File=" + document.getFileNameRaw());
			outFile.newLine();
			stageCanvas.setWriter(outFile);
		}
		catch (IOException error) {
			MessageDialog.showInfo(this, "Unable to open dump file at " + dumpPath + ".");
		}
	}

	/**
	 * A Vector accepts duplicates, so a listener added twice is called twice per event, and one
	 * removeStageListener call removes only its first entry.
	 */
	public synchronized void addStageListener(ToolEventListener aListener) {
		listeners.addElement(aListener);
	}

	public synchronized void removeStageListener(ToolEventListener aListener) {
		listeners.removeElement(aListener);
	}

	/**
	 * One StageMouseEvent, built from the AWT event and the canvas's stage, is shared by every
	 * listener in order; fireMouseMoved and fireMouseDragged below follow the same pattern.
	 */
	protected void fireMousePressed(MouseEvent anEnt) {
		StageMouseEvent mappedEvent = new StageMouseEvent(this, anEnt, stageCanvas.stage);
		for (int ix = 0; ix < listeners.size(); ix++) {
			((ToolEventListener)listeners.elementAt(ix)).onBegin(mappedEvent);
		}
	}

	protected void fireMouseMoved(MouseEvent anEnt) {
		StageMouseEvent mappedEvent = new StageMouseEvent(this, anEnt, stageCanvas.stage);
		for (int ix = 0; ix < listeners.size(); ix++) {
			((ToolEventListener)listeners.elementAt(ix)).onMove(mappedEvent);
		}
	}

	/**
	 * Calls onDrag on each listener.
	 */
	protected void fireMouseDragged(MouseEvent anEnt) {
		StageMouseEvent mappedEvent = new StageMouseEvent(this, anEnt, stageCanvas.stage);
		for (int ix = 0; ix < listeners.size(); ix++) {
			((ToolEventListener)listeners.elementAt(ix)).onDrag(mappedEvent);
		}
	}

	/**
	 * Calls onRelease on each listener.
	 */
	protected void fireMouseReleased(MouseEvent anEnt) {
		StageMouseEvent mappedEvent = new StageMouseEvent(this, anEnt, stageCanvas.stage);
		for (int ix = 0; ix < listeners.size(); ix++) {
			((ToolEventListener)listeners.elementAt(ix)).onRelease(mappedEvent);
		}
	}

	/**
	 * Carries the tape start point as the anchor and calls onMeasure on each listener.
	 */
	protected void fireTapeMeasured(MouseEvent anEnt) {
		StageMouseEvent mappedEvent = new StageMouseEvent(this, anEnt, stageCanvas.stage);
		mappedEvent.anchorPoint = stageCanvas.startPoint;
		for (int ix = 0; ix < listeners.size(); ix++) {
			((ToolEventListener)listeners.elementAt(ix)).onMeasure(mappedEvent);
		}
	}

	/**
	 * Same pattern, calling onExit.
	 */
	protected void fireMouseExited(MouseEvent anEnt) {
		StageMouseEvent mappedEvent = new StageMouseEvent(this, anEnt, stageCanvas.stage);
		for (int ix = 0; ix < listeners.size(); ix++) {
			((ToolEventListener)listeners.elementAt(ix)).onExit(mappedEvent);
		}
	}

	/**
	 * Calls onActiveChanged on each listener.
	 */
	protected void fireActiveChanged(boolean aVisible) {
		// Carries the visible flag in the event's first boolean; fireModeChanged below uses the
		// second.
		StageMouseEvent mappedEvent = new StageMouseEvent(this, aVisible, false, false);
		for (int ix = 0; ix < listeners.size(); ix++) {
			((ToolEventListener)listeners.elementAt(ix)).onActiveChanged(mappedEvent);
		}
	}

	/**
	 * Calls onLockChanged on each listener, with the locked flag in the event.
	 */
	protected void fireModeChanged(boolean aLocked) {
		StageMouseEvent mappedEvent = new StageMouseEvent(this, false, aLocked, false);
		for (int ix = 0; ix < listeners.size(); ix++) {
			((ToolEventListener)listeners.elementAt(ix)).onLockChanged(mappedEvent);
		}
	}

	/**
	 * Calls onRowChanged on each listener; the row index is not put into the event.
	 */
	protected void fireScrolled(int rowIndex) {
		StageMouseEvent mappedEvent = new StageMouseEvent(this);
		for (int ix = 0; ix < listeners.size(); ix++) {
			((ToolEventListener)listeners.elementAt(ix)).onRowChanged(mappedEvent);
		}
	}
}
