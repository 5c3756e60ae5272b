package app.track;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import app.core.DisplayUtil;
import app.core.MainController;
import app.core.ViewPreferences;
import app.drill.ClientEvent;
import app.drill.Drill;
import app.drill.PageTabList;
import app.drill.SheetEntry;
import app.portal.RealViewWindow;
import app.setup.SettingsEvent;
import R.DockPanel;
import R.MenuItemButton;
import model2.DocumentController;
import app.mideTor.ProductionPanel;

/**
 * The dockable track panel, holding the track view and its animation controls.
 */
@SuppressWarnings("serial")
public class TrackContainer extends DockPanel {
	/** the reference to the document context workspace that model this track is associate with */
	private MainController app;
	/** the reference to the underlying sheet document controller */
	private DocumentController sheetModel;
	/** the preferences used by elements of the track panel */
	private ViewPreferences settings;
	/** the title of the track panel */
	private static String title = "Track";
	/** the drill whose pages the track shows */
	private Drill document;
	/** the current selection of page tab entries */
	private PageTabList currentSelection = null;
	/** the page the last markTo or markBackTo put the moving end of the range on */
	private int markedPage = -1;
	/** true if tooltips are shown for page tabs */
	private boolean showTooltips = true;
	/** the visibility state of the panel (visible or hidden) */
	Visibility visibility = Visibility.Unhidden;
	/** true if auto hide is enabled */
	boolean hidden = false;
	/** the animation controller which manages display state animations */
	private SlideAnimator slideAnimator =  new SlideAnimator(this);
	/** the hover check poller used to manage auto hide */
	private HoverPoller hoverPoller = new HoverPoller(this);
	/** the height of the track panel minus visible markers */
	int availableHeight = 615;
	/** the total height of the track panel */
	int totalHeight = 640;
	/** a state variable used to prevent auto hide during blocking events */
	boolean blocked = false;
	
	/** the center panel responsible for the display of page-tabs */
	WaveformPanel trackView = null;
	/** the panel on which the audio and animation controls are placed */
	private AnimationPanel animationPanel = null;
	/** the panel on which the auxiliary movement controls are contained */
	private ManualAnimatorPanel manualPanel = null;
	/** the content panel of the track */
	private final JPanel contentPanel = new JPanel(), cardPanel = new JPanel();
	
	/**
	 * @return the header height of the track view
	 */
	public int getHeaderHeight() { return trackView.headerHeight; }
	/**
	 * @return the display mode of the track view
	 */
	public int getPageCount() { return trackView.getDisplayMode(); }
	/** @return the drill whose pages the track shows */
	public Drill getDocument() { return document; }
	/** @return the current selection of page tab entries */
	public PageTabList getCurrentSelection() {
		return currentSelection;
	}

	/** Sets the display mode of the track view.  */
	public void setSheetState(int sheetState) { trackView.setDisplayMode(sheetState); }
	
	/** 
	 * Constructs a track panel using and context and project controllers.
	 */
	public TrackContainer(MainController context, DocumentController model, Drill client) {
		// Any exception raised while wiring up the panel is printed and swallowed, so the panel
		// can end up partly built.
		super(title, DockPanel.defaultRaised, context);
		
		try {
		// record the application context
		this.app = context;
		this.sheetModel = model;
		this.document = client;
		this.settings = context.getSessionState();
		
		// establish a core behaviors
		this.trackView = new WaveformPanel(context, this);
		this.manualPanel = new ManualAnimatorPanel(this);
		this.animationPanel = new AnimationPanel(context, this, trackView, manualPanel, client);
		
		// initialize the user interface
		buildLayout();
		trackView.resource = client.getTimeList();
		// the drill's page tabs until the first progress event hands them over again
		currentSelection = client.getStepList();

		// accept project activation events
		model.addListener(new TrackSelectionListener(this));
		client.addClientListener(new TrackEventListener(this));
		context.getAnimationController().addListener(new TrackPlaybackListener(this));
		context.getRangeWorker().addListener(new TrackRangeChangeListener(this));
		settings.getPrefs().addListener(new TrackStyleListener(this));
		
		// allow clients to monitor track events
		trackView.addWaveformListener(new TrackChangeListener(this));
		context.getItemController().addListener(new TrackStaggerListener(this));
	} catch (Exception e) { e.printStackTrace(); }}
	
	/**
	 * build the user interface using a border layout and a card layout
	 */
	private void buildLayout() {
		setSide(0);
		
		contentPanel.setLayout(new BorderLayout());
		cardPanel.setLayout(new CardLayout());
		cardPanel.add(animationPanel, "animationPanel");
		cardPanel.add(manualPanel, "manualPanel");

		contentPanel.add(cardPanel, BorderLayout.WEST);
		contentPanel.add(trackView, BorderLayout.CENTER);
		
		setCenterPanel(contentPanel);
	}
	
	/** updates the display bounds of the track panel */
	private void updateBounds() {
		int lostSpace = 0;
		lostSpace += (trackView.getPageCount()-1) * trackView.rowHeight;
		if (trackView.getPageCount() > 1) lostSpace += DisplayUtil.scaleInt(2);
		if (trackView.isAddDeleteEnabled()) lostSpace += trackView.rowHeight;
		
		int totalSize = app.getModel().getScrollView().getHeight();
		availableHeight = totalSize - lostSpace;
		totalHeight = totalSize;
	}
	
	/** Sets the size the track using a real change.
	 * @param dim the size of the track panel */
	@Override public void setSize(Dimension dim) { 
		applySize(dim, false);
	}
	
	/** Sets the size the track using the option of using real or animated change.
	 * @param dim the size of the track panel
	 * @param newSize true if size is to be used a an animated change.*/
	public void applySize(Dimension dim, boolean newSize) {
		// The height passed in is ignored and replaced by the view's panel height plus one scaled
		// pixel; the caller's Dimension is changed in place.
		dim.height = trackView.getPanelHeight() + DisplayUtil.scaleInt(1);
		
		super.setSize(dim);
		
		// Because of the precedence, this subtracts the animation panel width minus 13 scaled
		// pixels, so the track view gets 13 more pixels than the leftover space.
		dim.width -= animationPanel.getScaledWidth() - DisplayUtil.scaleInt(13);
		trackView.applySize(dim, newSize);
	}

	/** Sets the track panel location */
	@Override public void setLocation(int x, int y) { super.setLocation(x,y); }

	/** Sets the location of the track panel to its default location, the bottom of
	 * the work area. */
	@Override public void resetLocation() {
		// Without a parent there is no position to reset to, so nothing happens.
		if (getParent() == null)
			return;
		
		Dimension newSize = getParent().getSize();
		setSize(new Dimension(newSize.width - DisplayUtil.scaleInt(4), trackView.getPanelHeight()));
		// Places the panel at the bottom edge of the work area, then recomputes the bounds and
		// slides it to its resting height.
		setLocation(0, newSize.height);
		updateBounds();
		slideAnimator.reslide();
		refreshAnimation();
	}
	/** Sets the location and size of the track panel. */
	@Override public void restoreLocation(Rectangle rect) {
		super.restoreLocation(rect);
		updateBounds();
		slideAnimator.reslide();
		refreshAnimation();
	}
	
	/** Moves the track by a specified vertical shift
	 * @param vertical the vertical (y-axis) offfset */
	void moveBy(int vertical) {
		// Called with the current size, so only the track view's layout is redone, in animated
		// mode, before the move.
		applySize(this.getSize(), true);
		setLocation(getX(), getY() + vertical);
		updateBounds();
	}

	/** Animates the appropriate slide transition to either Hidden or Unhidden state,
	 * depending on what state the visibility property indicates. */
	public void refreshAnimation() {
		if (visibility == Visibility.Hidden)
			slideAnimator.slideOut();
		else
		if (visibility == Visibility.Unhidden)
			slideAnimator.slideIn();
	}

	/** Sets the visibility of the track panel. */
	public void setVisibilityState(Visibility view) {
		// Does nothing if the state is already set; the animator also refuses while it is running
		// or when auto hide is off.
		if (visibility == view) return;
		if (view == Visibility.Unhidden)
			slideAnimator.slideIn();
		else
		if (view == Visibility.Hidden)
			slideAnimator.slideOut();
	}
	
	/** Sets the hidden status of the track panel.  When the panel is hidden,
	 * auto-hiding is enabled. The panel visibility is controlled based on the mouse's
	 * location within or outside of the panel boundaries. */
	public void setHiddenState(boolean hid) {
		if (hidden == hid) return;

		// Turning auto hide off while hidden slides the panel back in first, because the animator
		// only moves while the flag is still set.
		if (!hid && visibility == Visibility.Hidden)
			setVisibilityState(Visibility.Unhidden);
		
		hidden = hid;
	}
	
	/** Establish the blocking state of the panel, which keeps it from auto hiding.
	 */
	protected void setBlocked(boolean block) { blocked = block;	}

	/** Moves the playhead to a page; mode as for WaveformPanel.moveCursor. */
	public void moveCursor(int index, int offset, int mode) { trackView.moveCursor(index, offset, mode); }
	/** Marks from the range's anchor to the page, or only the page when extend is off. */
	public void markTo(int index, boolean extend) {
		if (extend) trackView.setMarkerPositions(markAnchor(), index);
		else trackView.moveBothMarkersTo(index);
		markedPage = index;
		trackView.fireTrackChanged();
	}
	/** Marks from the page to the range's anchor. */
	public void markBackTo(int index) {
		trackView.setMarkerPositions(index, markAnchor());
		markedPage = index;
		trackView.fireTrackChanged();
	}
	/** The end of the range the last marking did not move, so a drag marks from where it began. */
	private int markAnchor() {
		int left = trackView.anchorPosition(Anchor.LEFT_SIDE);
		return left == markedPage ? trackView.anchorPosition(Anchor.RIGHT_SIDE) : left;
	}
	/** Marks the pages from left to right. */
	public void seekTo(int right, int left) {
		trackView.setMarkerPositions(left, right);
		trackView.fireTrackChanged();
	}
	/** Steps the marked range to the next (delta above 0) or previous page tab. */
	public void seekBy(int delta, boolean selectIfEmpty) {
		trackView.moveMarkersByState(delta > 0 ? DirectionIndicator.STATE_RIGHT : DirectionIndicator.STATE_LEFT, selectIfEmpty);
		trackView.fireTrackChanged();
	}
	/** The range's left count: its last page while the direction is forward (the tools' end index). */
	public int getLeftCount() { return trackView.getStartPosition(); }
	/** The range's right count: its first page while the direction is forward (the tools' start index). */
	public int getRightCount() { return trackView.getEndPosition(); }
	/** Redraws the track with the playhead at its marker. */
	public void refreshView() { trackView.refreshTrackView(); trackView.repaint(); }

	public void undoEdit() { trackView.resolveOverlap();	}
	public void redoEdit() { trackView.resetSelection(); }

	/** Updates the range of the track view by specified changes to position or size. */
	public void updateRange(int delta, int pos, int size) { trackView.setSelection(pos, pos + size, delta); }

	/** Zooms into the track view. */
	public void zoomIn() { trackView.pageTabPanel.setZoom(trackView.pageTabPanel.getZoom() + 1); }
	/** Moves the playhead by a number of counts. */
	public void scrollBy(int delta) { trackView.moveCursorTo(trackView.getCursorPosition() + delta); }
	/** Moves the playhead to a count. */
	public void scrollTo(int top) { trackView.moveCursorTo(top); }
	/** Sets the scroll position of the track view. */
	public void setScrollPosition(int val) { trackView.setScrollOffset(val, true); }
	/** Marks the pages from one position to another. */
	public void placeTrack(int from, int to) { selectRange(from, to); }
	
	public void previousPage() { trackView.selectionPanel.stepBackward(); }
	public void nextPage() { trackView.selectionPanel.stepForward(); }
	public void firstPage() { trackView.selectionPanel.shiftBackward(); }
	public void lastPage() { trackView.selectionPanel.shiftForward(); }

	/** Restores the view of the track view. */
	public void resetView() { trackView.resetSelection(); }

	/** Scrolls the contents of the bin to put top item in view; Integer.MIN_VALUE and
	 * Integer.MAX_VALUE scroll to the first and last position. */	
	public void scrollToPosition(int top, boolean animate) {
		// Integer.MIN_VALUE and Integer.MAX_VALUE mean first and last; any other value is a real
		// position.
		if (top == Integer.MIN_VALUE)
			trackView.scrollToStart();
		else
		if (top == Integer.MAX_VALUE)
			trackView.scrollToEnd();
		else if (animate)
			trackView.animateScrollTo(top, true);
		else
			trackView.setScrollOffset(top, true);
	}
	/** Fires the selection of the track view. */
	public void fireSelection() { trackView.fireRangeSelected(); }

	public boolean isFullyVisible() {
		// True when the start and end positions are equal.
		boolean showAll = (trackView.getStartPosition() == trackView.getEndPosition());
		return showAll;
	}
	public MenuItemButton getScrollBar() {
		return trackView.scrollButton;
	}
	public void selectRange(int a, int b) {
		trackView.setMarkerPositions(a, b);
		trackView.fireTrackChanged();
	}
	
	public void adjustZoom(int second, boolean monitor) {
		trackView.pageTabPanel.setZoom(second);
	}
	public void setSpacing(int spacing) {
		trackView.setCountTrackSize(spacing);
	}

	public void showAnimationPanel() {
		animationPanel.stop();
		manualPanel.setVisible(false);
		animationPanel.setVisible(true);
	}
	
	public MenuItemButton getPrimaryTrack() {
		return animationPanel.playButton;		
	}

	public MenuItemButton getSecondaryTrack() {
		return animationPanel.loopButton;
	}
	public MenuItemButton getTertiaryTrack() {
		return animationPanel.allButton;
	}
	public MenuItemButton getQuaternaryTrack() {
		return animationPanel.stepButton;
	}
	public MenuItemButton getQuinaryTrack() {
		return animationPanel.fastButton;
	}
	public MenuItemButton getSenaryTrack() {
		return animationPanel.soundButton;
	}
	public PageTabLockToggle getTrackHeader() {
		return trackView.lockToggle;
	}
	
	public void pauseTrack() {
		animationPanel.playOrPause(); 
	}
	public void stopTrack() {
		animationPanel.stop();
	}
	public void resumeTrack() {
		animationPanel.play();
	}
	
	@Override public void paint(Graphics g) {
		super.paint(g);
		
		g.setFont(DisplayUtil.boldFont(9));
		String[] indexes = trackView.layers.names();
		// Labels sit on row baselines, 2 scaled pixels above each row's bottom, starting from the
		// first row and moving down one row height each time.
		int k = trackView.layerListPanel.getY()+trackView.rowHeight - DisplayUtil.scaleInt(2);
		// Right edge for the right-aligned labels: the first row's width plus the animation
		// panel's width.
		int i = (trackView.layerListPanel.getWidth()  + animationPanel.getWidth());
		
		// draw the row labels right-aligned, skipping the first one
		for (int c=1; c<indexes.length; c++) {
			String name = indexes[c];
			int j = i- g.getFontMetrics().stringWidth(name);
			g.drawString(indexes[c], j, k);
			k += trackView.rowHeight;
		}
	}

	
	/**
	 * Add a track listener to the track view.
	 * @param l the track listener
	 */
	public synchronized void addListener(TrackAdapter l) { trackView.addWaveformListener(l); }
	/**
	 * Remove a track listener from the listener lists.
	 * @param l the track listener
	 */
	public synchronized void removeListener(TrackAdapter l) { trackView.removeWaveformListener(l); }
	/**
	 * Add a selection listener to the animation panel.
	 */
	public synchronized void addListener(SelectionListener l) { animationPanel.addListener(l); }
	/**
	 * Remove a selection listener from the listener lists.
	 */
	public synchronized void removeListener(SelectionListener l) { animationPanel.removeListener(l); }

	
	/**
	 * Attach the track to the sheet view.
	 * 
	 * @param sheet the production sheet whose range selections are followed
	 * @param display the frame selector of the animation panel
	 */
	public void attachPanels(ProductionPanel sheet, RealViewWindow display) {
		sheet.addListener(new TrackSheetListener(this));

		animationPanel.setFrameSelector(display);
	}

	
	void resetTable(ClientEvent e) {
		trackView.layerListPanel.rebuildRows();
	}
	
    void reloadTable(ClientEvent e) {
    	// Loads the rows, then sizes the table, then refreshes it; the bounds are recomputed last
    	// because they depend on the row and page counts.
    	trackView.layers.loadFrom(e.getDetail());
    	// one tab row per layer: the dock is re-laid at its new height when the count changed
    	if (trackView.pageTabPanel.setZoom(trackView.layers.size())) resetLocation();
	    trackView.layerListPanel.rebuildRows();
	    trackView.pageTabPanel.refreshTabs();
	
	    updateBounds();
	    // The panel is slid to its resting height again only when add/delete is on, since that
	    // setting reserves an extra row.
	    if (trackView.isAddDeleteEnabled()) {
	    	slideAnimator.reslide();
	    }
	    trackView.pageTabPanel.updateTabs();
    }
    
	void rebuildTabs(ClientEvent e) {
		// The selection is recorded on every thread, but tabs are rebuilt only on the event
		// dispatch thread.
		currentSelection = e.getTask();
		if (!SwingUtilities.isEventDispatchThread()) return;
		int org = trackView.getScrollOffset();
		
		// Updates stay off while the tabs are cleared and re-added, and the earlier scroll offset
		// is put back afterwards.
		trackView.suppressUpdates = true;
		trackView.clearTracks();

		int count = currentSelection.countTabs();
		trackView.setSelectedIndex(currentSelection.getStartNumber());

		for (int index=0; index<count; index++) {
			SheetEntry entry = currentSelection.getTab(index);
			// Entries with a negative index are skipped.
			if (entry.index >= 0) {
				PageTabButton tab = trackView.addTab(entry.index, entry.getSheetId(), entry.getTabType(), entry.getColor(), entry.getLabel(), entry);
				final String text = entry.getLabel();
				
				// A tooltip is set only when tooltips are on, the tab exists and the label is not
				// blank.
				if (showTooltips && tab != null)
				if (text != null && text.trim().length() > 0)
					tab.setToolTipText(text); }
		}
		 
		trackView.setScrollOffset(org, true);
		trackView.suppressUpdates = false;
	}
	
	void updateVisibility(ClientEvent e) {
		if (!SwingUtilities.isEventDispatchThread()) return;
		
		trackView.setResource(e.getSource().getTimeList());
		trackView.scrollToStart();
		trackView.scrollButton.uncheck();
		// The pager is locked when the check box is selected or the source is read-only; read-only
		// sources also hide the animation panel and the lock toggle.
		trackView.selectionPanel.setLinked(trackView.scrollButton.isSelected() || e.getSource().isReadOnly());
		animationPanel.setVisible(!e.getSource().isReadOnly());
		trackView.lockToggle.setVisible(!e.getSource().isReadOnly());
		slideAnimator.reslide();
		refreshAnimation();
	}
	
	void clampCount(ClientEvent e) {
		int size = e.getPageLimit();
		int count = e.getPageCount();
		// A size of -1 means no limit; otherwise the count is capped, so a count of 12 with a size
		// of 8 gives 8.
		if (size != -1 && count > size) count = size;
		trackView.setSampleCount(count);
	}
	
	void applySettings(SettingsEvent e) {
		// Each display setting falls back to the default shown when it is absent.
		trackView.setTracksPerPage(settings.getDisplayInt("CountTrackInc", 8));
		trackView.setCountTrackSize(settings.getDisplayInt("CountTrackSize", 8));
		trackView.countTrackShiftEnabled = settings.getDisplayBoolean("EnableCountTrackShiftButton", true);
		showTooltips = settings.getDisplayBoolean("ShowTabTitleToolTips", true);
		setHiddenState(settings.getDisplayBoolean("AutoHideLayers", false));
		trackView.validate();
		slideAnimator.reslide();
		refreshAnimation();
	}
	
	/** The count-track resolution (CountTrackInc, CountTrackSize) is set on the settings dialog. */
	final void openResolution() {
		// The dialog's window argument is only read by the install-info tab.
		new app.settings.ui.SettingsDialog((render3d.MainWindow) null, getContext(), getDocument()).showDialog();
	}
}
