package app.handles;

import model2.DocumentController;

import app.geom.Vector2;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;

/** Used to measure angles based on a common pivot point. The widget is sized
 * from a single configuration parameter (marker base size) rather than separate
 * scale and thickness parameters.
 */
public class AngleProtractor extends ArcHandle {
    private Rectangle innerBounds;

    /**
     * Strict comparisons, so points on the inner edge don't count as inside.
     */
    private boolean isInsideInner(Point pt) {
        return (pt.x > innerBounds.x &&
                pt.x < innerBounds.x + innerBounds.width &&
                pt.y > innerBounds.y &&
                pt.y < innerBounds.y + innerBounds.height);
    }

    public AngleProtractor(DocumentController docController, Vector2 origin) {
        super(16, docController, origin);
        setCurved(true);
    }

    @Override
    public void updateBounds() {
        Point pt = getCenter();

        // size is based on the markers base size.
        int rad = settings.getSampleSpacing() * 2 / 3;

        // just set the radius here, so that drawing arc works correctly.
        setArcRadius(rad * 3 + 4);

        int width = rad * 4;
        int pivotOuterRad = rad * 2;
        setBounds(new Rectangle(pt.x - pivotOuterRad, pt.y - pivotOuterRad, width, width));

        // inner pivot-region of the circle
        innerBounds = new Rectangle(pt.x - rad, pt.y - rad, pivotOuterRad, pivotOuterRad);

        // keep arc handle's bounds up to date
        updateArcBounds();
    }

    @Override
    public boolean hitTest(java.awt.Point pt) {
        // Non-short-circuit OR; both calls always run.
        if (!isEnabled() | !isActive())
            return false;

        boolean hit = super.hitTest(pt);

        // keep and set hit part in sync with inner bounds hit test
        if (isInsideInner(pt)) {
            // A hit in the inner pivot region overrides whatever part the arc test chose; the
            // return value still comes from the arc test.
            setHitPart(3);
        }

        return hit;
    }

    @Override
    public void drawSelection(Graphics g) {
        if (!isActive())
            return;

        Rectangle rect = getBounds();

        // draw the outer circle and inner circle.
        Graphics2D g2 = (Graphics2D)g;
        // Integer division: marker sizes below 10 give a zero-width stroke.
        g2.setStroke(new BasicStroke(settings.getSampleSpacing() / 10));

        g.setColor(Color.red);
        // draw the outer concentric circle
        g2.drawOval(rect.x, rect.y, rect.width, rect.height);
        // draw the inner pivot-point circle
        g2.drawOval(innerBounds.x, innerBounds.y, innerBounds.width, innerBounds.height);
        drawArc(g);

        double angle = getAngle();
        if (angle != 0.0f) {
            g.setFont(new Font(null, Font.BOLD, 12));
            // The angle is in radians and is shown rounded to whole degrees, left at the top-right
            // corner.
            g.drawString(Math.round(angle / Math.PI * 180) + " deg.",
                    rect.x + rect.width, rect.y);
        }

        g2.setStroke(new BasicStroke(1));
    }

}
