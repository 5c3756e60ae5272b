/*
 * Swing panel built from a title bar header and an optional content panel in a BorderLayout. The
 * header sits above or to the left of the content according to its orientation. Most header
 * setters forward straight to the TitleBarPanel, and an extra panel can be slotted into the
 * header's east side. When created with a location key and a controller, the panel can save its
 * position in the session state and forget it from the preferences. It restores that position only
 * if the saved spot, at the panel's current size, fits inside a given rectangle.
 */
package R;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import app.core.DisplayUtil;
import app.core.MainController;
import app.util.Utils;

  /**
 * A DockPanel combines a TitleBarPanel and a JPanel.
 */
public class DockPanel extends JPanel {

  public static boolean defaultRaised = true;

  public static boolean defaultFlat = false;

  private MainController context;

  private boolean raised = true;

  private TitleBarPanel header;

  private String locationKey = null;

  private JPanel centerPanel = null;

  private JPanel eastPanel = null;

  private final BorderLayout mainLayout = new BorderLayout();

    /**
     * Builds a header without a controller and no border; any construction failure is printed and
     * swallowed.
     */
    public DockPanel() {
    try {
      header = new TitleBarPanel();
      buildUi();
      this.setRaised(false);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

    /**
     * The header gets the controller, the border follows isRaised, and the background comes from
     * DisplayUtil.
     */
    public DockPanel(boolean isRaised, MainController context) {
    try {
      this.context = context;
      header = new TitleBarPanel(context);
      buildUi();
      this.setRaised(isRaised);
      setBackground(DisplayUtil.getBackgroundColor());
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

    public DockPanel(String locationKey, boolean isRaised, MainController context) {
    // locationKey is set only after the delegated constructor returns, so nothing that runs during
    // construction sees it.
    this(isRaised, context);
    this.locationKey = locationKey;
  }

    private void buildUi() {
    this.setDoubleBuffered(false);
    this.setLayout(mainLayout);
    // Side 1 moves the header to NORTH; the add that follows re-adds the same header to NORTH.
    setSide(1);
    setHeaderPinned(false);
    this.add(header, BorderLayout.NORTH);
    // Mouse events on the header and its close action are handed to adapters that hold this panel.
    header.addMouseListener(new DoubleClickAdapter(this));
    header.addCloseListener(new DelegatingActionListener(this));
  }

    public void setRaised(boolean isRaised) {
    this.raised = isRaised;
    // Raised uses a bevel border; otherwise an empty border leaves no visible edge.
    if (isRaised) {
      setBorder(BorderFactory.createRaisedBevelBorder());
    }
    else {
      setBorder(BorderFactory.createEmptyBorder());
    }
  }

    /**
     * The pinned flag maps directly to the visibility of the header's close control, so pinned
     * means the close control shows.
     */
    public void setHeaderPinned(boolean isPinned) {
    this.header.setCloseVisible(isPinned);
  }

    public void setHeaderTitle(String title) {
    header.setTitle(title);
  }

    public String getHeaderTitle() {
    return header.getTitle();
  }

    public Color getHeaderColor() {
    return header.getTitleColor();
  }

    public void setHeaderColor(Color titleColor) {
    header.setTitleColor(titleColor);
  }

    public void setSide(int side) {
    // The orientation is read back from the header after it is set, so the header's stored value,
    // not the argument, picks the region.
    header.setOrientation(side);
    remove(header);
    // orientation 1 places the header above the content, anything else to its left
    if (header.getOrientation() == 1) {
      this.add(header, BorderLayout.NORTH);
    }
    else {
      this.add(header, BorderLayout.WEST);
    }
  }

    public int getSide() {
    return header.getOrientation();
  }

    public void setHeaderSize(int headerSize) {
    header.setTitleSize(headerSize);
  }

    public int getHeaderSize() {
    return header.getTitleSize();
  }

    public void setHeaderTooltip(String tooltip) {
      if (!Utils.isMac()) {
        header.setToolTipText(tooltip);
      }
    }

    public void setHeaderVisible(boolean isVisible) {
    header.setVisible(isVisible);
  }

  @Override
  public void setSize(int width, int height) {
    // Revalidates after a programmatic resize so the children are laid out for the new size.
    super.setSize(width, height);
    this.revalidate();
  }

    public void setExpanded(boolean isExpandable, Container target) {
    // Enables dragging on the header and gives it a target container; isExpanded and
    // getOwnerContainer read that target back.
    header.setDragEnabled(isExpandable);
    header.setTarget(target);
  }

    public void setDraggable(boolean isDraggable) {
    header.setKeepOnScreen(isDraggable);
  }

    public void setExpandedWithoutOwner(boolean isExpandable) {
    setExpanded(isExpandable, null);
  }

    public boolean isExpanded() {
    return header.hasTarget();
  }

    public Container getOwnerContainer() {
    return header.getTarget();
  }

    public void setEastPanel(JPanel panel) {
      // The previous east panel is removed from the header before the new one takes
      // BorderLayout.EAST; passing null just clears it.
      if (eastPanel != null) {
        header.remove(eastPanel);
      }
      eastPanel = panel;
      if (eastPanel != null) {
        header.add(eastPanel, BorderLayout.EAST);
      }
    }

    /**
     * Fallback for every failed restore; it is empty here, so the panel stays where it is.
     */
    public void resetLocation() {
  }

    public void forgetLocation() {
    context.getSessionState().getPrefs().removeKey("Panels", locationKey);
  }

    public void saveLocation() {
      // Without a key, nothing is saved.
      if (locationKey != null) {
        context.getSessionState().setPanelLocation(locationKey, getLocation());
      }
    }

    /**
     * Restores only when a key exists, a bounding rectangle is given, a saved point is found, and
     * the panel at that point with its current size lies fully inside rect. For rect
     * (0,0,800,600), a 200x150 panel saved at (700,500) would reach (900,650), so resetLocation
     * runs instead.
     */
    public void restoreLocation(Rectangle rect) {
    if (locationKey == null) {
      return;
    }
    if (rect == null) {
      resetLocation();
      return;
    }
    Point p = context.getSessionState().findPanelLocation(locationKey);
    if (p == null) {
      resetLocation();
      return;
    }
    if (rect.contains(new Rectangle(p.x, p.y, getWidth(), getHeight()))) {
      setLocation(p);
    }
    else {
      resetLocation();
    }
  }

    /**
     * Treats the panel's bounds as relative to rect's origin, then tests containment by checking
     * that the union equals rect. For rect (100,100,400,300) and bounds (350,250,100,100), the
     * shifted box spans (450,350) to (550,450) and sticks out, so the result is true only when
     * allowIntesection is set and the boxes overlap, as they do here.
     */
    public boolean fitsWithin(Rectangle rect, boolean allowIntesection) {
    Rectangle rectangle = getBounds();
    rectangle.translate(rect.x, rect.y);
    Rectangle union = rect.union(rectangle);
    if (union.equals(rect)) {
      return true;
    }
    if (allowIntesection && rect.intersects(rectangle)) {
      return true;
    }
    return false;
  }

    public JPanel getCenterPanel() {
    return centerPanel;
  }

    public String getLocationKey() {
    return locationKey;
  }

    public void setCenterPanel(JPanel controlPanel) {
      // Replaces the current content in CENTER; passing null only removes it.
      if (centerPanel != null) {
        remove(centerPanel);
      }
	centerPanel = controlPanel;
      if (centerPanel != null) {
        add(centerPanel, BorderLayout.CENTER);
      }
    }

    public boolean hasCenterPanel() {
    return centerPanel != null;
  }

    public MainController getContext() {
    return context;
  }

  /**
   * Empty hooks that subclasses can override.
   */
  public void onShow() {
  }

  public void onHide() {
  }
}
