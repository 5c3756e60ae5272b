package analyzer.ui;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.drill.ClientListener;
import app.drill.Drill;
import app.drill.Page;
import app.drill.PageTabList;
import app.drill.Performer;
import app.drill.SheetEntry;
import app.tool.ToolButton;
import app.tool.ToolPalette;
import app.track.TrackAdapter;
import app.track.TrackContainer;
import app.track.TrackEvent;
import app.ui.ScaledButton;
import app.ui.ScaledLabel;
import app.ui.ScaledToggleButton;
import app.ui.SettingListener;
import app.ui.ToolHost;
import app.util.Utils;
import R.DockPanel;
import R.HelperButton;
import R.MessageDialog;
import model2.CellSelection;
import model2.DocumentController;
import model2.SelectionManager;
import render3d.MainPanelManager;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Base class for panels that plot analysis results across the pages of a
 * drill. Provides a common layout, a worker thread for the analysis, a
 * range cursor for marking and a resizable plot area.
 **/
public class AbstractAnalyzerPanel extends DockPanel implements Runnable {

	/** Window that holds this panel and is resized along with it. **/
	protected AnalyzerDialog container = null;

	/** Pointer to the top level application. **/
	protected MainController app;
	
	/** Pointer to the page of trial data being operated on. **/
	protected Drill data;

	/** Pointer to the selected window of pages operated on. **/
	protected DocumentController results;

	/** Pointer to the top level tool panel. **/
	private MainPanelManager toolManager;

	/** Pointer to the track controls used for marking. **/
	private TrackContainer toolButtons;

	/** Pointer to listener to any changes in the drawing settings. **/
	private ToolHost stateSource;

	/** Thread responsible for running the calculation. **/
	private Thread analysisThread = null;

	/** True if the analysis should be started again once the current run ends. **/
	private boolean analysisFailed = false;

	/** Font used for axis labels, scaled as appropriate. **/
	private Font smallFont = new Font("Dialog", Font.PLAIN, 9);

	/** Font used for title labels, scaled as appropriate. **/
	private Font labelFont = new Font("Dialog", Font.PLAIN, 11);
	
	/** Main component in the center **/
	private final JPanel panel = new JPanel();
	
	/**
	 * Toggles the tab, shown only while setTabVisible allows it; clicks go to onShowAction.
	 */
	private final ScaledToggleButton tabButton = new ScaledToggleButton();
	/**
	 * Hidden until setRunButtonText gets non-empty text; clicks apply the selection through
	 * applySelection.
	 */
	private final ScaledToggleButton runButton = new ScaledToggleButton();
	/**
	 * Clicking this starts the analysis; a press on the plot clicks it first when it is not
	 * selected.
	 */
	private final ScaledButton markButton = new ScaledButton();
	private final ScaledLabel titleLabel = new ScaledLabel();
	private final ScaledLabel runIndicator = new ScaledLabel();
	/**
	 * Pressing inside this label, offset by the scaled amounts in isOnResizeHandle, starts a
	 * resize drag instead of marking.
	 */
	private final ScaledLabel resizeHandle = new ScaledLabel();
	
	/**
	 * Built only in the hooked-up constructor, so buildLayout and layoutComponents need it to
	 * exist first.
	 */
	private HelperButton helperButton;
	
	private ImageIcon runIcon;

	private ImageIcon stopIcon;

	/**
	 * True while the play icon should be drawn; cleared during a marking drag and on exit.
	 */
	private boolean hovering = false;

	/**
	 * Sized to the run icon and moved each time the icon is drawn, so a press hit test uses the
	 * last painted spot.
	 */
	private Rectangle iconBounds = new Rectangle();

	/**
	 * When the press started on the play icon, release does not restore the saved sheet state.
	 */
	private boolean pressedOnIcon = false;

	/** Analysis results, one per page. **/
	private Vector samples = new Vector();

	/** Index of first sample in range to operate on. **/
	protected int rangeStart = -1;

	/** Index of last sample in range to operate on. **/
	protected int rangeEnd = -1;

	/** Current position of vertical range indicator line. **/
	protected int markerIndex = -1;

	/** Maximum value returned by any sample in the current range. **/
	protected int maxValue;

	/** Color of the range highlight. **/
	private Color selectionColor = new Color(253, 198, 157);

	/** Index of button tool state for restoring after a click. **/
	int savedToolIndex = -1;

	/** Current value of the cursor or -1. **/
	private int hoverIndex = -1;

	/** The last-used marking style. **/
	int selectionMode = -1;

	/** Selection state of the secondary track before batch marking. **/
	boolean prevStateC;

	/** Selection state of the tertiary track before batch marking. **/
	boolean prevStateD;

	/** True while batch marking is in progress. **/
	boolean batchMode = false;

	/** Height to restore when the collapsed panel is expanded again. **/
	private int maxHeight = 0;
	
	/** Initial size of this component. **/
	int baseWidth = 600, baseHeight = 200;
	
	/**
	 * UI scale factor; every pixel size and offset below is multiplied by it and rounded.
	 */
	private float scale = 1f;
	
	/** The original starting location for this window. **/
	Point origin = new Point(0, 0);
	
	/** Margins around the plot area. **/
	private Insets margins = new Insets(37, 19, 40, 15);
	
	/** Dimension of the plot area. **/
	private Dimension plotSize = new Dimension(baseWidth - margins.left - margins.right, baseHeight - margins.top - margins.bottom);
	
	/** Bounds of the plot only. **/
	private Insets plotBounds = new Insets(margins.top, margins.left, margins.top + plotSize.height, margins.left + plotSize.width);

	/**
	 * Non-null only while a resize drag is active; handleDrag and handleRelease use it to tell
	 * resizing from marking.
	 */
	private Point dragStart = null;
	
	/**
	 * Container size at the start of the resize, so the drag width adds to a fixed base.
	 */
	private Dimension dragStartSize = null;

	/** Sample index where the last marking press started, or -1. **/
	private int pressIndex = -1;

	/**
	 * Kept in fields so removeListeners can detach the same instances that addListeners attached.
	 */
	private MouseAdapter pressListener;

	private MouseAdapter moveListener;

	private ClientListener dataListener;

	private TrackAdapter toolListener;

	private SettingListener stateListener;
	

	/** Creates the panel without any application objects. **/
	public AbstractAnalyzerPanel()
	{
		// Without the hooked-up constructor, app and helperButton stay null and buildLayout throws;
		// the exception is only printed.
		try {
			buildLayout();
			layoutComponents(new Dimension(baseWidth, baseHeight));
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Creates the panel and hooks it up to the application.
	 * @param label The title of the panel.
	 * @param panel Holder of the shared application objects.
	 **/
	public AbstractAnalyzerPanel(String label, ClinicManager panel)
	{
		// The label given here is replaced by buildLayout, which sets "Untitled" as the header
		// title.
		super(label, DockPanel.defaultRaised, panel.model);

		try {
			// Capture parameters
			this.app = panel.model;
			this.data = panel.eventBus; 
			this.results = panel.window;
			this.toolManager = panel.scene;
			// getPlanView and getToolView must return non-null values, or addListeners and
			// removeListeners fail.
			this.toolButtons = toolManager.getPlanView();
			this.stateSource = toolManager.getToolView();

			// Create icons
			this.runIcon = new ImageIcon(app.getProfile().resolveImagePath("circlePlay.png"));
			this.stopIcon = new ImageIcon(app.getProfile().resolveImagePath("circleStop.png"));
			this.panel.setBackground(DisplayUtil.getBackgroundColor());
			// Assumes the run and stop icons have the same size, since the hit box uses only the
			// run icon.
			this.iconBounds.setSize(runIcon.getIconWidth(), runIcon.getIconHeight());

			// Scale fonts
			scale = DisplayUtil.getUiScale();
			// Created before buildLayout, which adds it to the panel and wires its mouse listener.
			helperButton = new HelperButton(app.getProfile().getImagesDir(), scale, 25);

			// Sizes scale once here; at scale 1.5 the base 600x200 becomes 900x300.
			baseWidth = Math.round(baseWidth * scale);
			baseHeight = Math.round(baseHeight * scale);
			smallFont = new Font("Dialog", Font.PLAIN, Math.round(9 * scale));
			labelFont = new Font("Dialog", Font.PLAIN, Math.round(11 * scale));
			
			// These margins replace the unscaled field defaults, so the top margin becomes 45
			// instead of 37 even at scale 1.
			margins = new Insets(Math.round(45 * scale), Math.round(25 * scale), Math.round(40 * scale), Math.round(15 * scale));
			plotSize = new Dimension(baseWidth - margins.left - margins.right, baseHeight - margins.top - margins.bottom);			
			plotBounds = new Insets(margins.top, margins.left, margins.top + plotSize.height, margins.left + plotSize.width);
			
			// Create the visible elements
			buildLayout();
			// Must run before the icons are scaled below, since the icon widths come from the
			// bounds set here.
			layoutComponents(new Dimension(baseWidth, baseHeight));

			// Resize image buttons to match
			Image image = Toolkit.getDefaultToolkit().getImage(
				app.getProfile().resolveImagePath("toolBarTabButton.png"));
			// A height of -1 keeps the aspect ratio; the width is 3/4 of the button, for example
			// 15 for a 20 pixel button.
			tabButton.setIcon(new 	ImageIcon(image.getScaledInstance(
				(int) Math.round(tabButton.getWidth() * .75), 
				-1, Image.SCALE_SMOOTH)));

			image = Toolkit.getDefaultToolkit().getImage(
				app.getProfile().resolveImagePath("atRisk.png"));
			runIndicator.setIcon(new 	ImageIcon(image.getScaledInstance(
				(int) Math.round(runIndicator.getWidth() * .75), 
				-1, Image.SCALE_SMOOTH)));

			image = Toolkit.getDefaultToolkit().getImage(
				app.getProfile().resolveImagePath("resizeTab.png"));
			resizeHandle.setIcon(new 	ImageIcon(image.getScaledInstance(
				(int) Math.round(resizeHandle.getWidth() * .75), 
				-1, Image.SCALE_SMOOTH)));

			// Listen to changes in the data or the layout
			addListeners();
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	/** Drop the analysis thread reference and detach all listeners. **/
	public void buildUi()
	{
		// Clears the reference without stopping the thread, so a running analysis still finishes
		// and repaints.
		analysisThread = null;
		this.removeListeners();
	}

	/** Build the main layout of the main component. **/
	private void buildLayout()
	{
		setSize(new Dimension(baseWidth, baseHeight));
		setSide(1);
		setHeaderSize(18);
		setHeaderTitle("Untitled");
		setHeaderPinned(true);
		// The HideCursor session flag swaps the crosshair for the display's hidden cursor.
		if(app.getSessionState().isControlPanelEnabled("AllTools", "HideCursor", false)) {
			this.setCursor(app.getDisplay().getBlankCursor());
		} else {
			this.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
		}

		titleLabel.setScale(this.scale);
		titleLabel.setFont(new Font("Dialog", Font.BOLD, 11));
		titleLabel.setVisible(false);
		
		runIndicator.setScale(this.scale);
		// Fixed position at the left edge, scaled; layoutComponents does not move it.
		runIndicator.setBounds(Math.round(2 * scale), Math.round(30 * scale), Math.round(20 * scale), Math.round(120 * scale));
		// Resize Handle		
		resizeHandle.setScale(this.scale);
		resizeHandle.setCursor(Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
		// Start Button
		markButton.setScale(this.scale);
		markButton.setText(LocalizedStrings.getString("clinic.AbstractAnalyzerPanel.9"));
		markButton.setFont(new Font("Dialog", Font.PLAIN, 11));
		markButton.setCursor(Cursor.getDefaultCursor());
		markButton.setFocusable(false);
		markButton.setFocusPainted(false);
		markButton.addActionListener(new StartListener(this));
		// Help Button
		helperButton.setCursor(Cursor.getDefaultCursor());
		helperButton.setFocusable(false);
		// Forwards clicks to onTabClick; a mouse listener is used because HelperButton events are
		// handled as mouse clicks.
		helperButton.addMouseListener(new TabClickListener(this));
		// Tab Button
		tabButton.setFocusPainted(false);
		tabButton.setFocusable(false);
		tabButton.setCursor(Cursor.getDefaultCursor());
		tabButton.addActionListener(new ShowListener(this));
		// Apply Button
		runButton.setFocusPainted(false);
		runButton.setVisible(false);
		runButton.setFocusable(false);
		runButton.setCursor(Cursor.getDefaultCursor());
		runButton.addActionListener(new RunListener(this));
		// Container
		panel.setLayout(null);
		panel.setOpaque(true);
		panel.add(resizeHandle);
		panel.add(titleLabel);
		panel.add(runButton);
		panel.add(tabButton);
		panel.add(markButton);
		panel.add(runIndicator);
		panel.add(helperButton);
		setCenterPanel(panel);
	}

	/** Stop listening to mouse, data, track and setting events. **/
	private void removeListeners()
	{
		this.removeMouseListener(pressListener);
		this.removeMouseMotionListener(moveListener);
		// removeListeners expects addListeners to have run, or the listener fields are null.
		data.removeListener(dataListener);
		toolButtons.removeListener(toolListener);
		stateSource.removeListener(stateListener);
	}
	/** Start listening to mouse, data, track and setting events. **/
	private void addListeners()
	{			
		pressListener = new PressReleaseListener(this);
		moveListener = new MoveDragListener(this);
		dataListener = new ClinicRefreshListener(this);
		toolListener = new ClinicStateListener(this);
		stateListener = new ClinicActionAdapter(this);

		this.addMouseListener(pressListener);
		this.addMouseMotionListener(moveListener);
		data.addListener(dataListener);
		toolButtons.addListener(toolListener);
		stateSource.addListener(stateListener);
	}

	/**
	 * Get the item at the nth position in the list of input samples. This
	 * bounds-checks the index.
	 * @param nth Index into the list of input samples to return. Can handle
	 * bad values.
	 * @return The sample selected or null for bad values.
	 **/
	private ClinicResult getItem(int nth)
	{
		Vector s = this.samples;
		// A non-short-circuit OR; both bounds are checked, and this is harmless because both sides
		// are plain comparisons.
		if(nth < 0 | nth >= s.size()) {
			return null;
		} else {
			return (ClinicResult) s.elementAt(nth);
		}
	}

	/**
	 * Get the maximum result returned by any single sample.
	 * @return The maximum result.
	 **/
	private int computeMaxValue()
	{
		Vector s = this.samples;
		int result = 0;
		for(int i = 0; i < s.size(); i++) {
			// Starts from 0, so negative values never raise the maximum and an empty list gives 0.
			result = Math.max(getItem(i).value, result);
		}

		return result;
	}

	/**
	 * Get the horizontal position of the given sample index.
	 * @param nth Index into the list of input samples.
	 * @return The x coordinate, or 0 when there are no samples.
	 **/
	private int indexToX(int nth)
	{
		Vector s = this.samples;
		if(s.size() == 0) {
			return 0;
		} else {
			// Integer division spreads the samples evenly: 10 samples over 500 pixels place index
			// 3 at left + 150.
			return margins.left + (nth * plotSize.width / s.size());
		}
	}

	/**
	 * Get the drawing position of the given sample value. Y is flipped so that
	 * larger values are drawn higher up.
	 * @param value Integer result from sampling the source data.
	 * @return The vertical value to draw.
	 **/
	private int valueToY(int value)
	{
		if(maxValue == 0) {
			return plotBounds.bottom;
		} else {
			// The 5 pixel headroom keeps the peak off the top border; with height 100, max 50 and
			// value 25, the point sits 47 above the bottom.
			return plotBounds.bottom - ((plotSize.height - 5) * value / maxValue);
		}
	}

	/**
	 * Get the sample index at the given horizontal position.
	 * @param x Horizontal position within this panel.
	 * @return The sample index, or -1 if the position is out of range.
	 **/
	private int xToIndex(int x)
	{
		Vector s = this.samples;
		// Inverse of indexToX; positions left of the plot divide toward zero, so small overshoots
		// still map to index 0.
		int result = ((x - margins.left) * s.size()) / plotSize.width;
		// Accepts result == size, one past the last sample, so callers can get an index that
		// getItem rejects.
		if(result < 0 | result > s.size()) {
			return -1;
		} else {
			return result;
		}
	}

	/**
	 * Starts batch marking by toggling the primary track after recording and
	 * adjusting the secondary and tertiary tracks. If the primary track is
	 * already selected it is only turned off.
	 **/
	private void selectToolsForAnalysis()
	{
		// Turn off everything but cursor track after recording the state
		if(toolButtons.getPrimaryTrack().isSelected()) {
			// A second click with the primary track already on only switches it off, leaving the
			// batch flags unchanged.
			toolButtons.getPrimaryTrack().doClick();
		} else {
			batchMode = true;
			// The saved states let restoreToolSelection click back only the tracks that differ.
			prevStateC = toolButtons.getSecondaryTrack().isSelected();
			prevStateD = toolButtons.getTertiaryTrack().isSelected();
			// The secondary track is forced on and the tertiary forced off before the primary is
			// activated.
			if(!prevStateC) {
				toolButtons.getSecondaryTrack().doClick();
			}
			if(prevStateD) {
				toolButtons.getTertiaryTrack().doClick();
			}

			// Activate the first track
			toolButtons.getPrimaryTrack().doClick();
		}
	}

	/**
	 * Restores the state of the bottom two tracks after batch marking.
	 **/
	final void restoreToolSelection()
	{
		batchMode = false;
		// Compares against the live state, so clicking twice is avoided when the user already
		// restored a track.
		if(prevStateC != toolButtons.getSecondaryTrack().isSelected()) {
			toolButtons.getSecondaryTrack().doClick();
		}
		if(prevStateD != toolButtons.getTertiaryTrack().isSelected()) {
			toolButtons.getTertiaryTrack().doClick();
		}
	}

	/** True if the cursor is at the moment over the resize handle. **/
	private boolean isOnResizeHandle(MouseEvent event)
	{
		Point pos = event.getPoint();
		// The handle bounds are offset by the scaled 5 and 20 pixels before testing, to line up
		// with this component's coordinates.
		return resizeHandle.getBounds().contains(pos.x - Math.round(5 * scale), pos.y - Math.round(20 * scale));
	}

	/**
	 * Run the analysis on the worker thread and start it again if another
	 * run was requested meanwhile.
	 **/
	@Override
	public void run()
	{
		// Paint reads this flag on the event thread to show the busy message during runAnalysis.
		running = true;
		repaint();
		
		try {
			runAnalysis();
		} catch(Exception thrown) {
			System.out.println(this.getHeaderTitle() + " Analysis failed: " +
				thrown.getMessage());
		}
		
		running = false;
		// Cleared before the retry so startAnalysis starts a new thread instead of only setting
		// the flag again.
		analysisThread = null;

		if(analysisFailed) {
			analysisFailed = false;
			startAnalysis();
		}
		
		repaint();
	}

	private boolean running = false;
	/**
	 * Draw the "play" icon in the middle of the range, or the "stop" icon
	 * while the primary track is selected.
	 **/
	private void drawPlayIcon(Graphics g)
	{
		// No icon for an empty or single-point range, and also for both -1 before any range is
		// set.
		if(rangeStart == rangeEnd) {
			return;
		}
		
		// Centers the icon on the range midpoint; the starting index 2 and ending index 8 put it
		// over index 5.
		int centerX = (indexToX((rangeStart + rangeEnd) / 2)) - (runIcon.getIconWidth() / 2);
		int centerY = plotBounds.top + (plotSize.height / 2) - (runIcon.getIconHeight() / 2);

		iconBounds.setLocation(centerX, centerY);
		if(toolButtons.getPrimaryTrack().isSelected()) {
			g.drawImage(stopIcon.getImage(), centerX, centerY, this);
		} else {
			g.drawImage(runIcon.getImage(), centerX, centerY, this);
		}
	}

	/** Show where the ticks are. **/
	private void drawGridLines(Graphics g)
	{
		g.setColor(Color.lightGray);
		PageTabList tabList = data.getStepList();
		for(int i = 0; i < tabList.countTabs(); i++) {
			// The grid uses step tab indexes as sample indexes, so both must count pages the same
			// way.
			int x = indexToX(tabList.getTab(i).index);
			g.drawLine(x, plotBounds.top, x, plotBounds.bottom);
		}
	}

	/** Draw just the axes. **/
	private void drawAxes(Graphics g)
	{
		// Erase the background
		g.setColor(Color.white);
		g.fillRect(plotBounds.left, plotBounds.top, plotSize.width, plotSize.height);

		// Draw a border around erased area
		g.setColor(Color.gray);
		g.drawRect(plotBounds.left, plotBounds.top - 1, plotSize.width, plotSize.height + 1);

		// Draw the axis lines
		g.setColor(Color.black);
		// Two passes draw axes two pixels thick just outside the plot's left and bottom edges.
		for(int i = 1; i < 3; i++) {
			g.drawLine(plotBounds.left - i, plotBounds.top,
				plotBounds.left - i, plotBounds.bottom + i);
			g.drawLine(plotBounds.left - i, plotBounds.bottom + i,
				plotBounds.right,
				plotBounds.bottom + i);
		}

		// Add numbers to the X axis
		g.setFont(smallFont);
		int y = plotBounds.bottom + Math.round(15 * scale);
		for(int i = 0; i <= 16; i++) {
			// 17 evenly spread labels; with 33 pages, label i reads 2*i, from 0 up to 32.
			int value = (results.getPageCount() - 1) * i / 16;
			int x = plotBounds.left + ((plotSize.width * i) / 16);
			String label = Integer.toString(value);
			g.drawString(label,
				x - g.getFontMetrics().stringWidth(label) / 2,
			  y);
		}
	}

	/** Draw which step is under the cursor. **/
	private void drawSelectionInfo(Graphics g)
	{
		if(hoverIndex == -1) {
			return;
		}

		// Draw cursor line
		if(selectionMode != TrackEvent.ALTERNATE_MODE) {
			g.setColor(Color.pink);
			int x = indexToX(hoverIndex);
			g.drawLine(x, plotBounds.top, x, plotBounds.bottom);
		}

		// Draw text description of selected step
		StringBuffer buffer = new StringBuffer(
			LocalizedStrings.getString("clinic.AbstractAnalyzerPanel.12") + hoverIndex);
		// getEntry may return null for an index without a step; the description is then left out.
		SheetEntry entry = data.getStepList().findByPageNumber(hoverIndex);
		if(entry != null) {
			buffer.append(LocalizedStrings.getString("clinic.AbstractAnalyzerPanel.13"));
			buffer.append(entry.getLabel());
		}

		g.setColor(Color.black);
		g.setFont(labelFont);
		String text = buffer.toString();
		int x = 20;
		// Below 575 pixels wide the text is drawn from a fixed left offset of 20 instead of being
		// centered.
		if(this.getWidth() > 575) {
			x = (this.getWidth() - g.getFontMetrics().stringWidth(text)) / 2;
		}
		g.drawString(text, x, plotBounds.bottom + Math.round(32 * scale));
	}

	/** Draw the sample values as a connected line. **/
	private void drawTrace(Graphics g)
	{
		// Draw plot lines between successive points
		if(samples.isEmpty()) {
			return;
		}
		
		int prevX = -1;
		int prevY = 0;
		int prevItem = 0;
		
		g.setColor(Color.blue);
		for(int i = 0; i < samples.size(); i++) {
			ClinicResult info = getItem(i);
			if(info == null) {
				return;
			}

			int x = indexToX(i);
			int y = valueToY(info.value);
			// A segment is skipped only when both ends are zero, so runs of empty pages leave gaps
			// in the trace.
			if((prevX != -1) & ((prevItem != 0) | (info.value != 0))) {
				g.drawLine(prevX, prevY, x, y);
			}

			// Change point
			prevX = x;
			prevY = y;
			prevItem = info.value;
		}
	}

	/** Draw any text indicating the app is busy. **/
	private void drawAnalyzingMessage(Graphics g)
	{
		g.setFont(smallFont);
		g.setColor(Color.black);
		String text = LocalizedStrings.getString("clinic.AbstractAnalyzerPanel.14");
		g.drawString(text, (this.getWidth() - g.getFontMetrics().stringWidth(text))/2, (plotBounds.top + plotBounds.bottom) / 2);
	}

	/** Fill in the range that any marking will apply to. **/
	private void drawRangeHighlight(Graphics g)
	{
		// Do nothing if there's no selection
		if(rangeStart == -1) {
			return;
		}
		if(rangeEnd == -1) {
			return;
		}

		// Fill in range
		g.setColor(selectionColor);
		int x1 = indexToX(rangeStart);
		// The extra pixel makes a one-sample range still show a visible one-pixel bar.
		int x2 = indexToX(rangeEnd) + 1;
		int size = Math.abs(x1 - x2);

		g.fillRect(Math.min(x1, x2), plotBounds.top, size, plotSize.height);
		// The marker is drawn only in alternate mode and only once a press has set markerIndex.
		if(markerIndex == -1 | selectionMode != TrackEvent.ALTERNATE_MODE) {
			return;
		}

		// Draw cursor mark
		g.setColor(Color.white);
		int xe = indexToX(markerIndex);
		// A white band three pixels wide sits under the red line so it stays visible on the
		// highlight.
		g.fillRect(xe - 1, plotBounds.top, 3, plotSize.height);
		g.setColor(Color.red);
		g.drawLine(xe, plotBounds.top, xe, plotBounds.bottom);
	}

	/**
	 * Draw the main labels into the graphics context.
	 * @param g The graphics context to draw components in.
	 **/
	@Override
	public void paint(Graphics g)
	{
		// Draw all the components
		super.paint(g);
		// The order sets layering: the background first, then the highlight, grid and trace, with
		// text and icons on top.
		drawAxes(g);
		drawRangeHighlight(g);
		drawGridLines(g);
		drawTrace(g);
		drawSelectionInfo(g);
		if(hovering) {
			drawPlayIcon (g);
		}
		if(running) {
			drawAnalyzingMessage (g);
		}
	}

	/** Track the sample under the mouse. **/
	final void updateHover(MouseEvent event)
	{
		// Update the display line when the mouse moves
		hoverIndex = xToIndex(event.getPoint().x);
		repaint();
	}

	/** Resize the panel or extend the marking while the mouse is dragged. **/
	void handleDrag(MouseEvent e) {
		if(dragStart != null) {
			int width = e.getPoint().x - dragStart.x;
			// The width follows the drag but never drops below 345 pixels; the height is left
			// unchanged.
			Dimension size = new Dimension(Math.max(345, dragStartSize.width + width), dragStartSize.height);
			
			// Needs container to have been set; it starts as null.
			container.setSize(size);
			layoutComponents(size);
		} else {
			hovering = false;
			if(e.isShiftDown()) {
				app.getSessionState().setDisplayBoolean("TransitionOverTabs", true);
			}

			// Update the display line when the mouse moves
			hoverIndex = xToIndex(e.getPoint().x);
			toolButtons.moveCursor(hoverIndex, 0, 0);
			// Dragging right of the press, or onto it, extends the marking forward; dragging left
			// marks backward.
			if((hoverIndex - pressIndex) >= 0) {
				toolButtons.markTo(hoverIndex, true);
			} else {
				toolButtons.markBackTo(hoverIndex);
			}
		}
	}

	/** End a resize or a marking when the mouse is released. **/
	void handleRelease(MouseEvent event)
	{
		if(dragStart != null) {
			dragStart = null;
			this.refreshSize();
		} else {
			// Update the state and tell cursor tool to place the marks 
			pressIndex = -1;
			hovering = true;
			if(!pressedOnIcon) {
				// Restores the sheet state saved at press time, but not after an icon press, which
				// used track clicks instead.
				toolButtons.setSheetState(savedToolIndex);
			}
			// Called on every marking release, including after an icon press.
			toolButtons.undoEdit();
		}
	}

	/** Start a resize or a marking when the mouse is pressed. **/
	void handlePress(MouseEvent event)
	{
		Point point = event.getPoint();
		if(isOnResizeHandle(event)) {
			dragStart = point;
			// A press on the resize handle needs a non-null container.
			dragStartSize = container.getSize();
		} else {
			// Turn on the move tool if not already selected
			if(!markButton.isSelected()) {
				markButton.doClick();
			}

			// Keep track of press cursor state and where the start event occurred
			// so that any marking can start from the mouse's current location
			savedToolIndex = toolButtons.getPageCount();
			markerIndex = xToIndex(point.x);
			pressIndex = markerIndex;
			
			// Special case for marking a range only for the same page
			pressedOnIcon = this.iconBounds.contains(point);
			hovering = pressedOnIcon;
			if(pressedOnIcon) {
				// Start batch marking mode
				this.selectToolsForAnalysis();
			} else {
				// Without selecting the move tool, just start cursor marking
				toolButtons.setSheetState(TrackEvent.ALTERNATE_MODE);
				// Uses the hoverIndex from the last mouse move, not this press position.
				toolButtons.markTo(hoverIndex, event.isShiftDown());
				if(event.isShiftDown()) {
					app.getSessionState().setDisplayBoolean("TransitionOverTabs", true);
				}
			}
		}
	}

	/** Show the play icon while the mouse is over the panel. **/
	void handleEnter(MouseEvent event)
	{
		hovering = true;
		this.repaint();
	}

	/**
	 * Hide the play icon and the cursor line when the mouse leaves.
	 **/
	void handleExit(MouseEvent event)
	{
		hovering = false;
		hoverIndex = -1;
		this.repaint();
	}

	/**
	 * Copy the marked performers of the first page in the range, after
	 * confirming when another tool than the pointer tool is active.
	 */
	protected void applySelection()
	{
		ToolPalette controller = app.getModel().getToolBar();
		ToolButton button = controller.getSelectedTool();
		// Any tool other than the pointer asks for confirmation first; a non-zero result cancels.
		if(button != null && !button.getToolName().equals("PointerTool")) {
			if(MessageDialog.showConfirm(DisplayUtil.getMainFrame(), 
				LocalizedStrings.getString("clinic.AbstractAnalyzerPanel.1")+" "+button.getMenuText()+LocalizedStrings.getString("clinic.AbstractAnalyzerPanel.2")+" "+
					rangeStart+".", 
				LocalizedStrings.getString("clinic.AbstractAnalyzerPanel.2"), 
				1, JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION) {
		    	return;
			}
		}

		controller.resetTools();
		// A tool's cancel restores its start pages, which hold no marks; mark them again first.
		runAnalysis();
		SelectionManager copier = results.getLabelLayer();
		CellSelection selection = copier.current;
		// Clearing the selection in place replaces whatever the label layer held before.
		selection.clear();
		Page page = this.results.getPage(rangeStart);
		for(int i = 0; i < page.size(); i++) {
			Performer cell = page.getItem(i);
			if(cell == null) {
				// Stops at the first null performer, so later performers on the page are ignored.
				break;
			}
			
			if(cell.isMarkerOn()) {
				selection.addItem(cell);
			}
		}
		copier.copyToClipboard();
		copier.storeTemplate(true);
		
		// Switch back to the pointer tool
		controller.setToolActive("PointerTool", true);		
	}

	/** Convert the given horizontal distance to sheet units. **/
	protected float convertUnits(float dx)
	{
		// Divides by 2.54 and then by 36; for example, 91.44 becomes 1.0.
		return ((dx / 2.54f) / 36.0f);
	}

	/** Accessor for state of running prompt. **/
	protected boolean isToggleSelected()
	{
		return(markButton.isSelected());
	}

	/**
	 * Mutator for state of running prompt.
	 * @param on True if the prompt should be selected.
	 **/
	protected void setToggleSelected(boolean on) {
		this.markButton.setSelected(on);
		if(!on) {
			// Turning the prompt off also disables the run button; turning it on leaves the run
			// button unchanged.
			setRunEnabled(false);
		}
	}

	/** Preferred size, at least as high as the remembered expanded height. **/
	protected Dimension getPreferredPanelSize() {
		// After a collapse, the remembered expanded height keeps the preferred height from
		// shrinking to the header.
		return new Dimension(getWidth(), Math.max(getHeight(), maxHeight));
	}

	/** Add an action listener that starts when state changes. **/
	protected void addToggleListener(ActionListener listener)
	{
		markButton.addActionListener(listener);
	}

	/**
	 * Override this to run the analysis. It is called on the worker thread
	 * and the display is redrawn after it returns.
	 **/
	protected void runAnalysis()
	{
	}

	/**
	 * Starts a worker thread for the analysis, or requests another run if
	 * one is already active.
	 **/
	protected synchronized void startAnalysis()
	{
		// At most one worker runs; a request made during a run is queued as one rerun that run()
		// starts when it finishes.
		if(analysisThread != null) {
			analysisFailed = true;
		} else {
			Thread thread = new Thread(this);
			thread.setName(this.getHeaderTitle());
			analysisThread = thread;
			thread.start();
		}
	}
	
	protected void setTabVisible(boolean visible) {
		tabButton.setVisible(visible);
	}

	protected void setRunButtonText(String text) {
		runButton.setText(text);
		runButton.setVisible(!Utils.isNullOrEmpty(text));
	}
	
	protected void setRunEnabled(boolean enabled) {
		runButton.setEnabled(enabled);
	}
	
	/**
	 * Override responder for clicks on the tab button.
	 **/
	protected void onShowAction()
	{
	}
	
	/**
	 * Override responder for clicks on the help button.
	 **/
	protected void onTabClick()
	{
	}

	/**
	 * Start the analysis again.
	 **/
	protected void restartAnalysis()
	{		
		startAnalysis();
	}

	/**
	 * Start the analysis after the data changed.
	 **/
	protected void onDataChanged()
	{
		startAnalysis();
	}

	/** Take the marked page range of the track; a running analysis is redone for it. **/
	void setRange(int start, int end)
	{
		rangeStart = start;
		rangeEnd = end;
		if(isToggleSelected()) {
			startAnalysis();
		} else {
			repaint();
		}
	}

	/** Set the cached items to those specified. **/
	protected void setItems(Vector items)
	{
		// The vector is kept as given, not copied; the maximum is cached only here, so later
		// changes to it are not seen.
		samples = items;
		maxValue = computeMaxValue();
	}

	/** Override this with any changes following a component change. **/
	protected void onLayoutChanged() {}

	/** Synch the layout to the panel size. **/
	protected void refreshSize()
	{
		layoutComponents(this.getSize());
	}

	/** Run the layout of the component buttons and the size of the component. **/
	protected void layoutComponents(Dimension size) {
		plotSize = new Dimension(size.width - margins.left - margins.right, size.height - margins.top - margins.bottom);			
		plotBounds = new Insets(margins.top, margins.left, margins.top + plotSize.height, margins.left + plotSize.width);
		resizeHandle.setBounds(size.width - Math.round(24 * scale), size.height - Math.round(44 * scale), Math.round(20 * scale), Math.round(20 * scale));
		markButton.setBounds(size.width - Math.round(225 * scale), size.height - Math.round(40 * scale), Math.round(205 * scale), Math.round(15 * scale));
		tabButton.setBounds(size.width - Math.round(25 * scale), Math.round(2 * scale), Math.round(20 * scale), Math.round(20 * scale));
		runButton.setBounds(size.width - Math.round(200 * scale), Math.round(2 * scale), Math.round(20 * scale), Math.round(20 * scale));
		helperButton.setBounds(size.width - Math.round(55 * scale), Math.round(2 * scale), Math.round(30 * scale), Math.round(20 * scale));
		// Overrides the scaled bounds just set with an unscaled 150x25 size, keeping the scaled
		// position.
		runButton.setSize(new Dimension(150, 25));
		titleLabel.setBounds(0, Math.round(5 * scale), Math.round(200 * scale), Math.round(15 * scale));
	}
	
	@Override
	public void setHeaderTitle(String value)
	{
		super.setHeaderTitle(LocalizedStrings.getString("clinic.AbstractAnalyzerPanel.17") + value);
		// Changing the title also reruns the layout at the current size.
		refreshSize();
	}
	
	/** Show the given subtitle, hiding the label when it is empty. **/
	protected void setSubtitle(String text) {
		titleLabel.setVisible(!Utils.isNullOrEmpty(text));
		titleLabel.setText(text);
	}

	/** Collapse the container to the header or expand it again. **/
	@Override
	public void onShow()
	{
		// Nothing to do without a container
		if(this.container == null ) {
			return;
		}
		
		// Expand if collapsed, otherwise remember the height and collapse
		if(this.getHeight() <= this.getHeaderSize()) {
			container.setSize(new Dimension(this.getWidth(), maxHeight));
		} else {
			maxHeight = this.getHeight();
			container.setSize(new Dimension(this.getWidth(), this.getHeaderSize()));
		}
	}

}
