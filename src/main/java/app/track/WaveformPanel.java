/*
 * Builds and drives a horizontally scrolling track strip: fixed controls and info panels around a
 * viewport whose inner scrollContent is shifted to a negative x to scroll, holding a selection
 * strip with two anchors and two bridge markers, a page-tab strip and a time ruler with a
 * playhead. Each sample index maps to a pixel x through trackPositions, which refreshLayout
 * rebuilds either at a uniform spacing or from resource values scaled by waveHeight, and then
 * resizes the scrolled children to fit. Anchor roles (left or right side) can swap, so positions
 * are looked up by role through anchorFor rather than by field. Changes reach registered
 * TrackAdapter listeners through the fire methods, each building a TrackEvent and dispatching over
 * a clone of the listener list.
 */
package app.track;

import app.core.DisplayUtil;
import app.core.MainController;
import app.drill.ExportedResource;
import app.drill.PageTabList;
import app.drill.SheetEntry;
import app.drill.TabType;
import app.geom.AudioPlayer;
import app.util.Utils;
import com.borland.jbcl.layout.OverlayLayout2;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import R.MenuItemButton;

// Displays the track/waveform UI, including ruler, page list, and markers.
public class WaveformPanel extends JPanel {
  /**
   * Base sizes before scaling; the constructor scales headerHeight, thumbHeight, rowHeight,
   * leftInset, thumbWidth and tabWidth through DisplayUtil.scaleInt once, so every later read of
   * these six fields sees scaled pixels.
   */
  int headerHeight = 72;
  private int thumbHeight = 13;
  int rowHeight = 20;
  int leftInset = 37;
  private int thumbWidth = 23;
  int tabWidth = 24;
  TrackContainer host;
  MainController config;
  DisplayUtil display;
  /**
   * Created during field initialisation, before the constructor body has built any child
   * component.
   */
  final TrackScrollAnimator scrollAnimator = new TrackScrollAnimator(this);
  int displayMode = TrackEvent.STANDARD_MODE;
  int selectedIndex = 1;
  /**
   * Pixel x of each sample index inside scrollContent, offset by tabWidth; the uniform pass
   * allocates it with sampleCount entries and the data pass writes into that existing array.
   */
  int[] trackPositions;
  /**
   * True at each sample that starts a new group of tracksPerPage samples; only the uniform pass
   * fills it.
   */
  boolean[] trackBreaks;
  /**
   * Offset subtracted from pixels in findTrackIndex and returned by getTrackPosition for indexes
   * past the array.
   */
  int origin = 0;
  int sampleCount = 200;
  /**
   * Unscaled spacing between samples; getTrackSpacing scales it, and it starts from the session
   * value "CountTrackSize" (default 8).
   */
  int trackSize = 8;
  /**
   * Pixels per unit of resource value in waveform mode, and the divisor that turns a drag height
   * into a fraction in setFractionPosition.
   */
  int waveHeight = 50;
  int tracksPerPage = 8;
  long timestamp = 0;
  /**
   * Edge of the visible view at the moment a thumb is pressed: the left edge for the left thumb,
   * the right edge for the right thumb; onDrag adds it to the pointer x.
   */
  int dragStartX;
  /**
   * Marker shown on the pressed thumb, or null when that thumb shows none, in which case onDrag
   * does nothing.
   */
  Anchor dragMarker;
  PageTabButton selectedTrack = null;
  /**
   * While true, moveCursor ignores every request.
   */
  boolean suppressUpdates = false;
  boolean countTrackShiftEnabled = false;
  LayerCollection layers = new LayerCollection();
  ExportedResource resource = null;
  /**
   * Registered TrackAdapter listeners; add and remove are synchronized, and every dispatch loops
   * over a clone.
   */
  private Vector listeners = new Vector();
  MenuItemButton leftScrollButton = new MenuItemButton();
  MenuItemButton rightScrollButton = new MenuItemButton();
  MenuItemButton cursorButton = new MenuItemButton();
  MenuItemButton scrollButton = new MenuItemButton();
  ZoomTool zoomTool;
  PageTabLockToggle lockToggle;
  PlayheadMarker cursor = new PlayheadMarker(this);
  BridgeMarker startBridge;
  BridgeMarker endBridge;
  Anchor rightMarker;
  Anchor leftMarker;
  Anchor rangeMarker;
  ThumbnailPanel leftThumbButton;
  ThumbnailPanel rightThumbButton;
  DirectionIndicator direction;
  /**
   * Null-layout clip window; scrolling moves scrollContent inside it rather than using a scroll
   * pane.
   */
  JPanel viewport = new JPanel();
  JPanel scrollContent = new JPanel();
  SelectionPanel selectionPanel;
  TimeRulerPanel countTrackPanel;
  PageTabPanel pageTabPanel;
  TrackInfoPanel trackInfoPanel;
  InfoPanel positionTrackPanel;
  LayerListPanel layerListPanel;
  JPanel contentPanel = new JPanel();
  JPanel overlayPanel = new JPanel();

  /**
   * Swaps roles while looping: with the LEFT_SIDE anchor at 3 and RIGHT_SIDE at 10, start is 3 and
   * end 10 normally, but start 10 and end 3 when looping.
   */
  public int getStartPosition() {
    return isLooping() ? anchorPosition(Anchor.RIGHT_SIDE) : anchorPosition(Anchor.LEFT_SIDE);
  }

  public int getEndPosition() {
    return isLooping() ? anchorPosition(Anchor.LEFT_SIDE) : anchorPosition(Anchor.RIGHT_SIDE);
  }

  public int getDirectionState() {
    return direction.getState();
  }

  /**
   * Returns 0 when no tab is selected.
   */
  public int getSelectedTrackIndex() {
    return selectedTrack == null ? 0 : selectedTrack.getTrack();
  }

  public int getSampleCount() {
    return sampleCount;
  }

  public int getTrackSpacing() {
    return DisplayUtil.scaleInt(trackSize);
  }

  public int getDisplayMode() {
    return displayMode;
  }

  public int getCursorPosition() {
    return cursor.initButton();
  }

  public boolean isLocked() {
    return config.getDrillController().getTrack().isCompactMode();
  }

  public PageTabList getPageTabList() {
    return host.getCurrentSelection();
  }

  public int getPanelHeight() {
    return computeHeight();
  }

  public int getPageCount() {
    // Reports the tab panel's zoom value, which layoutChildren also uses to show the position
    // panel only above 1.
    return pageTabPanel.getZoom();
  }

  public boolean isAddDeleteEnabled() {
    return layerListPanel.isMode(EditMode.AddDelete);
  }

  public boolean isDragEnabled() {
    // Dragging needs waveform mode and the lock toggle not reporting unlocked.
    return isWaveformMode() && !lockToggle.isUnlocked();
  }

  public boolean isScrollAllowed() {
    return !lockToggle.isUnlocked();
  }

  public boolean isWaveformMode() {
    // The toggle becomes visible only after setAudioPlayer received samples, and a null resource
    // also turns the mode off, so all three conditions must hold.
    return scrollButton.isSelected() && scrollButton.isVisible() && !(resource == null);
  }

  public boolean isLooping() {
    return direction.isOn();
  }

  public WaveformPanel(MainController config, TrackContainer host) {
    try {
      this.host = host;
      this.config = config;
      display = config.getDisplay();
      // Session display settings override the field defaults before any layout is computed.
      trackSize = config.getSessionState().getDisplayInt("CountTrackSize", 8);
      countTrackShiftEnabled = config.getSessionState().getDisplayBoolean("EnableCountTrackShiftButton", true);
      // These fields must be scaled exactly once; scaling again elsewhere would enlarge the layout
      // a second time.
      headerHeight = DisplayUtil.scaleInt(headerHeight);
      tabWidth = DisplayUtil.scaleInt(tabWidth);
      thumbHeight = DisplayUtil.scaleInt(thumbHeight);
      thumbWidth = DisplayUtil.scaleInt(thumbWidth);
      leftInset = DisplayUtil.scaleInt(leftInset);
      rowHeight = DisplayUtil.scaleInt(rowHeight);
      // Created before selectionPanel, which receives them; the constructor's side arguments are
      // only starting roles, since toggleState can later swap them.
      rightMarker = new Anchor(this, Anchor.RIGHT_SIDE);
      leftMarker = new Anchor(this, Anchor.LEFT_SIDE);
      rangeMarker = new Anchor(this, Anchor.SIZE_MODE);
      startBridge = new BridgeMarker(this, true);
      endBridge = new BridgeMarker(this, false);
      // Each bridge holds a reference to the other, so both must exist before either is linked.
      startBridge.setPairedMarker(endBridge);
      endBridge.setPairedMarker(startBridge);
      direction = new DirectionIndicator(this);
      selectionPanel = new SelectionPanel(this, rightMarker, leftMarker, direction, rangeMarker, startBridge, endBridge);
      pageTabPanel = new PageTabPanel(this);
      zoomTool = new ZoomTool(this);
      // Built after zoomTool because the toggle receives it.
      lockToggle = new PageTabLockToggle(this, zoomTool);
      // Each icon picks the dark-theme file when active and is scaled to a scaled 20-pixel height;
      // width -1 keeps the image's aspect ratio.
      Image leftImage = Toolkit.getDefaultToolkit().getImage(config.getProfile().resolveImagePath(DisplayUtil.isDarkTheme() ? "scrollLeft.dark.png" : "scrollLeft.png"));
      leftScrollButton.setIcon(new ImageIcon(leftImage.getScaledInstance(-1, DisplayUtil.scaleInt(20), Image.SCALE_SMOOTH)));
      Image rightImage = Toolkit.getDefaultToolkit().getImage(config.getProfile().resolveImagePath(DisplayUtil.isDarkTheme() ? "scrollRight.dark.png" : "scrollRight.png"));
      rightScrollButton.setIcon(new ImageIcon(rightImage.getScaledInstance(-1, DisplayUtil.scaleInt(20), Image.SCALE_SMOOTH)));
      Image binImage = Toolkit.getDefaultToolkit().getImage(config.getProfile().resolveImagePath(DisplayUtil.isDarkTheme() ? "countTrackPageTabBinLocked.dark.png" : "countTrackPageTabBinLocked.png"));
      cursorButton.setIcon(new ImageIcon(binImage.getScaledInstance(-1, DisplayUtil.scaleInt(20), Image.SCALE_SMOOTH)));
      trackInfoPanel = new TrackInfoPanel(this);
      leftThumbButton = new ThumbnailPanel();
      rightThumbButton = new ThumbnailPanel();
      positionTrackPanel = new InfoPanel(this);
      layerListPanel = new LayerListPanel(this);
      countTrackPanel = new TimeRulerPanel(this);
      viewport.setBackground(DisplayUtil.getBackgroundColorAlt().darker());
      setupComponents();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Wires listeners and nests components; the null layouts mean nothing has a size until
   * layoutChildren sets explicit bounds.
   */
  private void setupComponents() {
    viewport.setLayout(null);
    pageTabPanel.setLayout(null);
    selectionPanel.setLayout(null);
    scrollContent.setLayout(null);
    leftScrollButton.setFocusable(false);
    leftScrollButton.addActionListener(new ScrollStartListener(this));
    rightScrollButton.setFocusable(false);
    rightScrollButton.addActionListener(new ScrollEndListener(this));
    rightThumbButton.setFocusable(false);
    rightThumbButton.addMouseListener(new TrackMousePressAdapter(this));
    rightThumbButton.addMouseMotionListener(new TrackMouseDragAdapter(this));
    lockToggle.setFocusable(false);
    leftThumbButton.setFocusable(false);
    leftThumbButton.addMouseListener(new TrackPressAdapter(this));
    leftThumbButton.addMouseMotionListener(new TrackDragAdapter(this));
    cursorButton.addMouseListener(new TrackCheckBoxAdapter(this));
    scrollButton.addMouseListener(new TrackClickAdapter(this));
    // Hidden until setAudioPlayer receives non-empty samples, which also keeps isWaveformMode
    // false until then.
    scrollButton.setVisible(false);
    viewport.add(scrollContent, null);
    scrollContent.setBackground(DisplayUtil.getBackgroundColorAlt());
    scrollContent.add(selectionPanel, null);
    scrollContent.add(pageTabPanel, null);
    scrollContent.add(countTrackPanel, null);
    scrollButton.setFocusable(false);
    scrollButton.setBorderPainted(false);
    scrollButton.setAllIconsScaled(config.getProfile().resolveImagePath(DisplayUtil.isDarkTheme() ? "waveform.dark.png" : "waveform.png"),
      DisplayUtil.scaleInt(30));
    // The playhead sits in the ruler, inside scrollContent, so it scrolls with the samples.
    countTrackPanel.add(cursor, null);
    contentPanel.setBackground(DisplayUtil.getBackgroundColorAlt());
    contentPanel.setOpaque(true);
    contentPanel.setLayout(null);
    contentPanel.add(leftScrollButton);
    contentPanel.add(viewport);
    contentPanel.add(rightScrollButton);
    contentPanel.add(trackInfoPanel);
    contentPanel.add(leftThumbButton);
    contentPanel.add(rightThumbButton);
    contentPanel.add(zoomTool);
    contentPanel.add(positionTrackPanel);
    contentPanel.add(layerListPanel);
    contentPanel.add(lockToggle);
    // The transparent overlay holds only the waveform toggle so it can float over the content
    // controls.
    overlayPanel.setOpaque(false);
    overlayPanel.setLayout(null);
    overlayPanel.add(scrollButton);
    setBackground(DisplayUtil.getBackgroundColorAlt());
    // OverlayLayout2 stacks both panels over the same area; the overlay is added first, which puts
    // it at child index 0, the top of Swing's stacking order.
    setLayout(new OverlayLayout2());
    add(overlayPanel);
    add(contentPanel);
  }

  /**
   * Sets absolute bounds from the current width. With width 800 at scale 1, the viewport spans 800
   * - 37 - 3*23 - 2 = 692 pixels, and the right-hand controls start at 800 - 2*23 - 2 = 752.
   */
  void layoutChildren() {
    int border = DisplayUtil.scaleInt(1);
    int borderDouble = DisplayUtil.scaleInt(2);
    int h = getPanelHeight();
    int viewportWidth = computeWidth() - leftInset - thumbWidth * 3 - borderDouble;
    int tabW = pageTabPanel.getTabWidth();
    // Provisional width for the scrolled strips; refreshLayout later sets the real width from the
    // sample positions.
    int scaledWidth = DisplayUtil.scaleInt(1000);
    contentPanel.setSize(scaledWidth, h);
    scrollButton.setBounds(computeWidth() - thumbWidth * 4, 0, DisplayUtil.scaleInt(30), DisplayUtil.scaleInt(15));
    trackInfoPanel.setBounds(new Rectangle(0, 0, leftInset, headerHeight));
    positionTrackPanel.setBounds(1, headerHeight, leftInset + thumbWidth, tabW);
    // The position panel is shown only when the tab panel's zoom exceeds 1.
    positionTrackPanel.setVisible(pageTabPanel.getZoom() > 1);
    layerListPanel.setBounds(computeWidth() - thumbWidth * 2 - borderDouble, headerHeight - borderDouble, leftInset + thumbWidth, tabW);
    leftScrollButton.setBounds(leftInset, DisplayUtil.scaleInt(15), thumbWidth, DisplayUtil.scaleInt(36));
    rightScrollButton.setBounds(computeWidth() - thumbWidth * 2 - borderDouble, DisplayUtil.scaleInt(15), thumbWidth, DisplayUtil.scaleInt(36));
    viewport.setBounds(leftInset + thumbWidth, 0, viewportWidth, h);
    scrollContent.setSize(scaledWidth, h);
    countTrackPanel.setBounds(0, DisplayUtil.scaleInt(16), scaledWidth, DisplayUtil.scaleInt(35));
    pageTabPanel.setBounds(0, DisplayUtil.scaleInt(51), scaledWidth, tabW);
    selectionPanel.setBounds(0, 0, scaledWidth, thumbHeight + borderDouble);
    rightMarker.setBounds(border, borderDouble, tabWidth, thumbHeight);
    leftMarker.setBounds(DisplayUtil.scaleInt(30), borderDouble, tabWidth, thumbHeight);
    rangeMarker.setBounds(border, borderDouble, tabWidth, thumbHeight);
    startBridge.setBounds(border, borderDouble, tabWidth, thumbHeight);
    endBridge.setBounds(border, borderDouble, tabWidth, thumbHeight);
    leftThumbButton.setBounds(leftInset, border, tabWidth, thumbHeight);
    rightThumbButton.setBounds(computeWidth() - thumbWidth * 2 - borderDouble, border, tabWidth, thumbHeight);
    zoomTool.setBounds(leftInset, headerHeight - rowHeight - borderDouble, thumbWidth, rowHeight);
    zoomTool.setSize(new Dimension(zoomTool.getWidth(), zoomTool.getHeight()));
    // Icons are rescaled to the height just assigned, so this must follow the setBounds call.
    zoomTool.updateZoomIcons(zoomTool.getHeight());
    lockToggle.setBounds(computeWidth() - thumbWidth * 2 - borderDouble, headerHeight - rowHeight - borderDouble, thumbWidth, rowHeight);
    lockToggle.setSize(new Dimension(lockToggle.getWidth(), lockToggle.getHeight()));
    lockToggle.refreshIcons(lockToggle.getHeight());
    cursorButton.setBounds(new Rectangle(DisplayUtil.scaleInt(32), DisplayUtil.scaleInt(2), DisplayUtil.scaleInt(13), DisplayUtil.scaleInt(11)));
    rightMarker.scaleIcons();
    leftMarker.scaleIcons();
    rangeMarker.scaleIcons();
    startBridge.loadIcons();
    endBridge.loadIcons();
    // Runs after every bound is set, so the tabs are laid out against the final strip size.
    pageTabPanel.updateTabs();
  }

  /**
   * Header plus tab-strip height, minus one row when add/delete mode is off; with header 72, tab
   * width 40 and row 20 that is 112, or 92.
   */
  private int computeHeight() {
    int height = headerHeight + pageTabPanel.getTabWidth();
    if (!isAddDeleteEnabled())
      height -= rowHeight;
    return height;
  }

  private int computeWidth() {
    // Reserves 15 pixels of width when DisplayUtil.isAlwaysOn() holds on a platform other than
    // Mac.
    return DisplayUtil.isAlwaysOn() && !Utils.isMac() ? getSize().width - 15 : getSize().width;
  }

  /**
   * Recomputes positions first because the width comes from them: 200 uniform samples at spacing 8
   * with tabWidth 24 end at 199*8 + 24 = 1616, so the strips become 1616 + 48 = 1664 wide; an
   * empty array gives 5 + 48.
   */
  void refreshLayout() {
    computeTrackPositions();
    int width = trackPositions.length > 0
      ? trackPositions[trackPositions.length - 1] + tabWidth * 2
      : 5 + tabWidth * 2;
    scrollContent.setSize(width, scrollContent.getSize().height);
    selectionPanel.setSize(width, selectionPanel.getSize().height);
    pageTabPanel.setSize(width, pageTabPanel.getSize().height);
    countTrackPanel.setSize(width, countTrackPanel.getSize().height);
    repaint();
  }

  void scrollToStart() {
    // Moves back by 80% of the viewport; at offset 1000 with a 500-pixel viewport the target
    // offset is 600, clamped by the animator.
    scrollAnimator.animateTo(getScrollOffset() - viewport.getWidth() * 80 / 100, true);
  }

  void scrollToEnd() {
    scrollAnimator.animateTo(-scrollContent.getLocation().x + viewport.getWidth() * 80 / 100, true);
  }

  /**
   * Negative indexes map to 0; indexes beyond the array, or before the first layout, fall back to
   * origin.
   */
  int getTrackPosition(int index) {
    if (index < 0)
      return 0;
    if (trackPositions != null && trackPositions.length > index)
      return trackPositions[index];
    return origin;
  }

  /**
   * Snaps a pixel to the first sample whose half-way point to the next sample lies past it. With
   * positions 24, 32, 40, x = 29 fails at index 0 (24 + 4 = 28) and returns 1 (32 + 4 = 36); the
   * last sample has no half gap, and an empty array yields -1.
   */
  int findTrackIndex(int pixel) {
    int x = pixel - origin;
    if (trackPositions != null) {
      int last = trackPositions.length;
      for (int i = -1; ++i < last;) {
        int left = trackPositions[i];
        int right = i + 1 == last ? 0 : (trackPositions[i + 1] - trackPositions[i]) / 2;
        if (left + right > x)
          return i;
      }
      return last - 1;
    }
    return 0;
  }

  /**
   * scrollContent sits at x ≤ 0 when scrolled, so the offset is its negation.
   */
  int getScrollOffset() {
    return -scrollContent.getLocation().x;
  }

  void scrollFromOrigin(int index) {
    // The argument is negated because setScrollOffset takes scrollContent's location, not an
    // offset.
    setScrollOffset(-index, true);
  }

  int getViewRight() {
    return getScrollOffset() + viewport.getSize().width;
  }

  /**
   * With clamping, x is kept between viewport width minus content width and 0: a 500-pixel
   * viewport over a 1664-pixel strip allows -1164 to 0, and a strip narrower than the viewport is
   * pinned to 0; updateMarkers then refreshes the edge thumbs for the new view.
   */
  void setScrollOffset(int x, boolean clamp) {
    if (clamp)
      x = Math.min(Math.max(x, viewport.getWidth() - scrollContent.getWidth()), 0);
    scrollContent.setLocation(x, scrollContent.getY());
    updateMarkers();
  }

  void scrollByDelta(int delta, boolean clamp) {
    // A positive delta moves the content left, scrolling the view toward higher indexes.
    setScrollOffset(scrollContent.getLocation().x - delta, clamp);
  }

  void animateScrollTo(int value, boolean clamp) {
    scrollAnimator.animateTo(value, clamp);
  }

  /**
   * Animates back into range without clamping; the targets are offsets, so 0 is the start and
   * content minus viewport width is the furthest end.
   */
  void clampScroll() {
    if (scrollContent.getX() > 0)
      animateScrollTo(0, false);
    if (scrollContent.getX() < -scrollContent.getWidth() + viewport.getWidth())
      animateScrollTo(scrollContent.getWidth() - viewport.getWidth(), false);
  }

  /**
   * Leaves a margin of 10% of the viewport to the left of the position.
   */
  void ensureLeftVisible(int pos) {
    if (pos < getScrollOffset())
      scrollAnimator.animateTo(pos - viewport.getWidth() * 10 / 100);
  }

  /**
   * In ALTERNATE_MODE the position lands at the left edge; otherwise at 90% across, so with a
   * 500-pixel viewport and pos 2000 the offset becomes 1550 and pos shows 450 pixels in.
   */
  void ensureRightVisible(int pos) {
    if (pos > getViewRight()) {
      if (displayMode == TrackEvent.ALTERNATE_MODE)
        scrollAnimator.animateTo(pos);
      else
        scrollAnimator.animateTo(pos - viewport.getWidth() * 90 / 100);
    }
  }

  void ensureVisible(int pos) {
    // Same rules as ensureLeftVisible and ensureRightVisible combined; a visible position causes
    // no scroll.
    if (pos < getScrollOffset())
      scrollAnimator.animateTo(pos - viewport.getWidth() * 10 / 100);
    else if (pos > getViewRight()) {
      if (displayMode == TrackEvent.ALTERNATE_MODE)
        scrollAnimator.animateTo(pos);
      else
        scrollAnimator.animateTo(pos - viewport.getWidth() * 90 / 100);
    }
  }

  /**
   * Roles move between the two anchors, so the lookup is by current state; leftMarker is returned
   * whenever rightMarker does not hold the requested side.
   */
  Anchor anchorFor(int side) {
    if (side == Anchor.SIZE_MODE)
      return rangeMarker;
    return rightMarker.isState(side) ? rightMarker : leftMarker;
  }

  int anchorPosition(int side) {
    return anchorFor(side).getIndex();
  }

  int getMarkerSpacing() {
    return Math.abs(rightMarker.getIndex() - leftMarker.getIndex());
  }

  public boolean hasRange() {
    return getMarkerSpacing() > 0;
  }

  public boolean isAtOrigin() {
    return rightMarker.getIndex() == 0 && leftMarker.getIndex() == 0;
  }

  /**
   * Width in resource units between the two anchors, or 0 without a resource.
   */
  float getRangeWidth() {
    if ((resource == null))
      return 0;
    int rightPos = rightMarker.getIndex();
    int leftPos = leftMarker.getIndex();
    return (float) Math.abs(resource.valueAt(rightPos) - resource.valueAt(leftPos));
  }

  /**
   * The left-named marker's value is printed first and the right-named marker's second, each as
   * minutes and seconds.
   */
  String formatRange() {
    int rightPos = rightMarker.getIndex();
    int leftPos = leftMarker.getIndex();
    double end = resource.valueAt(rightPos);
    double start = resource.valueAt(leftPos);
    StringBuilder sb = new StringBuilder();
    sb.append(DisplayUtil.formatMinutesSeconds(start));
    sb.append("-");
    sb.append(DisplayUtil.formatMinutesSeconds(end));
    return sb.toString();
  }

  /**
   * A marker more than 15 scaled pixels left of the view is shown on the left thumb, and one more
   * than 10 pixels past the right edge on the right thumb; if both qualify, the second check wins,
   * so rightMarker on the left and leftMarker on the right.
   */
  void updateMarkers() {
    boolean leftOffScreen = false;
    if (leftMarker.getLocation().x + DisplayUtil.scaleInt(15) < getScrollOffset()) {
      leftThumbButton.setItem(leftMarker);
      leftOffScreen = true;
    }
    if (rightMarker.getLocation().x + DisplayUtil.scaleInt(15) < getScrollOffset()) {
      leftThumbButton.setItem(rightMarker);
      leftOffScreen = true;
    }
    if (!leftOffScreen)
      leftThumbButton.setItem(null);
    boolean rightOffScreen = false;
    if (rightMarker.getLocation().x + DisplayUtil.scaleInt(10) > getViewRight()) {
      rightThumbButton.setItem(rightMarker);
      rightOffScreen = true;
    }
    if (leftMarker.getLocation().x + DisplayUtil.scaleInt(10) > getViewRight()) {
      rightThumbButton.setItem(leftMarker);
      rightOffScreen = true;
    }
    if (!rightOffScreen)
      rightThumbButton.setItem(null);
  }

  /**
   * Keeps the LEFT_SIDE role on the lower index: if rightMarker holds LEFT_SIDE at 12 while
   * leftMarker sits at 5, both anchors toggle roles.
   */
  void resolveOverlap() {
    int rightPos = rightMarker.getIndex();
    int leftPos = leftMarker.getIndex();
    if (rightMarker.isState(Anchor.LEFT_SIDE) && rightPos > leftPos
      || leftMarker.isState(Anchor.LEFT_SIDE) && leftPos > rightPos) {
      rightMarker.toggleState();
      leftMarker.toggleState();
    }
  }

  /**
   * When the active anchor crosses the other, both collapse onto the other's index and swap roles:
   * rightMarker active with LEFT_SIDE at 12 and leftMarker at 5 leaves both at 5. Indexes are read
   * once at the start, so the second check uses the values from before the first block.
   */
  void enforceOrder() {
    int rightPos = rightMarker.getIndex();
    int leftPos = leftMarker.getIndex();
    if (rightMarker.isActive() && (rightMarker.isState(Anchor.LEFT_SIDE) && rightPos > leftPos
      || leftMarker.isState(Anchor.LEFT_SIDE) && leftPos > rightPos)) {
      rightMarker.setIndex(leftPos);
      leftMarker.setIndex(leftPos);
      rightMarker.toggleState();
      leftMarker.toggleState();
    }
    if (leftMarker.isActive() && (rightMarker.isState(Anchor.LEFT_SIDE) && rightPos > leftPos
      || leftMarker.isState(Anchor.LEFT_SIDE) && leftPos > rightPos)) {
      rightMarker.setIndex(rightPos);
      leftMarker.setIndex(rightPos);
      rightMarker.toggleState();
      leftMarker.toggleState();
    }
  }

  /**
   * Anchors closer than 50 scaled pixels put the button 24 pixels right of rightMarker when it
   * holds RIGHT_SIDE, else of leftMarker; otherwise it goes 13 pixels right of their midpoint, so
   * anchors at 100 and 300 give 213.
   */
  void positionCursor() {
    if (Math.abs(rightMarker.getLocation().x - leftMarker.getLocation().x) < DisplayUtil.scaleInt(50)) {
      if (rightMarker.isState(Anchor.RIGHT_SIDE))
        cursorButton.setLocation(rightMarker.getLocation().x + DisplayUtil.scaleInt(24), DisplayUtil.scaleInt(2));
      else
        cursorButton.setLocation(leftMarker.getLocation().x + DisplayUtil.scaleInt(24), DisplayUtil.scaleInt(2));
    } else
      cursorButton.setLocation((rightMarker.getLocation().x + leftMarker.getLocation().x) / 2 + DisplayUtil.scaleInt(13), DisplayUtil.scaleInt(2));
  }

  void moveBothMarkersTo(int index) {
    rightMarker.setIndex(index);
    leftMarker.setIndex(index);
    // Scrolls to the collapsed position, so the empty range is on screen.
    ensureVisible(getTrackPosition(index));
  }

  void setMarkerPositions(int leftIndex, int rightIndex) {
    rightMarker.setIndex(rightIndex);
    leftMarker.setIndex(leftIndex);
    // The anchors may hold swapped roles; their slide settles the roles only after the listeners
    // were told, so settle them now and tell the listeners the range again.
    resolveOverlap();
    fireRangeSelected();
    // Scrolls to the left index given, whatever role it ended with.
    ensureVisible(getTrackPosition(leftIndex));
  }

  /**
   * Picks a tab from the RIGHT_SIDE anchor's index by direction, then makes the range span from
   * the tab before it to that tab: the LEFT_SIDE anchor gets the earlier index and the other
   * anchor the found one.
   */
  void moveMarkersByState(int direction, boolean selectIfEmpty) {
    int rightPos = anchorPosition(Anchor.RIGHT_SIDE);
    PageTabButton current = null;
    if (direction == DirectionIndicator.STATE_RIGHT)
      current = pageTabPanel.findNextTabDefault(rightPos, selectIfEmpty);
    if (direction == DirectionIndicator.STATE_LEFT)
      current = pageTabPanel.findPreviousTabDefault(rightPos, selectIfEmpty);
    if (direction == DirectionIndicator.STATE_NEUTRAL)
      current = pageTabPanel.findTabAt(rightPos);
    int currentIndex = 0;
    if (current == null) {
      // Without a found tab the method returns unless direction is -1, which continues with index
      // 0.
      if (direction != -1)
        return;
    } else
      currentIndex = current.getIndex();
    PageTabButton previous = pageTabPanel.findPreviousTabDefault(currentIndex, selectIfEmpty);
    // In compact mode both anchors land on the same tab, leaving an empty range.
    if (config.getDrillController().getTrack().isCompactMode())
      previous = current;
    int prevIndex = 0;
    if (previous != null)
      prevIndex = previous.getIndex();
    if (leftMarker.isState(Anchor.LEFT_SIDE))
      leftMarker.setIndex(prevIndex);
    else
      leftMarker.setIndex(currentIndex);
    if (rightMarker.isState(Anchor.LEFT_SIDE))
      rightMarker.setIndex(prevIndex);
    else
      rightMarker.setIndex(currentIndex);
    // Direction 1 scrolls to rightMarker, any other value to leftMarker.
    if (direction == 1)
      ensureVisible(getTrackPosition(rightMarker.getIndex()));
    else
      ensureVisible(getTrackPosition(leftMarker.getIndex()));
    rangeMarker.updatePosition();
  }

  void toggleDirection() {
    direction.toggle();
  }

  /**
   * No-op for an equal count; the selection is reset before the count changes, and positions are
   * rebuilt afterwards for the new count.
   */
  protected void setSampleCount(int newCount) {
    if (sampleCount == newCount)
      return;
    resetSelection();
    sampleCount = newCount;
    refreshLayout();
  }

  /**
   * newSize is a step, and 0 restores the saved default. Waveform mode changes waveHeight with a
   * floor of 10 scaled pixels, otherwise trackSize with a floor of 2: size 8 with step -10 gives
   * max(-2, 2) = 2.
   */
  protected void adjustCountTrackSize(int newSize) {
    if (isWaveformMode()) {
      if (newSize == 0)
        setWaveHeight(config.getSessionState().getDisplayInt("CountTrackWaveSize", DisplayUtil.scaleInt(30)));
      else
        setWaveHeight(Math.max(waveHeight + newSize, DisplayUtil.scaleInt(10)));
      return;
    }
    if (newSize == 0)
      setCountTrackSize(config.getSessionState().getDisplayInt("CountTrackSize", 8));
    else
      setCountTrackSize(Math.max(trackSize + newSize, 2));
  }

  protected void setCountTrackSize(int newSize) {
    // Compact mode forces a size of 24 whatever was asked.
    if (config.getDrillController().getTrack().isCompactMode())
      newSize = 24;
    if (trackSize == newSize)
      return;
    // Positions are rebuilt before the selection, cursor, tabs and thumbs, which all read them.
    trackSize = newSize;
    refreshLayout();
    selectionPanel.reset();
    positionCursor();
    pageTabPanel.updateTabs();
    updateMarkers();
  }

  protected void setWaveHeight(int newHeight) {
    if (waveHeight == newHeight)
      return;
    waveHeight = newHeight;
    refreshLayout();
    selectionPanel.reset();
    positionCursor();
    pageTabPanel.updateTabs();
    updateMarkers();
  }

  protected void setTracksPerPage(int newLength) {
    if (tracksPerPage == newLength)
      return;
    tracksPerPage = newLength;
    refreshLayout();
  }

  /**
   * Turns a pixel height into a fraction of waveHeight: 25 over 50 is 0.5. Both anchor indexes
   * shift down by one and are floored at 0; nothing is redrawn when the resource reports no
   * change.
   */
  protected void setFractionPosition(int height) {
    int leftPos = Math.max(anchorPosition(Anchor.LEFT_SIDE) - 1, 0);
    int rightPos = Math.max(anchorPosition(Anchor.RIGHT_SIDE) - 1, 0);
    float fraction = (float) height / (float) waveHeight;
    if (!resource.offsetRange(fraction, leftPos, rightPos))
      return;
    refreshLayout();
    pageTabPanel.updateTabs();
    selectionPanel.reset();
    repaint();
  }

  protected void setPositionRange(int offset) {
    // These indexes are not floored, so an anchor at 0 passes -1.
    int leftPos = anchorPosition(Anchor.LEFT_SIDE) - 1;
    int rightPos = anchorPosition(Anchor.RIGHT_SIDE) - 1;
    if (!resource.interpolateRange(offset, leftPos, rightPos))
      return;
    refreshLayout();
    pageTabPanel.updateTabs();
    selectionPanel.reset();
    repaint();
  }

  /**
   * The list starts with 0, so sample i takes the value of entry i - 1: values 0.5 and 1.0 with
   * waveHeight 50 and tabWidth 24 give positions 24, 49, 74. The local origin shadows the field
   * and holds tabWidth.
   */
  private void computeTrackPositionsFromData() {
    Vector positions = new Vector();
    int origin = tabWidth;
    positions.add(0);
    int last = 0;
    for (int i = 0; i < resource.size(); i++) {
      // Math.round returns a long for a double, hence the cast.
      int value = (int) Math.round(resource.valueAt(i) * (double) waveHeight);
      last = value;
      positions.add(value);
    }
    // Pad the remaining samples with the uniform spacing after the data ends.
    for (int i = resource.size(); i < sampleCount; i++) {
      last += getTrackSpacing();
      positions.add(last);
    }
    // Writes at most the array's current length, and leaves trackBreaks as the uniform pass set
    // them.
    for (int i = 0; i < sampleCount; i++)
      if (i < trackPositions.length)
        trackPositions[i] = ((Integer) positions.elementAt(i)) + origin;
  }

  /**
   * With spacing 8 and tabWidth 24 the positions run 24, 32, 40, ...; with tracksPerPage 8 a break
   * falls at index 8, then every 8 samples (16, 24, ...), because the counter restarts at 1 after
   * each break.
   */
  private void computeTrackPositionsUniform() {
    trackPositions = new int[sampleCount];
    trackBreaks = new boolean[sampleCount];
    int lineCount = 0;
    for (int i = 0; i < trackPositions.length; i++) {
      trackPositions[i] = i * getTrackSpacing() + tabWidth;
      if (lineCount++ >= tracksPerPage) {
        trackBreaks[i] = true;
        lineCount = 1;
      } else
        trackBreaks[i] = false;
    }
  }

  private void computeTrackPositions() {
    if (isWaveformMode())
      computeTrackPositionsFromData();
    else
      computeTrackPositionsUniform();
  }

  void setAudioPlayer(AudioPlayer audioPlayer) {
    // Asks the player for 1000 samples; a null player clears the ruler's samples.
    int samples[] = audioPlayer == null ? null : audioPlayer.getSamples(1000);
    countTrackPanel.setSamples(samples);
    boolean enableWaveform = samples != null && samples.length > 0;
    // Hiding the toggle also ends waveform mode, since isWaveformMode needs it visible.
    scrollButton.setVisible(enableWaveform);
    refreshLayout();
    pageTabPanel.updateTabs();
    selectionPanel.reset();
    repaint();
  }

  void setResource(ExportedResource resource) {
    // In waveform mode positions depend on the resource, so layout, tabs and selection are all
    // rebuilt.
    this.resource = resource;
    refreshLayout();
    pageTabPanel.updateTabs();
    selectionPanel.reset();
    repaint();
  }

  /**
   * Both anchors go to -1 and then to 0; the view animates to the start without clamping, and
   * positions are rebuilt.
   */
  void resetMarkers() {
    rightMarker.setIndex(-1);
    leftMarker.setIndex(-1);
    int right = 0;
    int left = 0;
    rightMarker.setIndex(right);
    leftMarker.setIndex(left);
    animateScrollTo(0, false);
    refreshLayout();
  }

  void scrollToEndOfTrack() {
    // Both anchors collapse onto the last sample.
    rightMarker.setIndex(sampleCount - 1);
    leftMarker.setIndex(sampleCount - 1);
    // Scrolls so the last sample's position sits near the right edge of the viewport.
    animateScrollTo(getTrackPosition(getSampleCount() - 1) - viewport.getWidth() + 50, true);
  }

  /**
   * Notifies listeners before clearing selectedTrack, so the event's layer is still the previous
   * tab's track.
   */
  void resetSelection() {
    resetMarkers();
    direction.setState(DirectionIndicator.STATE_RIGHT);
    fireRangeSelected();
    selectedTrack = null;
  }

  public void setSelection(int first, int second, int state) {
    direction.setState(state);
    // A positive state gives first to the RIGHT_SIDE anchor and second to LEFT_SIDE; zero or
    // negative does the reverse.
    if (state > 0) {
      anchorFor(Anchor.RIGHT_SIDE).setIndex(first);
      anchorFor(Anchor.LEFT_SIDE).setIndex(second);
    } else {
      anchorFor(Anchor.LEFT_SIDE).setIndex(first);
      anchorFor(Anchor.RIGHT_SIDE).setIndex(second);
    }
  }

  // Index of the active bridge marker while looping, otherwise -1.
  public int getSelectedIndexOrMinusOne() {
    if (!isLooping())
      return -1;
    if (startBridge.isActiveBridge())
      return startBridge.getPage();
    if (endBridge.isActiveBridge())
      return endBridge.getPage();
    return -1;
  }

  void clickTab(int index, int offset) {
    PageTabButton button = pageTabPanel.findTabAtPosition(index, offset);
    // An index with no tab at that offset does nothing and does not scroll.
    if (button == null)
      return;
    button.doClick();
    ensureVisible(getTrackPosition(index));
  }

  void highlightTab(int index, boolean highlighted) {
    PageTabButton button = pageTabPanel.findTabAt(index);
    if (button == null)
      return;
    button.setHighlighted(highlighted);
    ensureVisible(getTrackPosition(index));
  }

  void moveLeftMarkerToTab(int index) {
    PageTabButton button = pageTabPanel.findTabAt(index);
    if (button == null)
      return;
    anchorFor(Anchor.LEFT_SIDE).setIndex(button.getIndex());
    ensureVisible(getTrackPosition(index));
  }

  int getCursorTabIndex() {
    // Looks up the tab one index before the cursor, returning 0 when there is none.
    return pageTabPanel.findTabAt(cursor.initButton() - 1) == null ? 0 : pageTabPanel.findTabAt(cursor.initButton() - 1).getIndex();
  }

  void setSelectedIndex(int selectedIndex) {
    this.selectedIndex = selectedIndex;
  }

  PageTabButton addTab(int start, int end, TabType type, Color color, String name, SheetEntry entry) {
    return pageTabPanel.addTab(start, end, type, color, name, entry);
  }

  void clearTracks() {
    pageTabPanel.clearTabs();
  }

  public void setDisplayMode(int mode) {
    // The cursor snaps before listeners are told, so the event carries the snapped cursor index.
    if (displayMode == mode)
      return;
    displayMode = mode;
    if (cursor != null)
      cursor.snapToMarker();
    trackInfoPanel.setMode(mode);
    fireDisplayModeChanged();
  }

  public void refreshTrackView() {
    cursor.snapToMarker();
  }

  public void moveCursorTo(int index) {
    moveCursor(index, 0, 1);
  }

  public void moveCursor(int index, int offset, int mode) {
    if (suppressUpdates)
      return;
    // Indexes outside 0 to sampleCount - 1 are ignored; a valid move scrolls the cursor into view.
    if (index >= 0 && index < sampleCount) {
      cursor.setPosition(index, offset, mode);
      if (!suppressUpdates)
        ensureVisible(getTrackPosition(cursor.initButton()));
    }
  }

  public void collapseHeight() {
    // Only the host is resized; this panel's own height always comes from getPanelHeight.
    host.applySize(new Dimension(host.getWidth(), 0), true);
  }

  public void clearMarkers() {
    rightMarker.updatePosition();
    leftMarker.updatePosition();
  }

  void fireTrackChanged() {
    TrackEvent event = new TrackEvent(this);
    // Height carries the number of tabs between end and start.
    event.setCounts(getStartPosition(), getEndPosition(), getDirectionState());
    event.setHeight(pageTabPanel.countTabsBetween(getEndPosition(), getStartPosition()));
    event.setIndex(getSelectedIndexOrMinusOne());
    // Dispatching over a clone lets a listener register or unregister during the loop without
    // disturbing the iteration.
    Vector<TrackAdapter> listenerCopy = (Vector<TrackAdapter>) listeners.clone();
    for (TrackAdapter listener : listenerCopy)
      listener.onTrackChanged(event);
  }

  void fireRangeSelected() {
    TrackEvent event = new TrackEvent(this);
    event.setCounts(getStartPosition(), getEndPosition(), getDirectionState());
    event.setHeight(pageTabPanel.countTabsBetween(getEndPosition(), getStartPosition()));
    event.setIndex(getSelectedIndexOrMinusOne());
    // Same payload as fireTrackChanged plus the selected tab's track, 0 when none.
    event.setLayer(getSelectedTrackIndex());
    Vector<TrackAdapter> listenerCopy = (Vector<TrackAdapter>) listeners.clone();
    for (TrackAdapter listener : listenerCopy)
      listener.onRangeSelected(event);
  }

  void fireDirectionChanged() {
    TrackEvent event = new TrackEvent(this);
    event.setCounts(getStartPosition(), getEndPosition(), getDirectionState());
    Vector<TrackAdapter> listenerCopy = (Vector<TrackAdapter>) listeners.clone();
    for (TrackAdapter listener : listenerCopy)
      listener.onDirectionChanged(event);
  }

  void fireTrackCountChanged() {
    TrackEvent event = new TrackEvent(this);
    // Carries the current unscaled track size and goes to onDisable.
    event.resetLeftCount(trackSize);
    Vector<TrackAdapter> listenerCopy = (Vector<TrackAdapter>) listeners.clone();
    for (TrackAdapter listener : listenerCopy)
      listener.onDisable(event);
  }

  void fireDisplayModeChanged() {
    TrackEvent event = new TrackEvent(this);
    event.setDisplayMode(displayMode);
    if (cursor != null)
      event.setLeftCount(cursor.initButton());
    Vector<TrackAdapter> listenerCopy = (Vector<TrackAdapter>) listeners.clone();
    for (TrackAdapter listener : listenerCopy)
      listener.onDisplayModeChanged(event);
  }

  /** The layers (names and order) changed: listeners get them through onLayersChanged. */
  void fireLayersChanged() {
    TrackEvent event = new TrackEvent(this);
    event.userData = layers;
    Vector<TrackAdapter> listenerCopy = (Vector<TrackAdapter>) listeners.clone();
    for (TrackAdapter listener : listenerCopy)
      listener.onLayersChanged(event);
  }

  void fireSelectionChanged() {
    TrackEvent event = new TrackEvent(this);
    event.userData = layers;
    Vector<TrackAdapter> listenerCopy = (Vector<TrackAdapter>) listeners.clone();
    for (TrackAdapter listener : listenerCopy)
      listener.onLayersChanged(event);
  }

  void firePlayheadMoved(int left, int right) {
    TrackEvent event = new TrackEvent(this);
    // Carries the cursor index, the two offsets given and the selected tab's track.
    event.setLeftCount(cursor.initButton());
    event.setOffsets(left, right);
    event.setLayer(getSelectedTrackIndex());
    Vector<TrackAdapter> listenerCopy = (Vector<TrackAdapter>) listeners.clone();
    for (TrackAdapter listener : listenerCopy)
      listener.onPlayheadMoved(event);
  }

  void fireReset(TrackEvent event) {
    Vector<TrackAdapter> listenerCopy = (Vector<TrackAdapter>) listeners.clone();
    for (TrackAdapter listener : listenerCopy)
      listener.onReset(event);
  }

  void fireTabMoved(TrackEvent event) {
    Vector<TrackAdapter> listenerCopy = (Vector<TrackAdapter>) listeners.clone();
    for (TrackAdapter listener : listenerCopy)
      listener.onTabMoved(event);
  }

  void fireResize(TrackEvent event) {
    Vector<TrackAdapter> listenerCopy = (Vector<TrackAdapter>) listeners.clone();
    for (TrackAdapter listener : listenerCopy)
      listener.onLayersChanged(event);
  }

  void fireHide(TrackEvent event) {
    Vector<TrackAdapter> listenerCopy = (Vector<TrackAdapter>) listeners.clone();
    for (TrackAdapter listener : listenerCopy)
      listener.onHide(event);
  }

  void selectTrack(PageTabButton button) {
    // Stored before notifying, so listeners calling getSelectedTrackIndex see the new tab.
    selectedTrack = button;
    TrackEvent event = new TrackEvent(this);
    event.userData = button;
    Vector<TrackAdapter> listenerCopy = (Vector<TrackAdapter>) listeners.clone();
    for (TrackAdapter listener : listenerCopy)
      listener.onTabSelected(event);
  }

  void fireMove(PageTabButton button) {
    selectedTrack = button;
    TrackEvent event = new TrackEvent(this);
    // The left count is the tab's saved index and the right count its current index.
    event.setLeftAndRightCount(button.getSavedIndex(), button.getIndex());
    event.setLayer(button.getTrack());
    event.setTab(button.getTabType());
    Vector<TrackAdapter> listenerCopy = (Vector<TrackAdapter>) listeners.clone();
    for (TrackAdapter listener : listenerCopy)
      listener.onTabRemoved(event);
  }

  /**
   * The tab described by the event (index, page) was taken out: listeners remove that page tab.
   */
  void fireTabRemoved(TrackEvent event) {
    Vector<TrackAdapter> listenerCopy = (Vector<TrackAdapter>) listeners.clone();
    for (TrackAdapter listener : listenerCopy)
      listener.onTabRemoved(event);
  }

  /**
   * The tab described by the event (index, page) got a new type, colour or name.
   */
  void fireTabEdited(TrackEvent event) {
    Vector<TrackAdapter> listenerCopy = (Vector<TrackAdapter>) listeners.clone();
    for (TrackAdapter listener : listenerCopy)
      listener.onTabEdited(event);
  }

  /**
   * A tab was added on the track: listeners add the page tab at its index and page.
   */
  void fireTabAdded(PageTabButton tab) {
    TrackEvent event = new TrackEvent(this);
    // Both counts are the tab's index.
    event.setLeftAndRightCount(tab.getIndex(), tab.getIndex());
    event.setLayer(tab.getTrack());
    event.setTab(tab.getTabType());
    Vector<TrackAdapter> listenerCopy = (Vector<TrackAdapter>) listeners.clone();
    for (TrackAdapter listener : listenerCopy)
      listener.onTabAdded(event);
  }

  void setLayers(LayerCollection src) {
    // Element i of src goes into slot i + 1, leaving slot 0 unchanged.
    for (int i = 0; i < src.size(); i++)
      layers.setElementAt((LayerItem) src.elementAt(i), i + 1);
    pageTabPanel.updateTabs();
    positionTrackPanel.repaint();
    fireLayersChanged();
  }

  public void fireTabRange(TrackEvent event, int start, int end, Color color) {
    // Walks tabs backwards from the one found for start, firing one reset per tab while its index
    // is above end; if that lookup yields 30 and earlier tabs sit at 20 and 10, end 10 fires 30
    // and 20. The same event object is reused and overwritten on each step.
    PageTabButton button = pageTabPanel.findPreviousTabDefault(start, true);
    int index = button == null ? end : button.getIndex();
    while (index > end) {
      event.rightCount = index;
      event.setColor(color);
      event.setTab(pageTabPanel.findTabAt(index).getTabType());
      event.setLabel(pageTabPanel.findTabAt(index).getPageName());
      fireReset(event);
      if (pageTabPanel.findPreviousTabDefault(index, true) == null)
        break;
      index = pageTabPanel.findPreviousTabDefault(index, true).getIndex();
    }
    refreshLayout();
  }

  void onScrollEnd(ActionEvent e) {
    // The scroll is followed by the order check and a thumb refresh for the new view.
    scrollToEnd();
    enforceOrder();
    updateMarkers();
  }

  void onScrollStart(ActionEvent e) {
    scrollToStart();
    enforceOrder();
    updateMarkers();
  }

  void onWaveformToggle(MouseEvent event) {
    // Waveform mode is re-read after the toggle; positions change with the mode, so layout is
    // rebuilt before the selection and tabs.
    scrollButton.toggleChecked();
    if (isWaveformMode())
      selectionPanel.setBorder(BorderFactory.createLineBorder(Color.white));
    else
      selectionPanel.setBorder(null);
    countTrackPanel.setWaveformEnabled(isWaveformMode());
    refreshLayout();
    selectionPanel.updateVisibility();
    selectionPanel.reset();
    pageTabPanel.updateTabs();
  }

  void onDrag(MouseEvent event) {
    if (dragMarker != null) {
      // Maps the pointer into the marker's coordinates: offset 600, marker x 100 and pointer x 5
      // give 5 - 100 + 600 = 505; the event has click count 0 and is not a popup trigger.
      MouseEvent mouse = new MouseEvent(dragMarker, event.getID(), event.getWhen(),
        event.getModifiers(),
        event.getX() - dragMarker.getX() + dragStartX,
        event.getY(), 0, false);
      selectionPanel.dragItem(mouse, dragMarker, false);
      enforceOrder();
      updateMarkers();
    }
  }

  void onPressStart(MouseEvent event) {
    dragStartX = getScrollOffset();
    dragMarker = leftThumbButton.getItem();
  }

  void onPressEnd(MouseEvent event) {
    dragStartX = getViewRight();
    dragMarker = rightThumbButton.getItem();
  }

  @Override
  public void setSize(Dimension d) {
    // Height is always replaced by getPanelHeight, so callers control only the width, and the
    // passed Dimension is changed.
    applySize(d, false);
  }

  public void applySize(Dimension d, boolean isResize) {
    d.height = getPanelHeight();
    // The new width must be set before layoutChildren reads it, and refreshLayout then restores
    // the real strip width.
    super.setSize(d);
    layoutChildren();
    refreshLayout();
    if (isResize)
      return;
  }

  @Override
  public void setBounds(Rectangle rect) {
    // Like setSize this replaces the height in the caller's Rectangle, but it does not rebuild
    // sample positions.
    rect.height = getPanelHeight();
    super.setBounds(rect);
    layoutChildren();
  }

  void setHostHeight(int val) {
    host.applySize(new Dimension(host.getWidth(), val), true);
    // The anchors are repositioned after the host's new size is applied.
    clearMarkers();
  }

  /**
   * Synchronized against removal; dispatch loops use a clone, so changes during a dispatch take
   * effect on the next one.
   */
  public synchronized void addWaveformListener(TrackAdapter listener) {
    listeners.addElement(listener);
  }

  public synchronized void removeWaveformListener(TrackAdapter listener) {
    listeners.removeElement(listener);
  }
}
