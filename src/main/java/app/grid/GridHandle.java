/*
 * Draws a small labelled box on the designer canvas that shows one grid value and sits on one
 * axis. Its location is set and reported by its centre, not its top-left corner. dragTo reads the
 * point saved by startDrag, and endDrag restores the canvas mode and tick colour that startDrag
 * saved, so the three must run in that order. Setting a value moves the handle using the owner's
 * grid model scale and origin, and it refreshes the owner's size labels.
 */
package app.grid;

import analysis.grid.GridRenderer;
import app.core.DisplayUtil;
import com.borland.jbcl.control.ShapeControl;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;

class GridHandle extends ShapeControl {
  public GridHandle() {
    try {
      build();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }
  public GridHandle(GridDesignerDialog owner) {
    try {
      this.owner = owner;
      // The scale must be read before build, which sizes the font and box from it.
      scale = DisplayUtil.getUiScale();
      build();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }
  private void build() {
    this.setType(1);
    this.setFont(new Font("Dialog", Font.PLAIN, Math.round(10.0f*scale)));
    // At a scale of 1.5 the box is 90 by 21 pixels.
    width = Math.round(60.0f * scale);
    height = Math.round(14.0f * scale);
    this.setSize(width, height);
    this.setFill(true);
    this.setDrawEdge(true);
    this.setVisible(true);
    this.addMouseListener(new GridHandleMouseAdapter(this));
    this.addMouseMotionListener(new GridHandleMotionAdapter(this));
  }
  private static Color DEFAULT_COLOR = new Color(200, 255, 255);
  private int width = 60;
  private int height = 14;
  private float value = 0.0f;
  // 0 places the handle along x, any other value along y
  private int mode = 0;
  private Point dragStart;
  private int savedX;
  private Color savedColor;
  private GridDesignerDialog owner;
  private float scale = 1.0f;

  final void startDrag(MouseEvent e) {
    dragStart = e.getPoint();
    // Saved so endDrag can restore both once the drag ends.
    savedX = owner.canvas.getMode();
    savedColor = owner.colorPanel.getTickColor();
    owner.colorPanel.setTickColor(DEFAULT_COLOR);
    owner.canvas.setLineThickness(GridRenderer.RECTILINEAR);
  }
  final void dragTo(MouseEvent e) {
    float old = value;
    // Adds the mouse offset since the drag start to the handle's centre, then measures from the
    // grid origin.
    int x = this.getLocation().x + e.getX() - dragStart.x - owner.gridModel.getOriginX();
    int y = this.getLocation().y + e.getY() - dragStart.y - owner.gridModel.getOriginY();
    // Snaps to whole grid units; with x at 125 and an x unit of 25, cx is 5.
    int cx = Math.round(x / owner.gridModel.getXUnit());
    int cy = Math.round(y / owner.gridModel.getYUnit());

    // Units times den over num gives the value; with cx 5, den 1 and num 2 this is 2.5. Only the
    // coordinate for the current mode is kept.
    setValueForMode(
            (((float) cx)*(owner.gridModel.getXGridDen())/owner.gridModel.getXGridNum()),
            (((float) cy)*(owner.gridModel.getYGridDen())/owner.gridModel.getYGridNum()));

    // Check for switched markers
    boolean swapped = owner.canvas.rightMarker.getLocation().x < owner.canvas.leftMarker.getLocation().x;
    swapped |= owner.canvas.topMarker.getLocation().y > owner.canvas.bottomMarker.getLocation().y;

    // If the markers have crossed, the old value is restored and the grid is not rebuilt.
    if (swapped) {
      setValueForMode(old, old);
    }
    else {
      owner.canvas.rebuildGrid();
    }
    // The dialog is marked dirty even when the move was undone.
    owner.setDirty();
  }
  final void endDrag(MouseEvent e) {
    owner.canvas.setLineThickness(savedX);
    owner.colorPanel.setTickColor(savedColor);
  }
  final void highlight(MouseEvent e) {
    setEdgeColor(Color.red);
  }
  final void unhighlight(MouseEvent e) {
    setEdgeColor(Color.black);
  }
  public void paint(Graphics g) {
    super.paint(g);
    g.setColor(getEdgeColor());
    // The value is drawn 4 pixels in from the left and 4 up from the bottom, followed by the
    // owner's label text.
    g.drawString(Float.toString(value) + owner.getLabelText(), 4, height - 4);
  }
  public void setLocation(int x, int y) {
    // Subtracts half the size so that x,y is the centre; getLocation adds the same half back.
    super.setLocation(x - width/2, y - height/2);
  }
  public Point getLocation() {
    Point p = super.getLocation();
    p.x += width/2;
    p.y += height/2;
    return p;
  }

  public void setMode(int mode) { this.mode = mode; }

  public void setValue(float value) {
    this.value = value;
    // This runs on every set, including each drag step.
    updatePosition();
    owner.updateSizeLabels();
  }

  public void setValueForMode(float vx, float vy) {
    if (mode == 0) setValue(vx);
    else setValue(vy);
  }

  public float getValue() { return value; }

  public void updatePosition() {
      if (mode == 0) {
        // An x handle sits midway between the top and bottom markers. With value 2.5, scale 40 and
        // origin 10, its x pixel is 110.
        int y = (owner.canvas.topMarker.getLocation().y + owner.canvas.bottomMarker.getLocation().y) / 2;
        setLocation(
                Math.round(value * owner.gridModel.getScaleX()) + owner.gridModel.getOriginX(), y);
      }
      else {
        // A y handle mirrors this, centred between the left and right markers.
        int x = (owner.canvas.leftMarker.getLocation().x + owner.canvas.rightMarker.getLocation().x) / 2;
        setLocation(
                x, Math.round(value * owner.gridModel.getScaleY()) + owner.gridModel.getOriginY());
      }
  }
}
