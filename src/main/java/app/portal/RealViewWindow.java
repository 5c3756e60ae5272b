/*
 * Hosts a floating 3D viewer dialog. The AppContext's content area fills the centre. A bottom
 * strip holds a horizontal scroll bar, a zoom slider, up to six preset-camera radio buttons and a
 * resize corner. A right strip holds a vertical scroll bar and a stack of toggle buttons. The main
 * constructor gets its collaborators from MainController, builds the layout and then loads the
 * saved display flags. Once active is set, showing the window attaches eleven listener objects and
 * rebuilds the scene, and hiding it resets the controller and detaches them. Camera poses reach
 * the controls through applyCameraPose, and selection events reach the controller's page index
 * through applySelection and handleSelectionEvent, which hold back while the window is collapsed.
 */
package app.portal;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.core.ViewPreferences;
import app.lordevik.LordeVikManager;
import app.lordevik.SyncEventAdapter;
import app.camera.CameraPositionEditor;
import app.dialogs2.PerformanceDialog;
import app.drill.ClientListener;
import app.drill.Drill;
import app.drill.ExportedResource;
import app.drill.PageTabList;
import app.drill.SheetEntry;
import app.drill.ClientEvent;
import app.drill.ui.DrillOptionsDialog;
import app.mideTor.SheetListener;
import app.setup.SettingsListener;
import app.settings.ui.HudSetupDialog;
import app.stride.ui.ToolEventListener;
import app.track.SelectionListener;
import app.track.TrackAdapter;
import app.track.TrackEvent;
import app.ui.ScaledToggleButton;
import app.ui.SettingListener;
import app.util.FileUtil;
import app.util.Utils;
import app.visuals.VisualListener;
import app.widgets.NoFocusRadioButton;
import app.widgets.ScalableLabel;
import model2.DocumentController;
import model2.DocumentListener;
import realview.AppContext;
import realview.CameraKeyframe;
import realview.RulerView;
import realview.ViewCamera;
import realview.WorldListener;
import render3d.MainPanelManager;
import R.MenuItemButton;
import R.TitleBarPanel;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.DisplayMode;
import java.awt.Frame;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRootPane;
import javax.swing.JScrollBar;
import javax.swing.JSlider;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public class RealViewWindow extends JDialog
{
	/**
	 * Size used at construction, by resetLocation and as the fallback in restoreBounds; the width
	 * and height stay 640 by 480 on every path shown, including when the UI scale is above 1.4.
	 */
	private int defaultWidth = 640;

	private int defaultHeight = 480;

	private MainController app;

	ViewPreferences settings;

	Drill project;

	DocumentController sceneModel;

	private MainPanelManager renderContext;

	LordeVikManager eventHub;

	RealViewController viewController;

	RulerView gridController;

	long lastTime = 0;

	/**
	 * Owns the render surface, camera manager and HUD. Its content area becomes centerArea, and
	 * every controller built in the constructor is given it.
	 */
	final AppContext viewport = new AppContext();

	private final MenuItemButton gridToggle = new MenuItemButton();

	final MenuItemButton venueToggle = new MenuItemButton();

	final MenuItemButton labelsToggle = new MenuItemButton();

	final MenuItemButton cameraPanToggle = new MenuItemButton();

	final MenuItemButton settingsButton = new MenuItemButton();

	private final MenuItemButton autoShadeToggle = new MenuItemButton();

	private final MenuItemButton hudToggle = new MenuItemButton();

	public final MenuItemButton pauseToggle = new MenuItemButton();

	boolean pendingFlag = false;

	boolean useCustomTitleBar = true;

	/**
	 * Left count from the last TrackEvent. setCollapsed(false) replays it to the controller, so a
	 * collapsed window catches up when it expands.
	 */
	int currentSetIndex;

	/**
	 * Right count from the last TrackEvent, passed to CameraPositionEditor; -1 until a selection
	 * event arrives.
	 */
	int currentViewIndex = -1;

	boolean ready = false;

	boolean dirty = false;

	boolean forceRefresh = false;

	boolean suppressEvents = false;

	boolean adjustMode = false;

	private Point dragOffset;

	private Dimension dragStartSize;

	boolean collapsed = false;

	/**
	 * Height recorded when the window collapses, and reapplied by setCollapsed(false) to restore
	 * the full view.
	 */
	private int expandedHeight = 0;

	/**
	 * Full window size kept for saveBounds while the window is collapsed, because the live size is
	 * then only the title bar height.
	 */
	private Dimension savedSize;

	/**
	 * True only while applyCameraPose pushes camera values into the scroll bars, slider and preset
	 * buttons.
	 */
	boolean updatingFromModel = false;

	/**
	 * Gate for setVisible, startRendering and stopRendering: setVisible and stopRendering return
	 * at once while it is false, and startRendering returns at once while it is true.
	 */
	boolean active = false;

	/**
	 * Grid display mode: 0 plain grid, 1 grid with hashes, 2 surface with minor lines. Persisted
	 * as "ShowRealViewSurface".
	 */
	int surfaceMode = 0;

	private boolean autoShadeOn = false;

	private boolean pauseOn = false;

	private ActionListener cameraActionListener = null;

	/**
	 * Holds the HUD's three text rows. updateHud fills them from the top and blanks the rest, so
	 * at most three rows are ever shown.
	 */
	private String[] hudLines = new String[3];

	boolean enabled = true;

	ExportedResource timeline = null;

	PerformanceDialog overlayRenderer;

	StartupAssistant startupAssistant;

	/**
	 * Taken from the viewport when the field is initialised, so the 3D surface and the dialog's
	 * centre region are the same container.
	 */
	private Container centerArea = viewport.getContentArea();

	private TitleBarPanel titleBar;

	private final JPanel spacerPanel = new JPanel();

	private final JPanel bottomPanel = new JPanel();

	private final JPanel eastPanel = new JPanel();

	final JScrollBar horizontalScroll = new JScrollBar();

	final JScrollBar verticalScroll = new JScrollBar();

	final JSlider zoomSlider = new JSlider();

	private final JPanel sliderPanel = new JPanel();

	private final NoFocusRadioButton viewButton6 = new NoFocusRadioButton();

	private final NoFocusRadioButton viewButton5 = new NoFocusRadioButton();

	private final NoFocusRadioButton viewButton4 = new NoFocusRadioButton();

	private final NoFocusRadioButton viewButton3 = new NoFocusRadioButton();

	private final NoFocusRadioButton viewButton2 = new NoFocusRadioButton();

	private final NoFocusRadioButton viewButton1 = new NoFocusRadioButton();

	final MenuItemButton reCenterToggle = new MenuItemButton();

	private final MenuItemButton swapToggle = new MenuItemButton();

	private final JPanel viewButtonsPanel = new JPanel();

	private final JPanel resizePanel = new JPanel();

	private final JPanel scrollPanel = new JPanel();

	private final ScalableLabel resizeTab = new ScalableLabel();

	private final ScalableLabel skyButton = new ScalableLabel();

	final ScaledToggleButton presetButton = new ScaledToggleButton();

	/**
	 * Index i in this array stands for sky-camera preset i + 1 in the session state.
	 * applyCameraPose, updateViewButtons and onViewButtonClicked rely on this mapping.
	 */
	private final NoFocusRadioButton[] viewButtons = { viewButton1, viewButton2, viewButton3, viewButton4, viewButton5, viewButton6 };

	private final VerticalFlowLayout stackLayout = new VerticalFlowLayout();

	private final VerticalFlowLayout toggleLayout = new VerticalFlowLayout();

	private final JPanel toggleStack = new JPanel();

	private final JPanel filler = new JPanel();

	private final JPanel pauseStack = new JPanel();

	private final Border panelBorder = BorderFactory.createLineBorder(Color.black, 1);

	private final Border eastBorder = BorderFactory.createLineBorder(Color.black, 1);

	private boolean transitionFlag = false;

	private float uiScale = 1;

	private ButtonGroup viewGroup = new ButtonGroup();
	/**
	 * One instance of each listener is created per window, so attachListeners and detachListeners
	 * add and remove the same objects.
	 */
	private final WorldListener sceneListener = new ToolStateListener(this);

	private final WorldListener renderListener = new ViewerStartupListener(this);

	private final SettingsListener settingsListener = new ViewerSettingsListener(this);

	private final ToolEventListener inputListener = new ViewerLoadListener(this);

	private final SyncEventAdapter hubListener = new ViewerPlaybackListener(this);

	private final ClientListener projectListener = new ViewerSceneListener(this);

	private final TrackAdapter navListener = new ViewerRenderListener(this);

	private final DocumentListener modelListener = new ViewerProgressListener(this);

	private final SheetListener sheetListener = new ViewerSheetListener(this);

	private final SelectionListener selectionListener = new SceneEventListener(this);

	private final SettingListener stateListener = new ToolSelectionListener(this);

	private final VisualListener layerListener = new ModelChangeListener(this);

	/**
	 * Update HUD Lines
	 * 
	 * @param index
	 */

	final void updateHud(int index, SheetEntry set, int setIndex)
	{
		// The camera name appears only when both the name flag and the master HUD flag are on.
		viewport.setCameraNameVisible(settings.getRealViewBoolean("ShowCameraName", true) && settings.getRealViewBoolean("ShowHUD", true));

		// Next free HUD row. It rises once for each row written, so the title, the combined set
		// line and the note can fill rows 0, 1 and 2.
		int n = 0;

		if (settings.getRealViewBoolean("ShowHUD", true))
		{
			if (settings.getRealViewBoolean("ShowDrillTitle", true) && !project.isUntitled())
			{
				hudLines[n++] = project.getTitle();
			}

			if (set != null)
			{
				StringBuffer line = new StringBuffer();

				// Each enabled field is appended with a localized caption and trailing spaces.
				// With the title and number flags on and set label "Opener", the line starts with
				// "Opener " and is followed by the caption and the set's last label.
				if (settings.getRealViewBoolean("ShowSetTitle", true) && set.getLabel().length() > 0)
				{
					line.append(set.label + " ");
				}

				if (settings.getRealViewBoolean("ShowSetNumber", true))
				{
					line.append(LocalizedStrings.getString("settings.AppOptions.HUDSetup.15") + " " + set.getLastLabel() + "     ");
				}

				if (settings.getRealViewBoolean("ShowCount", true))
				{
					line.append(LocalizedStrings.getString("settings.AppOptions.HUDSetup.16") + " " + index + "     ");
				}

				// The time field needs a non-empty timeline, and it reads the timeline entry at
				// the count index.
				if (settings.getRealViewBoolean("ShowTime", true) && timeline != null && timeline.size() > 0)
				{
					line.append(LocalizedStrings.getString("settings.AppOptions.HUDSetup.23") + " " + Utils.formatTime(timeline.valueAt(index)) + "     ");
				}

				if (settings.getRealViewBoolean("ShowMeasure", true) && set.getNote().length() > 0)
				{
					line.append(LocalizedStrings.getString("settings.AppOptions.HUDSetup.17") + " " + set.getNote() + "     ");
				}

				if (settings.getRealViewBoolean("ShowTransition", true))
				{
					line.append(LocalizedStrings.getString("settings.AppOptions.HUDSetup.18") + " " + set.getDistance(transitionFlag, false, false));
				}

				// The set line takes a row only if at least one field added text, so with every
				// field switched off no empty row is used.
				if (line.length() > 0)
				{
					hudLines[n++] = line.toString();
				}

				if (settings.getRealViewBoolean("ShowNote5", false))
				{
					hudLines[n++] = set.text5;
				}
			}
		}

		// Clears the rows not written this pass, so text from an earlier call with more rows does
		// not linger.
		for (int i = n; i < hudLines.length; i++)
		{
			hudLines[i] = "";
		}

		viewport.setHudLines(hudLines);
	}

	/**
	 * Shows a count on the HUD with the set the production sheet gives it (the set at that count,
	 * else the next one, in the sheet's section), as the sheet's marker event does.
	 */
	final void updateHud(int index)
	{
		// The set is looked up inside the section whose tab is selected in the sheet panel. If no
		// set starts exactly at this count, the next set after it is used instead.
		int section = renderContext.getMideTor().selectedTabIndex();
		PageTabList sets = project.getStepList().copyForSectionIndex(section);
		SheetEntry set = sets.findByPageNumber(index);
		updateHud(index, set != null ? set : sets.getTabAfter(index), section);
	}

	public RealViewWindow()
	{
		// Bare constructor with a throwaway Frame owner and no MainController. buildLayout handles
		// a null app by using a plain title bar and the move cursor.
		super(new Frame(), "RealViewWindow", false);

		try
		{
			setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			buildLayout();
			setLocation(new Point(1000, 500));
		}

		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * main constructor
	 */

	public RealViewWindow(MainController app, Drill project, DocumentController sceneModel)
	{
		// Owned by the main frame and modeless, so the main window stays usable while the viewer
		// is open.
		super(DisplayUtil.getMainFrame(), "", false);

		try
		{
			if (useCustomTitleBar)
			{
				// Must run before the dialog becomes displayable. The TitleBarPanel added in
				// buildLayout takes over the native frame's role.
				setUndecorated(true);

				getRootPane().setWindowDecorationStyle(JRootPane.NONE);
			}

			setFocusable(false);

			// The close button is caught by processWindowEvent and collapses the window instead,
			// so this keeps Swing from disposing it.
			setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

			this.app = app;

			this.project = project;

			this.sceneModel = sceneModel;

			settings = app.getSessionState();

			renderContext = app.getModel();

			eventHub = app.getLordeVikManager();

			// Both controllers share the viewport and the document's viewport. viewController must
			// exist before cameraActionListener is read from it and before loadSettings runs.
			gridController = new RulerView(viewport, sceneModel.getViewport());

			viewController = new RealViewController(viewport, app, project, sceneModel.getViewport());

			overlayRenderer = new PerformanceDialog(viewport, app);

			cameraActionListener = viewController.actionListener;

			startupAssistant = app.getStartupAssistant();

			// UI scale is limited at 2. It sets the size of every scaled button and of the resize
			// tab icon below.
			uiScale = DisplayUtil.limitScale(2);

			if (uiScale > 1.4)
			{
				defaultWidth = 640;

				defaultHeight = 480;
			}

			settingsButton.setScale(uiScale);

			settingsButton.setIconFile(app.getProfile().resolveImagePath(DisplayUtil.isDarkTheme() ? "rvSettings.dark.png" : "rvSettings.png"));

			settingsButton.setSize(new Dimension(20, 20));

			settingsButton.addActionListener(new ViewerActionListener(this));

			settingsButton.setFocusPainted(false);

			labelsToggle.setScale(uiScale);

			labelsToggle.setIconFile(app.getProfile().resolveImagePath(DisplayUtil.isDarkTheme() ? "realViewLabelsOn.dark.png" : "realViewLabelsOn.png"));

			labelsToggle.setRolloverIconPath(app.getProfile().resolveImagePath(DisplayUtil.isDarkTheme() ? "realViewLabelsOn.dark.png" : "realViewLabelsOn.png"));

			labelsToggle.setIconPath(app.getProfile().resolveImagePath(DisplayUtil.isDarkTheme() ? "realViewLabelsOn.dark.png" : "realViewLabelsOn.png"));

			labelsToggle.setRolloverSelectedIconPath(app.getProfile().resolveImagePath(DisplayUtil.isDarkTheme() ? "realViewLabelsOn.dark.png" : "realViewLabelsOn.png"));

			labelsToggle.setSize(new Dimension(20, 20));

			venueToggle.setScale(uiScale);

			venueToggle.setIconFile(app.getProfile().resolveImagePath(DisplayUtil.isDarkTheme() ? "venueOn.dark.png" : "venueOn.png"));

			venueToggle.setRolloverIconPath(app.getProfile().resolveImagePath(DisplayUtil.isDarkTheme() ? "venueOn.dark.png" : "venueOn.png"));

			venueToggle.setIconPath(app.getProfile().resolveImagePath(DisplayUtil.isDarkTheme() ? "venueOn.dark.png" : "venueOn.png"));

			venueToggle.setRolloverSelectedIconPath(app.getProfile().resolveImagePath(DisplayUtil.isDarkTheme() ? "venueOn.dark.png" : "venueOn.png"));

			venueToggle.setSize(new Dimension(20, 20));

			cameraPanToggle.setScale(uiScale);

			cameraPanToggle.setIconFile(app.getProfile().resolveImagePath(DisplayUtil.isDarkTheme() ? "cameraPanningOn.dark.png" : "cameraPanningOn.png"));

			cameraPanToggle.setRolloverIconPath(app.getProfile().resolveImagePath(DisplayUtil.isDarkTheme() ? "cameraPanningOn.dark.png" : "cameraPanningOn.png"));

			cameraPanToggle.setIconPath(app.getProfile().resolveImagePath(DisplayUtil.isDarkTheme() ? "cameraPanningOn.dark.png" : "cameraPanningOn.png"));

			cameraPanToggle.setRolloverSelectedIconPath(app.getProfile().resolveImagePath(DisplayUtil.isDarkTheme() ? "cameraPanningOn.dark.png" : "cameraPanningOn.png"));

			cameraPanToggle.setSize(new Dimension(20, 20));

			autoShadeToggle.setScale(uiScale);

			autoShadeToggle.setIconFile(app.getProfile().resolveImagePath(DisplayUtil.isDarkTheme() ? "autoShadeSwitchOff.dark.png" : "autoShadeSwitchOff.png"));

			autoShadeToggle.setRolloverIconPath(app.getProfile().resolveImagePath(DisplayUtil.isDarkTheme() ? "autoShadeSwitchOff.dark.png" : "autoShadeSwitchOff.png"));

			autoShadeToggle.setIconPath(app.getProfile().resolveImagePath(DisplayUtil.isDarkTheme() ? "autoShadeSwitchOn.dark.png" : "autoShadeSwitchOn.png"));

			autoShadeToggle.setRolloverSelectedIconPath(app.getProfile().resolveImagePath(DisplayUtil.isDarkTheme() ? "autoShadeSwitchOn.dark.png" : "autoShadeSwitchOn.png"));

			autoShadeToggle.setSize(new Dimension(20, 20));

			pauseToggle.setScale(uiScale);

			pauseToggle.setIconFile(app.getProfile().resolveImagePath(DisplayUtil.isDarkTheme() ? "buttonPauseRealView.dark.png" : "buttonPauseRealView.png"));

			pauseToggle.setRolloverIconPath(app.getProfile().resolveImagePath(DisplayUtil.isDarkTheme() ? "buttonPlayRealView.dark.png" : "buttonPlayRealView.png"));

			pauseToggle.setIconPath(app.getProfile().resolveImagePath(DisplayUtil.isDarkTheme() ? "buttonPlayRealView.dark.png" : "buttonPlayRealView.png"));

			pauseToggle.setRolloverSelectedIconPath(app.getProfile().resolveImagePath(DisplayUtil.isDarkTheme() ? "buttonPauseRealView.dark.png" : "buttonPauseRealView.png"));

			pauseToggle.setSize(new Dimension(20, 20));

			hudToggle.setScale(uiScale);

			hudToggle.setIconPath(app.getProfile().resolveImagePath(DisplayUtil.isDarkTheme() ? "btnHUD.dark.png" : "btnHUD.png"));

			hudToggle.setIconFile(app.getProfile().resolveImagePath(DisplayUtil.isDarkTheme() ? "btnHUD.dark.png" : "btnHUD.png"));

			hudToggle.setSize(new Dimension(20, 20));

			Image tabImg = Toolkit.getDefaultToolkit().getImage(app.getProfile().resolveImagePath(DisplayUtil.isDarkTheme() ? "resizeTab.dark.png" : "resizeTab.png"));

			// Width is 75 percent of the rounded scaled 22 pixels, so at scale 2 it is round(44 *
			// 0.75) = 33. The -1 height keeps the image's aspect ratio.
			resizeTab.setIcon(new ImageIcon(tabImg.getScaledInstance((int) Math.round(Math.round(22 * uiScale) * 0.75), -1, Image.SCALE_SMOOTH)));

			reCenterToggle.setIconFile(app.getProfile().resolveImagePath(DisplayUtil.isDarkTheme() ? "reCenterRealView.dark.png" : "reCenterRealView.png"));

			reCenterToggle.setSize(new Dimension(20, 20));

			swapToggle.setIconFile(app.getProfile().resolveImagePath(DisplayUtil.isDarkTheme() ? "swapRealView.dark.png" : "swapRealView.png"));

			swapToggle.setSize(new Dimension(20, 20));

			// Icons are set up before the layout is built, and loadSettings needs the toggles and
			// controllers to exist, so these three steps stay in this order.
			buildLayout();

			loadSettings();

			setSize(new Dimension(defaultWidth, defaultHeight));

			setLocation(new Point(1000, 500));

			// Hides the preset buttons that have no saved camera before the window is first shown.
			updateViewButtons();
		}

		catch (Exception ex)
		{
			// Any failure during setup is printed and swallowed, so the dialog may exist with only
			// part of its layout or settings.
			ex.printStackTrace();
		}
	}

	/**
	 * called once at construction
	 */

	private void buildLayout()
	{
		setResizable(false);

		stackLayout.setVgap(0);

		stackLayout.setHgap(0);

		// Window-level listeners for resize, open and double-click are attached once here, since
		// buildLayout runs only from the constructors.
		addComponentListener(new ViewerResizeListener(this));

		addWindowListener(new ViewerOpenedListener(this));

		addMouseListener(new ViewerDoubleClickListener(this));

		resizeTab.setScale(uiScale);

		resizeTab.setScaledSize(new Dimension(18, 18));

		if (app != null && app.getSessionState().isControlPanelEnabled("AllTools", "HideCursor", false))
		{
			resizeTab.setCursor(app.getDisplay().getBlankCursor());
		}

		else
		{
			resizeTab.setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
		}

		// resize corner

		resizePanel.setPreferredSize(new Dimension(Math.round(20 * uiScale), Math.round(20 * uiScale)));

		resizePanel.setLayout(new BorderLayout());

		resizePanel.add(resizeTab);

		// The resize corner takes the press and drag events: the press is handled by startDrag and
		// the drag by resizeFromDrag.
		resizePanel.addMouseMotionListener(new ViewerDragListener(this));

		resizePanel.addMouseListener(new ViewerPressListener(this));

		cameraPanToggle.setScale(uiScale);

		cameraPanToggle.setToolTipText(LocalizedStrings.getString("realView.RealViewWindow.26"));

		cameraPanToggle.check();

		cameraPanToggle.addMouseListener(new ViewerFocusPressListener(this));

		filler.setPreferredSize(new Dimension(5, 5));

		filler.setOpaque(true);

		// preset views button

		presetButton.setScale(uiScale);

		presetButton.setScaledSize(new Dimension(70, 20));

		presetButton.addActionListener(new ViewerMenuListener(this));

		presetButton.setFocusPainted(false);

		presetButton.setText(LocalizedStrings.getString("realView.RealViewWindow.28"));

		viewButtonsPanel.setOpaque(true);

		// view buttons

		skyButton.setScale(uiScale);

		skyButton.setText(LocalizedStrings.getString("realView.RealViewWindow.30"));

		viewButton1.addActionListener(new ViewerToggleListener(this));

		viewButton1.setOpaque(true);

		viewButton2.addActionListener(new ViewerToggleListener2(this));

		viewButton2.setOpaque(true);

		viewButton3.addActionListener(new ViewerToggleListener3(this));

		viewButton3.setOpaque(true);

		viewButton4.addActionListener(new ViewerToggleListener4(this));

		viewButton4.setOpaque(true);

		viewButton5.addActionListener(new ViewerToggleListener5(this));

		viewButton5.setOpaque(true);

		viewButton6.addActionListener(new ViewerToggleListener6(this));

		viewButton6.setOpaque(true);

		viewButton6.setText(" ");

		viewButton1.setFocusPainted(false);

		viewButton2.setFocusPainted(false);

		viewButton3.setFocusPainted(false);

		viewButton4.setFocusPainted(false);

		viewButton5.setFocusPainted(false);

		viewButton6.setFocusPainted(false);

		viewButton1.setText("1");

		viewButton2.setText("2");

		viewButton3.setText("3");

		viewButton4.setText("4");

		viewButton5.setText("5");

		viewButton6.setText("6");

		// Grouping makes the six preset buttons exclusive. updateViewButtons still hides the ones
		// without a stored camera.
		viewGroup.add(viewButton1);

		viewGroup.add(viewButton2);

		viewGroup.add(viewButton3);

		viewGroup.add(viewButton4);

		viewGroup.add(viewButton5);

		viewGroup.add(viewButton6);

		viewButtonsPanel.setLayout(new BoxLayout(viewButtonsPanel, BoxLayout.X_AXIS));

		viewButtonsPanel.add(viewButton1);

		viewButtonsPanel.add(viewButton2);

		viewButtonsPanel.add(viewButton3);

		viewButtonsPanel.add(viewButton4);

		viewButtonsPanel.add(viewButton5);

		viewButtonsPanel.add(viewButton6);

		viewButtonsPanel.add(reCenterToggle);

		reCenterToggle.setScale(uiScale);

		reCenterToggle.setToolTipText(LocalizedStrings.getString("realView.RealViewWindow.29"));

		viewButtonsPanel.add(swapToggle);

		swapToggle.setScale(uiScale);

		swapToggle.setToolTipText(LocalizedStrings.getString("realView.RealViewWindow.31"));

		reCenterToggle.addActionListener(new ViewerResetListener(this));

		swapToggle.addActionListener(new ViewerEnableListener(this));

		reCenterToggle.setScale(uiScale);

		reCenterToggle.setFocusPainted(false);

		reCenterToggle.setSize(new Dimension(20, 20));

		swapToggle.setScale(uiScale);

		swapToggle.setFocusPainted(false);

		swapToggle.setSize(new Dimension(20, 20));

		viewButtonsPanel.add(presetButton);

		sliderPanel.setLayout(new BorderLayout());

		sliderPanel.setOpaque(true);

		// slider panel

		sliderPanel.add(zoomSlider, BorderLayout.WEST);

		sliderPanel.add(viewButtonsPanel);

		sliderPanel.add(resizePanel, BorderLayout.EAST);

		// vertical scrollbar

		verticalScroll.setFocusable(false);

		// Both scroll bars run from -100 to 100 around 0, and applyCameraPose writes the camera
		// focus z and x straight into them.
		verticalScroll.setMinimum(-100);

		verticalScroll.setMaximum(100);

		verticalScroll.setValue(0);

		verticalScroll.addMouseListener(new ViewerControlResetListener(this));

		verticalScroll.addAdjustmentListener(new ViewerSliderListener(this));

		// horizontal scrollbar

		horizontalScroll.setFocusable(false);

		horizontalScroll.addAdjustmentListener(new ViewerSliderListener2(this));

		horizontalScroll.setOrientation(JScrollBar.HORIZONTAL);

		horizontalScroll.setMinimum(-100);

		horizontalScroll.setMaximum(100);

		horizontalScroll.setValue(0);

		horizontalScroll.addMouseListener(new ViewerSliderResetListener(this));

		scrollPanel.setBorder(new EmptyBorder(0, 20, 0, 20));

		scrollPanel.setOpaque(true);

		scrollPanel.setLayout(new BorderLayout());

		scrollPanel.add(horizontalScroll);

		// zoom slider

		zoomSlider.setFocusable(false);

		zoomSlider.setOpaque(true);

		zoomSlider.setPreferredSize(new Dimension(300, 0));

		// Zoom runs from 10 to 300, starting at 180. applyCameraPose maps the camera distance onto
		// this range.
		zoomSlider.setMinimum(10);

		zoomSlider.setMaximum(300);

		zoomSlider.setValue(180);

		zoomSlider.addChangeListener(new ViewerZoomListener(this));

		// bottom panel with scroll bar

		bottomPanel.setLayout(new BorderLayout());

		bottomPanel.add(sliderPanel, BorderLayout.EAST);

		bottomPanel.add(scrollPanel);

		// right panel with scroll bar

		eastPanel.setPreferredSize(new Dimension(Math.round(20 * uiScale), Math.round(20 * uiScale)));

		eastPanel.setLayout(new BorderLayout());

		eastPanel.add(verticalScroll);

		// overall window appearance

		centerArea.setLayout(new BorderLayout());

		// With the custom title bar, it supplies dragging, close and double-click handling, and
		// the side panels get black borders to frame the undecorated window.
		if (useCustomTitleBar)
		{
			titleBar = app != null ? new TitleBarPanel(app) : new TitleBarPanel();

			titleBar.setDraggable(true, this);

			titleBar.setTitleSize(14);

			titleBar.setOrientation(1);

			titleBar.addCloseListener(new ViewerToggleActionListener(this));

			titleBar.addDoubleClickListener(new ViewerToggleActionListener2(this));

			getContentPane().add(titleBar, BorderLayout.NORTH);

			bottomPanel.setBorder(panelBorder);

			eastPanel.setBorder(eastBorder);

			titleBar.setKeepOnScreen(true);
		}

		getContentPane().add(centerArea, BorderLayout.CENTER);

		getContentPane().add(bottomPanel, BorderLayout.SOUTH);

		getContentPane().add(eastPanel, BorderLayout.EAST);

		// The toggle stack sits under the vertical scroll bar on the right edge. The pause,
		// auto-shade and HUD buttons are grouped in pauseStack at its top.
		eastPanel.add(toggleStack, BorderLayout.SOUTH);

		toggleStack.setOpaque(true);

		toggleStack.setLayout(stackLayout);

		// grid surface button

		gridToggle.addActionListener(new ViewerSurfaceModeListener(this));

		spacerPanel.setPreferredSize(new Dimension(20, 15));

		spacerPanel.setOpaque(true);

		// add toggle buttons to the right edge of the view window

		toggleStack.add(pauseStack);

		toggleStack.add(gridToggle);

		toggleStack.add(venueToggle);

		toggleStack.add(labelsToggle);

		toggleStack.add(cameraPanToggle);

		toggleStack.add(settingsButton);

		gridToggle.setToolTipText(LocalizedStrings.getString("realView.RealViewWindow.33"));

		labelsToggle.setToolTipText(LocalizedStrings.getString("realView.RealViewWindow.34"));

		labelsToggle.setSize(new Dimension(20, 20));

		labelsToggle.addMouseListener(new ViewerPanelPressListener(this));

		venueToggle.setToolTipText(LocalizedStrings.getString("realView.RealViewWindow.35"));

		venueToggle.setSize(new Dimension(20, 20));

		venueToggle.addMouseListener(new ViewerPanelPressListener2(this));

		settingsButton.setToolTipText(LocalizedStrings.getString("realView.RealViewWindow.36"));

		autoShadeToggle.setToolTipText(LocalizedStrings.getString("realView.RealViewWindow.32"));

		autoShadeToggle.setFocusPainted(false);

		autoShadeToggle.addActionListener(new ViewerAutoShadeListener(this));

		pauseToggle.setToolTipText(LocalizedStrings.getString("MainMenu.237"));

		pauseToggle.setFocusPainted(false);

		pauseToggle.addActionListener(new ViewerPauseListener(this));

		hudToggle.setToolTipText(LocalizedStrings.getString("realView.RealViewWindow.37"));

		hudToggle.setFocusPainted(false);

		hudToggle.addActionListener(new ViewerHudSetupListener(this));

		pauseStack.setLayout(toggleLayout);

		toggleLayout.setVgap(0);

		toggleLayout.setHgap(0);

		pauseStack.setOpaque(true);

		pauseStack.add(pauseToggle);

		pauseStack.add(autoShadeToggle);

		pauseStack.add(hudToggle);
	}

	/**
	 * Load Settings
	 */

	private void loadSettings()
	{
		// Each flag is read from the session's display settings with its default, then pushed into
		// both the button state and the controller that draws it.
		surfaceMode = app.getSessionState().getDisplayInt("ShowRealViewSurface", 0);

		updateSurfaceMode();

		autoShadeOn = app.getSessionState().getDisplayBoolean("RealViewAutoShade", false);

		autoShadeToggle.setSelected(autoShadeOn);

		labelsToggle.setSelected(app.getSessionState().getDisplayBoolean("ShowRealViewNames", true));

		venueToggle.setSelected(app.getSessionState().getDisplayBoolean("ShowVenue", true));

		viewController.setShowLabels(labelsToggle.isChecked());

		gridController.setShowMajor(venueToggle.isChecked());

		cameraPanToggle.setSelected(app.getSessionState().getDisplayBoolean("ShowRealViewSkyCam", true));

		viewController.setShowMarkers(cameraPanToggle.isChecked());

		eastPanel.setBackground(DisplayUtil.getBackgroundColorAlt());

		bottomPanel.setBackground(DisplayUtil.getBackgroundColorAlt());

		resizePanel.setBackground(DisplayUtil.getBackgroundColorAlt());

		// update view buttons

		ViewCamera view = viewport.getCameraManager().getRigByName("Sky");

		if (view != null)
		{
			setSkyControlsVisible(view.isViewActive());
		}
	}

	/**
	 * Set visibility of sky buttons
	 * 
	 * @param visible
	 */

	private void setSkyControlsVisible(boolean visible)
	{
		skyButton.setVisible(visible);

		reCenterToggle.setVisible(visible);

		swapToggle.setVisible(visible);
	}

	/**
	 * closing the window toggles the shaded state instead
	 */

	@Override
	protected void processWindowEvent(WindowEvent e)
	{
		if (e.getID() == WindowEvent.WINDOW_CLOSING)
		{
			// Every close request flips the collapsed state instead of closing, so pressing close
			// on a collapsed window expands it again.
			setCollapsed(!collapsed);
		}

		else
		{
			super.processWindowEvent(e);
		}
	}

	/**
	 * Refresh Scene
	 */

	final void refreshScene()
	{
		// Clears the current scene before loading it again from the profile's required assets
		// directory.
		viewport.clearScene();

		viewport.setScene(app.getProfile().getRequiredAssetsDir());
	}

	/**
	 * Synchronized, so poses arriving from several threads are applied one at a time.
	 */
	synchronized void applyCameraPose(CameraKeyframe entry)
	{
		updatingFromModel = true;

		if (SwingUtilities.isEventDispatchThread())
		{
			// On the event thread the scroll bars are set directly. From other threads the same
			// update is queued as ViewerSyncTask, because Swing components should be changed on
			// the event thread.
			verticalScroll.setValue((int) entry.focus.z);

			horizontalScroll.setValue((int) entry.focus.x);
		}

		else
		{
			try
			{
				SwingUtilities.invokeLater(new ViewerSyncTask(this, entry));
			}

			catch (Exception ex)
			{

			}
		}

		// The zoom slider is set to 310 minus the camera z. A z of 130 gives 180, the slider's
		// starting value.
		zoomSlider.setValue(300 - (int) entry.position.z + 10);

		// update view buttons

		CameraKeyframe current = viewport.getCurrentKeyframe();

		// Each preset button is selected only if its stored keyframe equals the viewport's current
		// keyframe. Presets with no stored data are skipped and keep their current selection.
		for (int i = 0; i < viewButtons.length; i++)
		{
			float[] camData = app.getSessionState().getSkyCameraPreset(i + 1);

			if (camData != null)
			{
				CameraKeyframe existing = new CameraKeyframe(camData);

				viewButtons[i].setSelected(current.equals(existing));
			}
		}

		updatingFromModel = false;
	}

	/**
	 * update view buttons
	 */

	private void updateViewButtons()
	{
		for (int i = 0; i < viewButtons.length; i++)
		{
			// A preset slot with no saved camera is hidden, disabled and deselected. A slot with
			// one is shown and enabled.
			if (app.getSessionState().getSkyCameraPreset(i + 1) == null)
			{
				viewButtons[i].setEnabled(false);

				viewButtons[i].setSelected(false);

				viewButtons[i].setVisible(false);
			}

			else
			{
				viewButtons[i].setEnabled(true);

				viewButtons[i].setVisible(true);
			}
		}
	}

	/**
	 * Store the selected set and view indexes
	 */

	void applySelection(TrackEvent e)
	{
		currentSetIndex = e.getLeftCount();

		currentViewIndex = e.getRightCount();

		// The indexes are stored in every case, but the controller is moved only while the view is
		// visible. Expanding the window replays the stored set index.
		if (!isCollapsed())
		{
			viewController.setPageIndex(currentSetIndex);
		}
	}

	/**
	 * Handle a change in the current set
	 * 
	 * @param e
	 */

	void handleSelectionEvent(TrackEvent e)
	{
		if (isCollapsed())
		{
			return;
		}

		e.getLeftCountCopy();

		if (timeline != null)
		{
			// follow the selection unless the controller is busy

			if ((!viewController.isSuspended() && !viewController.isRefreshing()) || forceRefresh)
			{
				viewController.setPageIndex(e.getLeftCountCopy());
			}
		}
	}

	/**
	 * Rebuild Entire Scene
	 */

	private void reloadScene(boolean reset)
	{
		// Assets are checked and the drill is laid out before the scene is reloaded and rebuilt,
		// so the rebuilt scene has the laid-out performers.
		viewController.checkAssetsAll(project);

		viewController.layoutAll(project);

		refreshScene();

		viewport.rebuild();

		viewController.reset();

		// The venue's major lines follow the project's unit setting here, not the saved venue
		// flag.
		gridController.setShowMajor(project.isUnitSet());

		if (reset)
		{
			viewController.showPreview();
		}

		// Rebuilding starts the view at page 0, and the HUD is refreshed with no set, so only the
		// title row can appear until the next selection.
		viewController.setPageIndex(0);

		updateHud(currentSetIndex, null, 0);
	}

	/**
	 * Update Title
	 */

	void updateTitle(ClientEvent e)
	{
		// The base title is a localized prefix plus the source's full title. Sources without drill
		// info get a shortened path plus the sheet file name or, failing that, the raw file name.
		String title = LocalizedStrings.getString("realView.RealViewWindow.44") + e.getSource().getFullTitle();

		if (!e.getSource().hasDrillInfo())
		{
			if (e.getSource().hasSheetInfo())
			{
				title = FileUtil.shortenPath(title) + LocalizedStrings.getString("realView.RealViewWindow.45") + FileUtil.formatName(e.getSource().getSheetInfo().getFileName()) + LocalizedStrings.getString("realView.RealViewWindow.46");
			}

			else if (!e.getSource().hasDrillInfo())
			{
				title = FileUtil.shortenPath(title);

				if (e.getSource().hasFileName())
				{
					title += LocalizedStrings.getString("realView.RealViewWindow.47") + FileUtil.formatName(e.getSource().getFileNameRaw()) + LocalizedStrings.getString("realView.RealViewWindow.48");
				}
			}
		}

		// The title goes to the TitleBarPanel when it is in use, because an undecorated dialog has
		// no native title to show.
		if (useCustomTitleBar)
		{
			titleBar.setTitle(title);
		}

		else
		{
			setTitle(title);
		}
	}

	/**
	 * set internal state of view window
	 * 
	 * @param collapsed
	 */

	final void setCollapsed(boolean collapsed)
	{
		if (collapsed)
		{
			centerArea.setVisible(!collapsed);

			viewport.setPanelVisible(!collapsed);

			// Records the height before shrinking, so expanding can restore it. The collapsed
			// height is the title bar size, or 32 without the custom bar.
			expandedHeight = getHeight();

			if (useCustomTitleBar)
			{
				setSize(getWidth(), titleBar.getTitleSize());
			}

			else
			{
				setSize(getWidth(), 32);
			}
		}

		else
		{
			centerArea.setVisible(!collapsed);

			viewport.setPanelVisible(!collapsed);

			setSize(getWidth(), expandedHeight);

			// After expanding, the controller is sent to the set index stored while collapsed,
			// because applySelection and handleSelectionEvent skip the controller during that
			// time.
			viewController.setPageIndex(currentSetIndex);
		}

		this.collapsed = collapsed;
	}

	private void setRenderingPaused(boolean paused)
	{
		setRendering(paused);
	}

	/**
	 * Handle resize when size panel is dragged
	 * 
	 * @param e
	 */

	void resizeFromDrag(MouseEvent e)
	{
		// The pointer is measured in screen coordinates because the resize corner moves with the
		// window as it grows. Panel-relative coordinates would shift during the drag.
		Point p2 = Utils.toScreenPoint(e.getPoint(), resizePanel);

		int dx = p2.x - dragOffset.x;

		int dy = p2.y - dragOffset.y;

		int minW = 320;

		int minH = 240;

		if (DisplayUtil.getUiScale() > 1.5)
		{
			minW = 640;

			minH = 480;
		}

		// Width is clamped to [320, 3840] and height to [240, 2160], with minimums of 640 and 480
		// above 1.5 UI scale. Dragging 400 pixels left from a width of 640 gives 240, which is
		// raised to 320.
		setSize(Math.min(Math.max(dragStartSize.width + dx, minW), 3840), Math.min(Math.max(dragStartSize.height + dy, minH), 2160));
	}

	/**
	 * Start Resize Drag
	 * 
	 * @param e
	 */

	void startDrag(MouseEvent e)
	{
		// startDrag must run before resizeFromDrag, since that method reads both the saved start
		// point and the saved size.
		dragOffset = Utils.toScreenPoint(e.getPoint(), resizePanel);

		dragStartSize = getSize();
	}

	/**
	 * Toggle Sky Camera
	 */

	final void setSkyCamera(boolean flag)
	{
		// The toggle is changed only if it differs from the request, then its state is saved,
		// applied to the markers and sent to the camera's action listener as the command "true" or
		// "false".
		if (flag && cameraPanToggle.isUnchecked())
		{
			cameraPanToggle.check();
		}

		else if (!flag && cameraPanToggle.isChecked())
		{
			cameraPanToggle.uncheck();
		}

		app.getSessionState().setDisplayBoolean("ShowRealViewSkyCam", cameraPanToggle.isChecked());

		viewController.setShowMarkers(cameraPanToggle.isChecked());

		cameraActionListener.actionPerformed(new ActionEvent(this, 0, cameraPanToggle.isChecked() + ""));
	}

	/**
	 * Flag shows if Camera Panning is On
	 * 
	 * @return
	 */

	public boolean isSkyCameraOn()
	{
		return cameraPanToggle.isChecked();
	}

	/**
	 * Toggle names visible or not
	 * 
	 * @param visible
	 */

	final void setNamesVisible(boolean visible)
	{
		if (visible && labelsToggle.isUnchecked())
		{
			labelsToggle.check();
		}

		else if (!visible && labelsToggle.isChecked())
		{
			labelsToggle.uncheck();
		}

		// Saves the requested value itself, which after the sync above matches the toggle.
		app.getSessionState().setDisplayBoolean("ShowRealViewNames", visible);

		viewController.setShowLabels(visible);
	}

	/**
	 * Display venue or not
	 * 
	 * @param visible
	 */

	final void setVenueVisible(boolean visible)
	{
		if (visible && venueToggle.isUnchecked())
		{
			venueToggle.check();
		}

		else if (!visible && venueToggle.isChecked())
		{
			venueToggle.uncheck();
		}

		app.getSessionState().setDisplayBoolean("ShowVenue", visible);

		gridController.setShowMajor(visible);
	}

	/**
	 * Update Grid Icon
	 */

	private void updateGridIcon()
	{
		String imgPath = null;

		// One icon per surface mode. Any mode other than 0 or 1 gets the surface icon.
		if (surfaceMode == 0)
		{
			imgPath = app.getProfile().resolveImagePath(DisplayUtil.isDarkTheme() ? "rvGrid.dark.png" : "rvGrid.png");
		}

		else if (surfaceMode == 1)
		{
			imgPath = app.getProfile().resolveImagePath(DisplayUtil.isDarkTheme() ? "rvPreciseGrid.dark.png" : "rvPreciseGrid.png");
		}

		else
		{
			imgPath = app.getProfile().resolveImagePath(DisplayUtil.isDarkTheme() ? "rvSurface.dark.png" : "rvSurface.png");
		}

		gridToggle.setScale(uiScale);

		gridToggle.setIconFile(imgPath);

		gridToggle.setFocusPainted(false);

		gridToggle.setIconPath(imgPath);

		gridToggle.setRolloverIconPath(imgPath);

		gridToggle.setSize(new Dimension(20, 20));
	}

	/**
	 * Show the HUD setup dialog
	 */

	final void showHudSetupDialog()
	{
		new HudSetupDialog(app, viewport).showAndConfirm();

		// With no set passed, the rebuilt HUD holds at most the drill title until the next count
		// update.
		updateHud(currentSetIndex, null, 0);
	}

	/**
	 * turn auto hide on and off
	 */

	final void toggleAutoShade()
	{
		autoShadeOn = !autoShadeOn;

		autoShadeToggle.setSelected(autoShadeOn);

		app.getSessionState().setDisplayBoolean("RealViewAutoShade", autoShadeOn);

		// Turning auto-shade on collapses the window right away, and turning it off expands it.
		setCollapsed(autoShadeOn);
	}

	/**
	 * Toggle Pause
	 */

	final void togglePause()
	{
		pauseOn = !pauseOn;

		pauseToggle.setSelected(pauseOn);

		// The button shows the new state before rendering is paused or resumed. No page index is
		// passed, so the view stays on its page.
		setRenderingPaused(pauseOn);
	}

	/**
	 * Apply the surface mode to the grid
	 */

	final void updateSurfaceMode()
	{
		updateGridIcon();

		if (surfaceMode == 0)
		{
			gridController.setShowMinor(false);

			gridController.setShowHashes(false);
		}

		else if (surfaceMode == 1)
		{
			gridController.setShowMinor(false);

			gridController.setShowHashes(true);
		}

		else
		{
			// Mode 2 turns minor lines on and leaves the hash setting as the previous mode left
			// it.
			gridController.setShowMinor(true);
		}
	}

	/**
	 * Cycle the surface mode
	 */

	final void cycleSurfaceMode()
	{
		// Cycles 0, 1, 2, 0. When the grid's labels are off, mode 2 is skipped, so from mode 1 the
		// next mode is 0.
		surfaceMode++;

		if (surfaceMode == 3)
		{
			surfaceMode = 0;
		}

		if (gridController.isShowLabels() == false)
		{
			if (surfaceMode == 2)
			{
				surfaceMode = 0;
			}
		}

		updateSurfaceMode();

		// The new mode is saved, so loadSettings restores it the next time a window is built.
		app.getSessionState().setDisplayInt("ShowRealViewSurface", surfaceMode);
	}

	/**
	 * Set camera to saved position
	 * 
	 * @param e
	 */

	void onViewButtonClicked(ActionEvent e)
	{
		// Only the clicked button is selected, and its stored preset (slot i + 1) is applied to
		// the viewport as a keyframe with the flag set to true.
		JRadioButton button = (JRadioButton) e.getSource();

		for (int i = 0; i < viewButtons.length; i++)
		{
			boolean isSelected = (button == viewButtons[i]);

			viewButtons[i].setSelected(isSelected);

			if (isSelected)
			{
				float[] data = app.getSessionState().getSkyCameraPreset(i + 1);

				CameraKeyframe entry = new CameraKeyframe(data);

				viewport.applyKeyframe(entry, true);
			}
		}
	}

	/**
	 * Show the Custom Views Dialog
	 * 
	 * @param e
	 */

	void showSetDialog(ActionEvent e)
	{
		CameraPositionEditor dialog = new CameraPositionEditor(project, app, viewport, currentSetIndex, currentViewIndex);

		// The editor opens 460 pixels left of and 250 pixels above the window's bottom-right
		// corner. If it returns false, nothing here changes.
		if (!dialog.showAt(getX() + getWidth() - 460, getY() + getHeight() - 250))
		{
			return;
		}

		updateViewButtons();

		int index = dialog.getSelectedIndex();

		// The editor's index counts presets from 1, and 0 means no preset was chosen, so only
		// positive values select a button.
		if (index > 0)
		{
			viewButtons[index - 1].setSelected(true);
		}

		String[] strings = app.getSessionState().getRealViewViews();

		viewport.setDisplayStrings(strings, true);

		boolean containsSky = false;

		// The sky controls stay visible only if one of the configured view names equals "Sky",
		// ignoring case.
		for (String string : strings)
		{
			if (string.equalsIgnoreCase("Sky"))
			{
				containsSky = true;
			}
		}

		setSkyControlsVisible(containsSky);
	}

	/**
	 * 
	 * Show Options Dialog
	 * 
	 * @param e
	 */

	protected void showOptions(ActionEvent e)
	{
		// Opens the drill options dialog on the tab at index 2.
		new DrillOptionsDialog(app, project).selectTab(2);
	}

	/**
	 * Set up the listeners
	 */

	private void attachListeners()
	{
		// Eleven registrations across the project, document, preferences, panels, event hub and
		// viewport. detachListeners removes the same instances in the same order.
		project.addClientListener(projectListener);

		sceneModel.addListener(modelListener);

		app.getSessionState().getPrefs().addListener(settingsListener);

		renderContext.getPlanView().addListener(navListener);

		renderContext.getPlanView().addListener(selectionListener);

		renderContext.getToolView().addListener(stateListener);

		renderContext.getVisualsPanel().addListener(layerListener);

		renderContext.getMideTor().addListener(sheetListener);

		renderContext.getScrollView().addStageListener(inputListener);

		app.getLordeVikManager().addListener(hubListener);

		viewport.addListener(sceneListener);
	}

	/**
	 * Clear the listeners when hidden or closed
	 */

	private void detachListeners()
	{
		project.removeClientListener(projectListener);

		sceneModel.removeListener(modelListener);

		app.getSessionState().getPrefs().removeListener(settingsListener);

		renderContext.getPlanView().removeListener(navListener);

		renderContext.getPlanView().removeListener(selectionListener);

		renderContext.getToolView().removeListener(stateListener);

		renderContext.getVisualsPanel().removeListener(layerListener);

		renderContext.getMideTor().removeListener(sheetListener);

		renderContext.getScrollView().removeStageListener(inputListener);

		app.getLordeVikManager().removeListener(hubListener);

		viewport.removeListener(sceneListener);
	}

	/**
	 * Mouse handling override
	 */

	@Override
	protected void processMouseEvent(MouseEvent e)
	{
		// On a Mac, a mouse release while the window's top is above y 24 moves it to y 25 and
		// consumes the event before the superclass sees it.
		if (Utils.isMac())
		{
			if (e.getID() == MouseEvent.MOUSE_RELEASED)
			{
				if (getY() < 24)
				{
					setLocation(getX(), 25);

					return;
				}
			}
		}

		super.processMouseEvent(e);
	}

	/**
	 * Start rendering
	 */

	public void startRendering()
	{
		if (active)
		{
			return;
		}

		viewport.addListener(renderListener);

		// Shadows default to on and multisampling to 2 when no setting is saved. Rendering starts
		// at the window's current pixel size.
		boolean showShadows = app.getSessionState().getDisplayBoolean("PerspectiveUseShadows", true);

		int multiSampling = app.getSessionState().getDisplayInt("PerspectiveUseMultiSampling", 2);

		viewport.setScene(app.getProfile().getRequiredAssetsDir());

		viewport.start(getWidth(), getHeight(), multiSampling, showShadows, app.getAudio().getRenderSettings(), false);
	}

	/**
	 * Stop rendering
	 */

	public void stopRendering()
	{
		if (!active)
		{
			return;
		}

		// Releases the render surface, then detaches listeners and hides the window.
		viewport.release();

		detachListeners();

		this.setVisible(false);
	}

	/**
	 * show or hide the view window
	 */

	@Override
	public void setVisible(boolean visible)
	{
		// While active is false this override ignores every show or hide request, including the
		// one from stopRendering.
		if (!active)
		{
			return;
		}

		// add or remove listeners when opened or closed

		boolean wasVisible = this.isVisible();

		super.setVisible(visible);

		if (!wasVisible && visible)
		{
			attachListeners();

			// A reopened window rebuilds its scene without showing the preview, then resets the
			// plan view.
			reloadScene(false);

			renderContext.getPlanView().resetView();
		}

		else if (wasVisible && !visible)
		{
			viewController.reset();

			detachListeners();
		}
	}

	/**
	 * Auto Expand if Shaded
	 */

	public void autoExpand()
	{
		// Auto expand and auto collapse act only when auto-shade is on, and only if the window is
		// not already in the target state.
		if (!autoShadeOn)
		{
			return;
		}

		if (isCollapsed())
		{
			setCollapsed(false);
		}
	}

	/**
	 * Auto Collapse if Shaded
	 */

	public void autoCollapse()
	{
		if (!autoShadeOn)
		{
			return;
		}

		if (!isCollapsed())
		{
			setCollapsed(true);
		}
	}

	/**
	 * Get Shaded State
	 * 
	 * @return
	 */

	public boolean isCollapsed()
	{
		return collapsed;
	}

	/**
	 * Toggle Shaded State
	 */

	public void toggleCollapsed()
	{
		setCollapsed(!collapsed);
	}

	/**
	 * toggle ultra hd size
	 */

	public void setUltraHdSize()
	{
		// Expanding first makes the content visible and clears collapsed, so the preset size that
		// follows is treated as the full size. Each size preset below follows this order.
		setCollapsed(false);

		setSize(new Dimension(3840, 2160));
	}

	/**
	 * toggle QHD Render Size
	 */

	public void setQhdSize()
	{
		setCollapsed(false);

		setSize(new Dimension(2560, 1440));
	}

	/**
	 * toggle FullHD Render Size
	 */

	public void setFullHdSize()
	{
		setCollapsed(false);

		setSize(new Dimension(1920, 1080));
	}

	/**
	 * toggle HD Render Size
	 */

	public void setHdSize()
	{
		setCollapsed(false);

		setSize(new Dimension(1280, 720));
	}

	/**
	 * toggle Small Render Size
	 */

	public void setSmallSize()
	{
		setCollapsed(false);

		setSize(new Dimension(640, 360));
	}

	/**
	 * Reset to default size and location
	 */

	public void resetLocation()
	{
		// Resets the saved size and expanded height to the defaults. The window is then placed 20
		// pixels in from the main frame's right edge and 74 pixels up from its bottom. A frame at
		// x 0 with width 1920 and a 640 wide window gives x 1260.
		savedSize = new Dimension(defaultWidth, defaultHeight);

		expandedHeight = defaultHeight;

		setSize(savedSize);

		setLocation(renderContext.getFrame().getX() + renderContext.getFrame().getWidth() - getSize().width - 20, renderContext.getFrame().getY() + renderContext.getFrame().getHeight() - getSize().height - 74);

		setCollapsed(false);
	}

	/**
	 * Save Location and Size Settings
	 */

	public void saveBounds()
	{
		ViewPreferences settings = app.getSessionState();

		// When collapsed, the live height is only the title bar, so the stored full size is saved
		// instead. If no full size was stored, only the location is saved.
		if (!collapsed)
		{
			settings.setPanelSize("RealViewWindow", getSize());

			settings.setPanelLocation("RealViewWindow", getLocation());
		}

		else
		{
			if (savedSize != null)
			{
				settings.setPanelSize("RealViewWindow", savedSize);
			}

			settings.setPanelLocation("RealViewWindow", getLocation());
		}
	}

	/**
	 * see if dimension is on screen
	 * 
	 * @param size
	 * @return
	 */

	private boolean isOnScreen(Dimension size)
	{
		boolean result = false;

		if (size != null)
		{
			// Compares only the dimensions, with the origin at 0,0, against each screen's display
			// mode. The size counts as on screen if it fits inside any one monitor. A null size
			// returns false.
			Rectangle target = new Rectangle(0, 0, size.width, size.height);

			GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();

			GraphicsDevice[] gs = ge.getScreenDevices();

			for (int j = 0; j < gs.length; j++)
			{
				DisplayMode dm = gs[j].getDisplayMode();

				Rectangle screenRect = new Rectangle(0, 0, dm.getWidth(), dm.getHeight());

				if (screenRect.contains(target))
				{
					result = true;
				}
			}
		}

		return result;
	}

	/**
	 * Recall Saved Location
	 */

	public void restoreBounds(Rectangle bounds)
	{
		Dimension size = app.getSessionState().getPanelSize("RealViewWindow");

		// A saved size too large for every monitor, such as 3840 by 2160 with only a 1920 by 1080
		// display, falls back to the default size.
		if (!isOnScreen(size))
		{
			size = null;
		}

		if (size == null)
		{
			size = new Dimension(defaultWidth, defaultHeight);
		}

		savedSize = size;

		setSize(size);

		// restore the location

		Point location = app.getSessionState().findPanelLocation("RealViewWindow");

		Rectangle screenRect = new Rectangle(0, 0, Toolkit.getDefaultToolkit().getScreenSize().width, Toolkit.getDefaultToolkit().getScreenSize().height);

		// A saved location is used if it lies within the primary screen size, or outside it when
		// more than one monitor is present. Otherwise the window is reset beside the main frame.
		if (location != null)
		{
			if (screenRect.contains(location))
			{
				setLocation(location);
			}

			else if (!screenRect.contains(location) && app.getDisplay().getMonitorCount() > 1)
			{
				setLocation(location);
			}

			else
			{
				resetLocation();
			}
		}

		else
		{
			resetLocation();
		}

		// Marks the window expanded without changing its size, since the size has just been
		// restored.
		collapsed = false;
	}

	/**
	 * Get the pause button publicly
	 * 
	 * @return
	 */

	public MenuItemButton getPauseButton()
	{
		return pauseToggle;
	}

	/**
	 * Pause/Resume the viewer
	 */

	public void setRendering(boolean paused)
	{
		// An index of -1 pauses or resumes rendering without moving the view's page.
		setRenderingAt(paused, -1);
	}

	/**
	 * Pause/Resume the viewer at a specific page
	 */

	public void setRenderingAt(boolean paused, int index)
	{
		viewport.setRendering(paused);

		// Only a non-negative index moves the controller, so callers pass -1 to keep the current
		// page.
		if (index >= 0)
		{
			viewController.setPageIndex(index);
		}
	}

	/**
	 * Get the render context
	 */

	public AppContext getViewport()
	{
		return viewport;
	}

	/** The controller that lays the drill out in the 3D view and installs downloaded assets. */
	public RealViewController getViewController()
	{
		return viewController;
	}

	/**
	 * Add a render listener
	 */

	public void addRenderListener(WorldListener listener)
	{
		viewport.addListener(listener);
	}

	/**
	 * Add project listener
	 */

	public void addProjectListener(Drill project)
	{
		// Adds this window's existing project listener to another drill, so the same instance must
		// later be removed with removeProjectListener.
		project.addClientListener(projectListener);
	}

	/**
	 * Remove project listener
	 */

	public void removeProjectListener(Drill project)
	{
		project.removeClientListener(projectListener);
	}

}
