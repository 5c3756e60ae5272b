/*
 * Draws a draggable red point handle that also keeps a line back to the spot where it was created.
 * Its bounds come from the style bits and the sample spacing, and drawSelection paints inside
 * those bounds, so the style must be set before the bounds are computed.
 */
package app.handles;

import model2.DocumentController;

import app.geom.Vector2;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

public class AnchorLine extends BaseHandle {
    // style bits: 1 = solid, 2 = cross hairs, 4 = outline, 8 = circles
    private int lineStyle = 4;
    private Color lineColor = Color.red;
    private Point origin;

    public AnchorLine(DocumentController docController, Vector2 origin) {
        super(128, docController, origin);
        // lineStyle is only initialised now, so size the bounds again for it
        updateBounds();
        // point handles can be grabbed and dragged
        setDragAllowed(true);
        // Captured once, after the bounds are refreshed; later moves change the center but not
        // this point.
        this.origin = getCenter();
    }

    @Override
    public void updateBounds() {
        Point pt = getCenter();
        // The radius has a floor of 14, so with outline style the bounds are at least 20 pixels
        // wide (center minus 10, width 20).
        int rad = Math.max(14, settings.getSampleSpacing());
        Rectangle rect;
        if ((lineStyle & 8) > 0) {
            rect = new Rectangle(pt.x - rad - 2, pt.y - rad - 2, (rad + 2) * 2, (rad + 2) * 2);
        } else if ((lineStyle & 4) > 0) {
            rect = new Rectangle(pt.x - rad + 4, pt.y - rad + 4, (rad - 4) * 2, (rad - 4) * 2);
        } else {
            rect = new Rectangle(pt.x - rad + 8, pt.y - rad + 8, (rad - 8) * 2 + 1, (rad - 8) * 2 + 1);
        }
        setBounds(rect);
    }

    @Override
    public void drawSelection(Graphics g) {
        if (!isActive())
            return;

        Rectangle rect = getBounds();
        g.setColor(lineColor);

        // draw the ovals
        if ((lineStyle & 1) > 0) {
            g.fillOval(rect.x, rect.y, rect.width, rect.height);
        }
        if ((lineStyle & 8) > 0) {
            g.drawOval(rect.x + 8, rect.y + 8, rect.width - 16, rect.height - 16);
            g.drawOval(rect.x + 4, rect.y + 4, rect.width - 8, rect.height - 8);
            g.drawOval(rect.x, rect.y, rect.width, rect.height);
        }
        if ((lineStyle & 4) > 0) {
            g.drawOval(rect.x, rect.y, rect.width, rect.height);
        }
        // draw the cross hairs
        if ((lineStyle & 2) > 0) {
            Point pt = getCenter();
            g.drawLine(pt.x - 5, pt.y, pt.x + 5, pt.y);
            g.drawLine(pt.x, pt.y - 5, pt.x, pt.y + 5);
        }
        
        Point pt = getCenter();
        // A leader line from the creation point to the current center, drawn whatever the style
        // bits are.
        g.drawLine(origin.x, origin.y, pt.x, pt.y);
    }
}
