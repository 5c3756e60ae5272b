/*
 * Holds one end of a link: model coordinates inherited from Vector2, a pixel location and an 8x8
 * hit box centred on it. attachAt sets all three from a point and its pixel position, and
 * attachToNode and attachByAngle compute a point and pass it to attachAt. attachTo and
 * attachToAnchor also call the diagram's fireRulerChanged; attachAt, attachToNode and
 * attachByAngle do not.
 */
package R;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import analysis.grid.PlotModel;
import app.geom.Vector2;
import model2.DocumentController;

public class LinkEndpoint extends Vector2 {
	DocumentController diagram;
  /**
   * Kept at 8x8 with its corner 4 pixels up and left of location, so it stays centred on the
   * endpoint.
   */
  Rectangle hitBox = new Rectangle(0,0,0,0);
  public Point location = new Point(0,0);
  public int index = 0;
  private boolean connected = false;


    public LinkEndpoint(DocumentController diagram) {
      this.diagram = diagram;
    }

    public LinkEndpoint(DocumentController diagram, Vector2 loc, Point mapLoc) {
        this(diagram);
        this.attachTo(loc, mapLoc, false);
    }

    public LinkEndpoint(DocumentController diagram, Vector2 loc, Point mapLoc,
                        boolean cached) {
        this(diagram);
        this.attachTo(loc, mapLoc, cached);
    }

    public void drawLinkTo(Graphics g, LinkEndpoint endpoint) {
      if (endpoint!=null)
        g.drawLine(endpoint.location.x, endpoint.location.y, this.location.x, this.location.y);
    }

    public void attachTo(Vector2 pt, Point mapLoc, boolean dontFire) {
            attachAt(pt, mapLoc);
            // dontFire lets callers that move several endpoints skip the change notification for
            // this move.
            if (!dontFire)
            	this.diagram.fireRulerChanged();
    }

    public void attachAt(Vector2 pt, Point mapLoc) {
    	this.copyFrom(pt);
      this.location = mapLoc;
      hitBox = new Rectangle(this.location.x - 4, this.location.y - 4, 8, 8);
    }

    /**
     * This recomputes the pixel location and moves the hit box to stay centred on it.
     */
    public void attachToAnchor(PlotModel map) {
      this.location = map.toPixelCoords(this);
      hitBox = new Rectangle(this.location.x - 4, this.location.y - 4, 8, 8);
      this.diagram.fireRulerChanged();
    }

    public void attachToNode(Vector2 src, PlotModel map) {
      // The target is the point returned by addTo(src); its pixel position comes from the given
      // PlotModel.
      Vector2 pt = this.addTo(src);
      attachAt(pt, map.toPixelCoords(pt));
    }

    // Rotates this point around src by the given angle and attaches there.
    public void attachByAngle(Vector2 src, double angle) {
      double r = src.distanceTo(this);
      double a = src.angleTo(this);
      // The point keeps its distance r from src and moves to the angle a - angle. Example: r=10,
      // a=π/2, angle=π/2 gives x=10 and y=0, so the point is src plus (10, 0). The pixel position
      // comes from the diagram's viewport, not from a passed-in map.
      double x = Math.cos(a - angle) * r;
      double y = Math.sin(a - angle) * r;
      Vector2 pt = new Vector2(src.x + new Double(x).floatValue(),
                               src.y + new Double(y).floatValue());

      attachAt(pt,
               diagram.getViewport().toPixelCoords(pt));
    }

    public boolean isConnected() {
        return this.connected;
    }

}
