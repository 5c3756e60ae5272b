package app.grid;

import analysis.grid.GridRenderer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.BasicStroke;
import java.awt.Toolkit;

import javax.swing.JPanel;

/**
 * The drawing area of the grid designer: the grid of the designer's plot model (drawn by a
 * GridRenderer), an optional floor-cover image, and the four border handles (left, top, right,
 * bottom) whose values, in plot units, are the field's borders.
 */
class GridCanvas extends JPanel {
  private final GridDesignerDialog owner;
  private final GridRenderer renderer;
  /**
   * Passed to the renderer each time a cover image is loaded.
   */
  private final MediaTracker tracker = new MediaTracker(this);
  private Color tickColor = Color.gray;
  private float strokeWidth = 1.0f;
  private boolean hasCover = false;

  /** Area of the drawn grid image inside the canvas; labels are placed against it. */
  final Rectangle imageOffset = new Rectangle();

  final GridHandle leftMarker;
  final GridHandle topMarker;
  final GridHandle rightMarker;
  final GridHandle bottomMarker;

  GridCanvas(GridDesignerDialog owner) {
    this.owner = owner;
    this.renderer = new GridRenderer(owner.gridModel);
    // With no layout manager, the handles stay where updatePosition puts them instead of being
    // moved on revalidate.
    setLayout(null);
    setOpaque(true);
    // paintComponent reads only x from the left and right handles and only y from the top and
    // bottom ones.
    leftMarker = createHandle(0);
    rightMarker = createHandle(0);
    topMarker = createHandle(1);
    bottomMarker = createHandle(1);
  }

  private GridHandle createHandle(int mode) {
    GridHandle handle = new GridHandle(owner);
    handle.setMode(mode);
    add(handle);
    return handle;
  }

  /** Sets the four borders (plot units), as read from a BORD line. */
  void setMargins(float left, float top, float right, float bottom) {
    leftMarker.setValue(left);
    rightMarker.setValue(right);
    topMarker.setValue(top);
    bottomMarker.setValue(bottom);
  }

  /** Field width between the left and right borders, in plot units. */
  float getWidthInches() {
    // Math.abs keeps the width positive whichever border has the larger value, e.g. left 10, right
    // 2 gives 8.
    return Math.abs(rightMarker.getValue() - leftMarker.getValue());
  }

  /** Field height between the top and bottom borders, in plot units. */
  float getHeightInches() {
    return Math.abs(bottomMarker.getValue() - topMarker.getValue());
  }

  /** Moves the border handles to their values on the current grid. */
  void updateLayout() {
    leftMarker.updatePosition();
    rightMarker.updatePosition();
    topMarker.updatePosition();
    bottomMarker.updatePosition();
  }

  /** Same as updateLayout; the handles follow their values after a model change. */
  void refreshFields() {
    updateLayout();
  }

  /** Recomputes the grid image area and the cover placement for the current size. */
  void rebuildGrid() {
    // The grid area is always the whole canvas, with its origin at 0,0.
    imageOffset.setBounds(0, 0, getWidth(), getHeight());
    // The cover is re-placed only while one is loaded.
    if (hasCover) {
      renderer.placeImage(0, 0, getWidth(), getHeight());
    }
    updateLayout();
  }

  /** Redraws the grid after a label or handle moved. */
  void refreshImage() {
    rebuildGrid();
    repaint();
  }

  void setMode(int mode) {
    renderer.setMode(mode, true);
    repaint();
  }

  int getMode() {
    return renderer.getMode();
  }

  void setLineThickness(int thickness) {
    renderer.setLineThickness(thickness);
    repaint();
  }

  void setStrokeWidth(float width) {
    strokeWidth = width;
    // No repaint here; the new width shows at the next paint.
    renderer.setStrokeWidth(width);
  }

  void setLineColor(Color color) {
    renderer.setLineColor(color, true);
    repaint();
  }

  /** Colour of the border frame drawn between the handles. */
  void setTickColor(Color color) {
    tickColor = color;
    repaint();
  }

  /** Loads a floor-cover image; false when it cannot be read. */
  boolean loadCoverImage(String path) {
    Image image = Toolkit.getDefaultToolkit().createImage(path);
    // At least 1x1, because the canvas is 0 wide and high before it is first laid out.
    hasCover = renderer.setImage(image, tracker, 0, 0, Math.max(getWidth(), 1), Math.max(getHeight(), 1));
    return hasCover;
  }

  void clearCoverImage() {
    renderer.clearImages();
    // Cleared so that rebuildGrid stops placing a cover.
    hasCover = false;
  }

  void refreshCover() {
    rebuildGrid();
    repaint();
  }

  void clearImages() {
    renderer.clearImages();
  }

  /** Frees the cover image. */
  void release() {
    clearCoverImage();
  }

  @Override
  public void paintComponent(Graphics g) {
    super.paintComponent(g);
    // The grid is painted first, so the border frame lies on top of it.
    renderer.paint(g);
    Graphics2D g2 = (Graphics2D) g;
    g2.setStroke(new BasicStroke(strokeWidth));
    g2.setColor(tickColor);
    int x1 = leftMarker.getLocation().x;
    int x2 = rightMarker.getLocation().x;
    int y1 = topMarker.getLocation().y;
    int y2 = bottomMarker.getLocation().y;
    // min and abs let the frame be drawn even when handles have crossed; drawRect draws nothing
    // for a negative width.
    g2.drawRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
  }
}
