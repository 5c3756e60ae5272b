/*
 * Draws and hit-tests a handle with a direction marker. In curved mode the marker is a small
 * circle placed arcRadius pixels from the screen center along the handle's angle, with a line
 * through the center to the opposite point. Otherwise it is a triangle whose corners do not depend
 * on the angle. updateBounds derives every marker point from getCenter() and getAngle(), so
 * moving, rescaling or re-angling the handle through BaseHandle's setCenter path also moves the
 * marker. A hit on the circle is reported as hit part 2.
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

public class ArcHandle extends BaseHandle {

    private Rectangle arcBounds;
    private Point arcStart = null;
    private Point arcEnd1;
    private Point arcEnd2;
    private boolean curved = false;
    private int arcRadius = 20;

    public ArcHandle(DocumentController d, Vector2 loc) {
        super(2, d, loc);
        // The superclass constructor has already run updateBounds, with curved false and arcRadius
        // 0, before this class's field initializers reset arcStart to null and arcRadius to 20.
        // Since curved is false again at this point, setCurved(true) is not a no-op and rebuilds
        // the marker through refreshLocation.
        setCurved(true);
    }
    
    public ArcHandle(int kind, DocumentController d, Vector2 loc) {
        super(kind, d, loc);
        setCurved(true);
    }

    /**
     * Angle 0 points along +y and angles grow toward +x, matching the atan2(dx, dy) in
     * setAngleToward; with arcRadius 20, angle 0 from (100, 100) gives (100, 120). Coordinates are
     * truncated toward zero, not rounded.
     */
    private Point offsetPoint(Point start, double angle) {
        double newX = Math.sin(angle) * arcRadius + start.x;
        double newY = Math.cos(angle) * arcRadius + start.y;
        int intX = new Double(newX).intValue();
        int intY = new Double(newY).intValue();
        return new Point(intX, intY);
    }

    private boolean hitsArc(Point screen) {
        if(!isCurved()){
            return false;
        }
        // Strict comparisons leave out the box edges, unlike the inclusive one-pixel margin of the
        // base test.
        return screen.x > arcBounds.x
                && screen.x < arcBounds.x + arcBounds.width
                && screen.y > arcBounds.y
                && screen.y < arcBounds.y + arcBounds.height;
    }

    public void setCurved(boolean curved) {
        if (isCurved() == curved) {
            return;
        }
        this.curved = curved;
        refreshLocation();
        editor.fireStyleChanged(this);
    }

    public boolean isCurved() {
        return curved;
    }

    public void setArcRadius(int arcRadius) {
        // Takes effect only at the next updateBounds.
        this.arcRadius = arcRadius;
    }

    public int getSize() {
        return arcRadius;
    }

    public void updateArcBounds() {
        Point center = getCenter();
        // Four fifths of the sample spacing with integer division: a spacing of 12 gives 9, so the
        // box spans arcStart minus 4 to plus 4.
        int size = (settings.getSampleSpacing() * 4) / 5;
        arcStart = offsetPoint(center, getAngle());
        arcBounds = new Rectangle(arcStart.x - size / 2, arcStart.y - size / 2, size, size);
    }

    public void drawArc(Graphics gr) {
        if (!isCurved()) {
            return;
        }
        Point center = getCenter();
        Graphics2D gr2 = (Graphics2D) gr;
        // With integer division, spacings below 10 give a zero-width stroke, which draws the
        // thinnest line the device supports.
        gr2.setStroke(new BasicStroke(settings.getSampleSpacing()/10));
        gr2.drawOval(arcBounds.x, arcBounds.y, arcBounds.width, arcBounds.height);
        gr2.drawLine(arcStart.x, arcStart.y, center.x, center.y);
        gr2.setStroke(new BasicStroke(1));
    }

    @Override
    public boolean hitTest(Point screen) {
        if (!isEnabled() | !isActive()) {
            return false;
        }
        // The base square wins and keeps hit part 1; the arc is tested only after a miss has set
        // the part to 0.
        if (super.hitTest(screen)) {
            return true;
        }
        if (hitsArc(screen)) {
            setHitPart(2);
            return true;
        }
        return false;
    }

    /**
     * Draw the handle and its angle marker if the handle is active.
     */
    @Override
    public void drawSelection(Graphics gr) {
        if (!isActive()) {
            return;
        }
        Rectangle bounds = getBounds();
        gr.setColor(Color.red);
        Graphics2D gr2 = (Graphics2D) gr;
        gr2.setStroke(new BasicStroke(settings.getSampleSpacing()/10));
        gr.drawOval(bounds.x, bounds.y, bounds.width, bounds.height);
        if (arcStart == null) {
            return;
        }
        if (isCurved()) {
            gr.drawOval(arcBounds.x, arcBounds.y, arcBounds.width, arcBounds.height);
            gr.setColor(Color.lightGray);
            gr.drawLine(arcStart.x + 1, arcStart.y + 1, arcEnd1.x + 1, arcEnd1.y + 1);
            gr.drawLine(arcStart.x - 1, arcStart.y - 1, arcEnd1.x - 1, arcEnd1.y - 1);
            gr.setColor(Color.red);
            gr.drawLine(arcStart.x, arcStart.y, arcEnd1.x, arcEnd1.y);
        } else {
            gr.drawLine(arcStart.x, arcStart.y, arcEnd1.x, arcEnd1.y);
            gr.drawLine(arcEnd1.x, arcEnd1.y, arcEnd2.x, arcEnd2.y);
            gr.drawLine(arcEnd2.x, arcEnd2.y, arcStart.x, arcStart.y);
        }
        gr2.setStroke(new BasicStroke(1));
    }

    @Override
    public void updateBounds() {
        super.updateBounds();
        Point center = getCenter();
        if (isCurved()) {
            updateArcBounds();
            // Placed opposite the marker, so the line from arcStart to arcEnd1 passes through the
            // center and is twice arcRadius long.
            arcEnd1 = offsetPoint(center, getAngle() + Math.PI);
        } else {
            // triangle corners at 180, 300 and 60 degrees
            arcStart = offsetPoint(center, Math.PI);
            arcEnd1 = offsetPoint(center, 5.235987755982988);
            arcEnd2 = offsetPoint(center, Math.PI / 3);
        }
    }

}
