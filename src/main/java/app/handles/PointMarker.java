/*
 * Draws a point marker that cannot be dragged, with its look chosen by style bits. setStyle stores
 * the bits and resizes the bounds at once. drawSelection then fills or outlines ovals inside those
 * bounds, adds thick cross hairs, and sets the stroke back to one pixel afterwards.
 */
package app.handles;

import model2.DocumentController;

import app.geom.Vector2;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;

/** Used to mark points on a surface */
public class PointMarker extends BaseHandle {

    // style bits: 1 = solid, 2 = cross hairs, 4 = outline, 8 = circles
    private int style = 1;
    private Color color = Color.red;

    public PointMarker(DocumentController docController, Vector2 origin) {
        // Grabbed state 8 is the default that the plain and styled constructors use.
        super(8, docController, origin);
        // point markers can be grabbed but not dragged
        setDragAllowed(false);
    }

    public PointMarker(int grabbedState, DocumentController docController, Vector2 origin) {
        super(grabbedState, docController, origin);
        // point markers can be grabbed but not dragged
        setDragAllowed(false);
    }

    public PointMarker(DocumentController docController, Vector2 origin, int style, Color color) {
        // Goes through the grabbed-state constructor; setStyle then recomputes the bounds for the
        // given style.
        this(8, docController, origin);
        this.color = color;
        setStyle(style);
    }

    @Override
    public void updateBounds() {
        Point pt = getCenter();
        int rad = Math.max(14, settings.getSampleSpacing());
        Rectangle rect;
        // Bits are checked in the order 8, then 4, then neither, so a combined style such as 1|8
        // gets the largest box. With spacing 20, circles give x = pt.x - 22 and width 44, outline
        // gives pt.x - 16 and width 32, and otherwise pt.x - 12 and width 25, an odd width centred
        // on the point.
        if ((style & 8) > 0) {
            rect = new Rectangle(pt.x - rad - 2, pt.y - rad - 2, (rad + 2) * 2, (rad + 2) * 2);
        } else if ((style & 4) > 0) {
            rect = new Rectangle(pt.x - rad + 4, pt.y - rad + 4, (rad - 4) * 2, (rad - 4) * 2);
        } else {
            rect = new Rectangle(pt.x - rad + 8, pt.y - rad + 8, (rad - 8) * 2 + 1, (rad - 8) * 2 + 1);
        }
        setBounds(rect);
    }

    public void setStyle(int newStyle) {
        style = newStyle;
        updateBounds();
    }

    public void setColor(Color newColor) {
        color = newColor;
    }

    @Override
    public void drawSelection(Graphics g) {
        if (!isActive())
            return;

        Rectangle rect = getBounds();
        g.setColor(color);

        Graphics2D g2 = (Graphics2D)g;
        g2.setStroke(new BasicStroke(2));

        // draw the ovals
        if ((style & 1) > 0) {
            g.fillOval(rect.x, rect.y, rect.width, rect.height);
        }
        if ((style & 8) > 0) {
            // Three concentric rings, inset by 0, 4 and 8 pixels on each side.
            g.drawOval(rect.x + 8, rect.y + 8, rect.width - 16, rect.height - 16);
            g.drawOval(rect.x + 4, rect.y + 4, rect.width - 8, rect.height - 8);
            g.drawOval(rect.x, rect.y, rect.width, rect.height);
        }
        if ((style & 4) > 0) {
            g.drawOval(rect.x, rect.y, rect.width, rect.height);
        }
        // draw the cross hairs
        if ((style & 2) > 0) {
            Point pt = getCenter();
            // Three parallel one-pixel lines per axis make each cross-hair bar three pixels thick
            // and eleven long.
            g.drawLine(pt.x - 5, pt.y - 1, pt.x + 5, pt.y - 1);
            g.drawLine(pt.x - 5, pt.y, pt.x + 5, pt.y);
            g.drawLine(pt.x - 5, pt.y + 1, pt.x + 5, pt.y + 1);
            g.drawLine(pt.x - 1, pt.y - 5, pt.x - 1, pt.y + 5);
            g.drawLine(pt.x, pt.y - 5, pt.x, pt.y + 5);
            g.drawLine(pt.x + 1, pt.y - 5, pt.x + 1, pt.y + 5);
        }

        // restore line thickness
        g2.setStroke(new BasicStroke(1));
    }

}
