/*
 * Draws one page tab at an index and track on a waveform panel's tab row and lets the user select,
 * drag, edit or remove it. The constructor attaches a press listener and a drag listener, which
 * call back into handlePress, openOptions, handleRelease and handleDrag. A press records the
 * pointer and the tab centre and, in some branches, the starting index and track in
 * savedIndex/savedTrack. Drags turn pointer distance into a new index and row and fire reset
 * events. Release compares the result with the saved position and fires one move edit inside an
 * edit-session snapshot.
 */
package app.track;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.MouseInfo;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

import R.MenuItemButton;
import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.drill.SheetEntry;
import app.drill.TabType;
import app.util.Utils;
import status.EditSession;

/**
 * A clickable page-tab button rendered on the WaveformPanel's tab row. 
 * Stores its index and track, can be dragged to move, and opens an options dialog on right-click or double-click
 * for tab type, color and title.
 */
public class PageTabButton extends MenuItemButton {
	/**
	 * baseWidth stays unscaled; setText always derives tabWidth from it, so scaling is never
	 * applied twice.
	 */
	private int baseWidth = 24;
	private int tabWidth = baseWidth;
	private int index = 0;
	/**
	 * savedIndex and savedTrack hold the position recorded at press time and stay -1 until a press
	 * records them; release and drag measure moves from them, and release sets them back to -1.
	 */
	private int savedIndex = -1;
	private int savedTrack = -1;
	private TabType tabType = TabType.StandardTab;
	private Color tabColor = null;
	private int track = 0;
	private String pageName;
	private WaveformPanel trackPanel;
	private int dragCenterX;
	private int dragCenterY;
	private int pressX;
	private int pressY;
	private Border defaultBorder;
	private SheetEntry pageInfo;
	private ImageIcon waypointIcon;

	public int getIndex() {
		return index;
	}

	public String getPageName() {
		return pageName;
	}

	public boolean isSubTab() {
		return tabType == TabType.SubTab;
	}

	public boolean isWaypoint() {
		return tabType == TabType.Waypoint;
	}

	public TabType getTabType() {
		return tabType;
	}

	public Color getTabColor() {
		return tabColor;
	}

	public int getTrack() {
		// A tab without page info gives its own track; one with page info gives the section its
		// entry belongs to.
		return pageInfo == null ? track : pageInfo.getSheetId();
	}

	public boolean matchesTrack(int trackIndex) {
		return trackIndex == getTrack();
	}

	public PageTabButton(WaveformPanel trackPanel, int index, int track, TabType type, Color color, String pageName,
			SheetEntry pageInfo) {
		this.trackPanel = trackPanel;
		this.pageName = pageName;
		this.track = track;
		this.pageInfo = pageInfo;
		// The order matters: configure captures defaultBorder before applyColor replaces the
		// border, and placeAt runs last so setLocation centres with the width setText chose. Since
		// tabType starts as StandardTab, passing StandardTab leaves setTabType without effect.
		try {
			configure();
			applyColor(color);
			setTabType(type);
			if (pageInfo != null) {
				setText(pageInfo.getLastLabel());
			}
			placeAt(index, track);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void configure() {
		// tabWidth is scaled here once; a later setText overwrites it with a width scaled from
		// baseWidth.
		tabWidth = DisplayUtil.scaleInt(tabWidth);
		setOpaque(true);
		setMargin(new Insets(0, 0, 0, 0));
		setSize(tabWidth, trackPanel.rowHeight);
		setFont(DisplayUtil.plainFont(9));
		setVerticalAlignment(SwingConstants.BOTTOM);
		addMouseListener(new PageTabPressListener(this));
		addMouseMotionListener(new PageTabDragListener(this));
		// The border saved here comes back whenever the colour is null.
		defaultBorder = getBorder();
	}

	/** Opens the options dialog on a double-click. Ignores other click counts and non-left buttons. */
	void openOptions(MouseEvent e) {
		boolean invalid = e.getClickCount() != 2 | e.getButton() != MouseEvent.BUTTON1;
		if (invalid) {
			return;
		}
		EditSession session = trackPanel.config.getEditSession();
		session.takeSnapshot(this, LocalizedStrings.getString("track.PageTabOptions.24"));
		// The host is blocked only while the dialog is constructed; its results are read
		// afterwards.
		trackPanel.host.setBlocked(true);
		PageTabOptionsDialog dialog = new PageTabOptionsDialog(trackPanel.config, getIndex(), tabType, tabColor,
				pageName, pageInfo);
		trackPanel.host.setBlocked(false);
		// An unsaved dialog returns before the snapshot taken above is committed.
		if (!dialog.isSaved()) {
			return;
		}
		session.commitPendingSnapshot(true);
		applyColor(dialog.getSelectedColor());
		// Left and right are both the current index and both layers are the current track, so the
		// event describes an in-place change, e.g. index 7 gives (7, 7).
		TrackEvent event = new TrackEvent(this);
		event.setTab(dialog.getTabType());
		event.setLeftAndRightCount(getIndex(), getIndex());
		event.setColor(dialog.getSelectedColor());
		event.setLabel(dialog.getTitle());
		event.setPreviousLayer(getTrack());
		event.setLayer(getTrack());
		
		// Removal gets its own snapshot; otherwise an edit is fired, and the override option also
		// recolours the range from this index to the panel's end position.
		if (dialog.isDismissed()) {
			trackPanel.config.getEditSession().takeSnapshot(trackPanel, LocalizedStrings.getString("track.PageTabButton.1") + getIndex());
			trackPanel.fireTabRemoved(event);
			trackPanel.config.getEditSession().commitPendingSnapshot(true);
		} else {
			trackPanel.fireTabEdited(event);
			if (dialog.isOverrideSelected()) {
				trackPanel.fireTabRange(event, getIndex(), trackPanel.getEndPosition(), dialog.getSelectedColor());
			}
		}
	}

	/** Handles mouse press. A right-click opens the options dialog; then the drag start is recorded and the selection is updated or a move is started. */
	void handlePress(MouseEvent e) {
        // A right-press runs the same dialog flow as openOptions but without blocking the host; an
        // unsaved dialog returns and skips all press handling below.
        if (e.getButton() == MouseEvent.BUTTON3) { 
        	EditSession session = trackPanel.config.getEditSession();
    		session.takeSnapshot(this, LocalizedStrings.getString("track.PageTabOptions.24"));
    		PageTabOptionsDialog dialog = new PageTabOptionsDialog(trackPanel.config, getIndex(), tabType, tabColor, pageName, pageInfo);
    		if (!dialog.isSaved()) {
    			return;
    		}
    		session.commitPendingSnapshot(true);
    		applyColor(dialog.getSelectedColor());
    		TrackEvent event = new TrackEvent(this);
    		event.setTab(dialog.getTabType());
    		event.setLeftAndRightCount(getIndex(), getIndex());
    		event.setColor(dialog.getSelectedColor());
    		event.setLabel(dialog.getTitle());
    		event.setPreviousLayer(getTrack());
    		event.setLayer(getTrack());
    		
    		if (dialog.isDismissed()) {
    			trackPanel.config.getEditSession().takeSnapshot(trackPanel, LocalizedStrings.getString("track.PageTabButton.1") + getIndex());
    			trackPanel.fireTabRemoved(event);
    			trackPanel.config.getEditSession().commitPendingSnapshot(true);
    		} else {
    			trackPanel.fireTabEdited(event);
    			if (dialog.isOverrideSelected()) {
    				trackPanel.fireTabRange(event, getIndex(), trackPanel.getEndPosition(), dialog.getSelectedColor());
    			}
    		}
        }
		// pressX includes the scroll offset, and handleDrag adds the current offset, so scrolling
		// during a drag counts as movement: pointer 10 px right plus 30 px more scroll gives
		// deltaX 40.
		pressX = (int) (MouseInfo.getPointerInfo().getLocation().x) + trackPanel.getScrollOffset();
		pressY = (int) (MouseInfo.getPointerInfo().getLocation().y);
        dragCenterX = getX() + (getWidth() / 2);
        dragCenterY = getY() + (getHeight() / 2);
        if (trackPanel.config.getClock().isEnabled("PageTabOptions")) {
			trackPanel.config.getClock().showHelper("PageTabOptions");
		}
		// Without scrolling allowed, or with dragging enabled, the press selects the tab and moves
		// the selection anchors; otherwise it only prepares a move.
		boolean canScrub = trackPanel.isScrollAllowed() && !trackPanel.isDragEnabled();
		if (!canScrub) {
			PageTabButton tab = (PageTabButton) e.getComponent();
			trackPanel.selectTrack(tab);
			trackPanel.repaint();
			trackPanel.anchorFor(Anchor.RIGHT_SIDE).setIndex(tab.getIndex());
			if (!trackPanel.cursorButton.isSelected()) {
				// Alt+Ctrl re-places the tab at its current index and track and moves the cursor
				// there, as one undoable step.
				if (e.isAltDown() && e.isControlDown()) {
					trackPanel.config.getEditSession()
							.takeSnapshot(trackPanel, LocalizedStrings.getString("track.PageTabButton.1") + getIndex());
					placeAt(getIndex(), getTrack());
					trackPanel.moveCursorTo(getIndex());
					trackPanel.config.getEditSession().commitPendingSnapshot(true);
				} else if (!e.isAltDown() && !trackPanel.isDragEnabled()) {
					if (!trackPanel.countTrackShiftEnabled) {
						PageTabButton located = trackPanel.pageTabPanel.findPreviousTab(tab.getIndex(), !e.isControlDown(), tab.getTrack());
						if (located == null) {
							trackPanel.anchorFor(Anchor.LEFT_SIDE).setIndex(0);
						} else {
							trackPanel.anchorFor(Anchor.LEFT_SIDE).setIndex(located.getIndex());
						}
					} else if (!e.isShiftDown()) {
						PageTabButton located = trackPanel.pageTabPanel.findPreviousTab(tab.getIndex(), !e.isControlDown(), tab.getTrack());
						if (located == null) {
							trackPanel.anchorFor(Anchor.LEFT_SIDE).setIndex(0);
						} else {
							trackPanel.anchorFor(Anchor.LEFT_SIDE).setIndex(located.getIndex());
						}
					}
				} else {
					// Alt, or dragging enabled, puts both anchors on this tab's index.
					trackPanel.anchorFor(Anchor.LEFT_SIDE).setIndex(tab.getIndex());
				}
				// Only with dragging enabled is the start position saved for handleRelease to
				// compare.
				if (trackPanel.isDragEnabled()) {
					savedIndex = index;
					savedTrack = track;
					trackPanel.moveCursorTo(getIndex());
				}
			} else {
				// The left anchor moves one marker spacing back only if that stays at or above 0:
				// index 3 with spacing 4 gives -1, so it is left unchanged.
				if (tab.getIndex() - trackPanel.getMarkerSpacing() >= 0) {
					trackPanel.anchorFor(Anchor.LEFT_SIDE).setIndex(tab.getIndex() - trackPanel.getMarkerSpacing());
				}
			}
			trackPanel.updateMarkers();
		} else {
			if (e.isAltDown()) {
				trackPanel.config.getEditSession()
						.takeSnapshot(trackPanel, LocalizedStrings.getString("track.PageTabButton.1") + getIndex());
				placeAt(getIndex(), getTrack());
				trackPanel.moveCursorTo(getIndex());
				trackPanel.config.getEditSession().commitPendingSnapshot(true);
			} else {
				// Recording the start lets a later drag and release measure the move from here.
				savedIndex = index;
				savedTrack = track;
				trackPanel.moveCursorTo(getIndex());
			}
		}
	}

	/** Handles mouse release: clears the selected state and commits a move edit if the index or track changed. */
	void handleRelease(MouseEvent e) {
		setSelected(false);
		// With scrolling disallowed and neither Alt nor Ctrl held, the saved position is discarded
		// and overlaps are resolved without any move edit.
		boolean idle = !trackPanel.isScrollAllowed() && !e.isAltDown() && !e.isControlDown();
		if (idle) {
			savedIndex = -1;
			savedTrack = -1;
			trackPanel.resolveOverlap();
			return;
		}
		// An edit is pushed only if a press recorded a position and it differs from the current
		// one. A savedIndex of -1 (no press recorded) never counts as a change.
		if (savedIndex != -1 && (savedIndex != getIndex() || savedTrack != track)) {
			trackPanel.config.getEditSession().takeSnapshot(trackPanel, LocalizedStrings.getString("track.PageTabButton.2") + savedIndex + " " + LocalizedStrings.getString("track.PageTabButton.3") + getIndex());
			TrackEvent event = new TrackEvent(this);
			// For a tab pressed at 4 and released at 9, the event spans 4 to 9 and its layers go
			// from savedTrack to the current track.
			event.setLeftAndRightCount(savedIndex, getIndex());
			event.setLayers(savedTrack, track);
			trackPanel.fireTabMoved(event);
			trackPanel.config.getEditSession().commitPendingSnapshot(true);
		}
		savedIndex = -1;
		savedTrack = -1;
	}

	/** Handles drag motion: turns the drag distance into a new index and row and emits a move event from the saved position. */
	void handleDrag(MouseEvent e) {
		// While scrolling is disallowed, drags are ignored, so the tab stays put.
		if (!trackPanel.isScrollAllowed()) {
			return;
		}
		int deltaX = (int) (MouseInfo.getPointerInfo().getLocation().x) - pressX + trackPanel.getScrollOffset();
		int deltaY = (int) (MouseInfo.getPointerInfo().getLocation().y) - pressY;
		// newX is the tab centre at press time shifted by the drag: centre 100 and deltaX 40 give
		// 140.
		int newX = dragCenterX + deltaX;
		int newIndex = index;
		// The index changes only while newX lies strictly inside the visible span; outside it the
		// index is kept while the row still follows the pointer.
		if (newX > trackPanel.getScrollOffset() && newX < trackPanel.getViewRight()) {
			newIndex = trackPanel.findTrackIndex(newX);
			trackPanel.moveCursorTo(newIndex);
		}
		int newY = dragCenterY + deltaY;
		// The vertical position picks the layer number under newY, and placeAt then hides the tab
		// if that number has no row.
		placeAt(newIndex, trackPanel.layers.numberAt(newY));
		trackPanel.pageTabPanel.repaint();
		TrackEvent event = new TrackEvent(this);
		// If no press recorded a position, the event starts from -1.
		event.setLeftAndRightCount(getSavedIndex(), getIndex());
		event.setLayers(savedTrack, track);
		trackPanel.fireReset(event);
	}

	private void applyColor(Color color) {
		// The colours are compared by reference, so passing the same object skips the border and
		// background update.
		if (tabColor == color) {
			return;
		}
		tabColor = color;
		setBackground(color);
		setOpaque(true);
		setBorder(color == null ? defaultBorder : BorderFactory.createBevelBorder(BevelBorder.RAISED, color, color));
	}

	/** Highlights the tab with a red frame; off, the tab colour's border comes back. */
	void setHighlighted(boolean highlighted) {
		setBorder(highlighted ? BorderFactory.createLineBorder(Color.red, 2)
				: tabColor == null ? defaultBorder : BorderFactory.createBevelBorder(BevelBorder.RAISED, tabColor, tabColor));
	}

	public void setTabType(TabType type) {
		if (tabType == type) {
			return;
		}
		tabType = type;
		// A waypoint draws neither border nor background and drops its label; leaving Waypoint
		// does not bring the label back until setText runs again, e.g. through refreshText.
		if (type == TabType.Waypoint) {
			setBorderPainted(false);
			setOpaque(false);
			setText("");
		} else {
			setBorderPainted(true);
			setOpaque(true);
		}
		updateIcon();
	}

	/** Positions the button at the given index and track; visible only if it has page info and the track maps to a row. */
	void placeAt(int index, int track) {
		this.index = index;
		this.track = track;
		// With row 2, rowHeight 20 and scale 1, y is 2 * 20 + 4 = 44; row 0 and hidden tabs sit at
		// the scaled 1.
		int row = pageInfo == null ? -1 : trackPanel.layers.indexOfNumber(track);
		setVisible(row >= 0);
		int y = row <= 0 ? DisplayUtil.scaleInt(1) : row * trackPanel.rowHeight + DisplayUtil.scaleInt(4);
		setLocation(trackPanel.getTrackPosition(index), y);
	}

	/** Centers the button horizontally under the requested x; tabWidth shifts as the label grows. */
	@Override
	public void setLocation(int newX, int newY) {
		// Every call, including Swing's own, is shifted left by half the current width and right
		// by the panel origin: x 200, width 24, origin 10 gives 198. A width change after
		// placement is not re-centred until placeAt runs again.
		super.setLocation(newX - (tabWidth / 2) + trackPanel.origin, newY);
	}

	protected int getSavedIndex() {
		return savedIndex;
	}

	/** Updates the label and widens the button for longer labels. Waypoint tabs show no text. */
	@Override
	public void setText(String value) {
		// Width grows in steps with label length, e.g. "Intro" (5 characters) passes the > 4 test
		// and gets baseWidth + 10 = 34 before scaling; lengths 6 and 7 share + 12.
		if (tabType == TabType.Waypoint) {
			value = "";
		}
		super.setText(value);
		if (value.length() > 10) {
			tabWidth = DisplayUtil.scaleInt(baseWidth + 20);
			setSize(tabWidth, trackPanel.rowHeight);
			setFont(DisplayUtil.boldFont(8));
		} else if (value.length() > 9) {
			tabWidth = DisplayUtil.scaleInt(baseWidth + 18);
			setSize(tabWidth, trackPanel.rowHeight);
			setFont(DisplayUtil.boldFont(8));
		} else if (value.length() > 8) {
			tabWidth = DisplayUtil.scaleInt(baseWidth + 16);
			setSize(tabWidth, trackPanel.rowHeight);
			setFont(DisplayUtil.boldFont(8));
		} else if (value.length() > 7) {
			tabWidth = DisplayUtil.scaleInt(baseWidth + 14);
			setSize(tabWidth, trackPanel.rowHeight);
			setFont(DisplayUtil.boldFont(8));
		} else if (value.length() > 5) {
			tabWidth = DisplayUtil.scaleInt(baseWidth + 12);
			setSize(tabWidth, trackPanel.rowHeight);
			setFont(DisplayUtil.boldFont(8));
		} else if (value.length() > 4) {
			tabWidth = DisplayUtil.scaleInt(baseWidth + 10);
			setSize(tabWidth, trackPanel.rowHeight);
			setFont(DisplayUtil.boldFont(8));
		} else if (value.length() > 3) {
			tabWidth = DisplayUtil.scaleInt(baseWidth + 8);
			setSize(tabWidth, trackPanel.rowHeight);
			setFont(DisplayUtil.boldFont(8));
		} else if (value.length() > 2) {
			tabWidth = DisplayUtil.scaleInt(baseWidth + 4);
			setSize(tabWidth, trackPanel.rowHeight);
			setFont(DisplayUtil.boldFont(8));
		} else if (value.length() > 1) {
			tabWidth = DisplayUtil.scaleInt(baseWidth + 2);
			setSize(tabWidth, trackPanel.rowHeight);
			setFont(DisplayUtil.boldFont(8));
		} else {
			// Labels of one character or none keep the base width and a 9-point bold font, except
			// 8-point on Mac.
			tabWidth = DisplayUtil.scaleInt(baseWidth);
			setSize(tabWidth, trackPanel.rowHeight);
			if (Utils.isMac()) {
				setFont(DisplayUtil.boldFont(8));
			} else {
				setFont(DisplayUtil.boldFont(9));
			}
		}
	}

	public void refreshText() {
		// Needs page info; it reloads the entry's last label, which also resizes the tab.
		setText(pageInfo.getLastLabel());
	}

	public void updateIcon() {
		// The icon is 85% of the button's current height, e.g. 17 for a height of 20, so it
		// reflects the height at the time of the call.
		waypointIcon = tabType != TabType.Waypoint ? null
				: DisplayUtil.loadImageIcon(DisplayUtil.isDarkTheme() ? "waypoint.dark.png" : "waypoint.png", -1, Math.round(0.85F * getHeight()));
	}

	@Override
	public void paint(Graphics g) {
		super.paint(g);
		// The icon is centred horizontally at the top; setTabType reloads it when the type becomes
		// Waypoint, so it is set whenever this branch runs.
		if (tabType == TabType.Waypoint) {
			waypointIcon.paintIcon(this, g, getWidth() / 2 - waypointIcon.getIconWidth() / 2, 0);
		}
	}
}
