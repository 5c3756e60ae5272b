package app.handles;

import model2.DocumentController;

import app.drill.Performer;

import app.geom.Vector2;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;

/** Used to create handles that can click-drag a and b anchors that define a two-point
 *  measure on a move-able pivot point
 */
public class TwoPointMeasure extends BaseHandle {

    private long startId = -1;
    private long endId = -1;
    private long pivotId = -1;
    private Vector2 startModel = null;
    private Vector2 endModel = null;
    private Point startScreen, endScreen;
    private Rectangle startHandle = null;
    private Rectangle endHandle = null;

    // indicates whether or not the handle is currently selected
    private int selectedEnd = 0; // 0 = neither; 1 = end; -1 = start

    public long getStartId() {
        return startId;
    }

    public long getEndId() {
        return endId;
    }

    public int getSelectedEnd() {
        return selectedEnd;
    }

    /** creates a point handle to the specified drill location */
    public TwoPointMeasure(DocumentController docController, Vector2 origin) {
        // Fixed grab state 256.
        super(256, docController, origin);
    }

    /**
     * Strict comparisons, so edge pixels miss; null until updateBounds has had an endpoint.
     */
    private boolean isInStartHandle(java.awt.Point pt) {
        if (startHandle == null) {
            return false;
        }
        return (pt.x > startHandle.x &&
                pt.x < startHandle.x + startHandle.width &&
                pt.y > startHandle.y &&
                pt.y < startHandle.y + startHandle.height);
    }

    private boolean isInEndHandle(java.awt.Point pt) {
        if (endHandle == null) {
            return false;
        }
        return (pt.x > endHandle.x &&
                pt.x < endHandle.x + endHandle.width &&
                pt.y > endHandle.y &&
                pt.y < endHandle.y + endHandle.height);
    }

    @Override
    public boolean hitTest(java.awt.Point pt) {
        // Short-circuit OR, so isActive is not called on a disabled handle.
        if (!isEnabled() || !isActive()) {
            return false;
        }

        // if it's within the base point region, then it serves mainly to drag
        // any of the selected drill locations.
        if (super.hitTest(pt)) {
            return true;
        }

        // otherwise, if any of the start/end handles are clicked on,
        // select the corresponding end
        if (isInStartHandle(pt)) {
            selectedEnd = -1;
        } else if (isInEndHandle(pt)) {
            selectedEnd = 1;
        } else {
            return false;
        }

        // if any of the end points were hit, then this should repaint
        // in order to correctly draw highlights
        editor.fireStyleChanged(this);
        return true;
    }

    @Override
    public void drawSelection(Graphics g) {
        if (!isActive())
        {
            return;
        }

        Graphics2D g2 = (Graphics2D) g;
        g2.setStroke(new BasicStroke((float)3.0));

        Point pt = getCenter();
        // The bounds width is used both as the thick line width and as the cross half-length, and
        // the height as the cross half-height.
        int segLen = getBounds().width;
        int handleRad = getBounds().height;

        g2.setStroke(new BasicStroke((float)segLen));
        g.setColor(Color.green);
        // if either of the end points is highlighted, then draw line segments
        // to the respective end point thicker than the rest of the line.
        if(selectedEnd == 1 && endHandle != null) {
            // endHandle non-null means updateBounds ran with endModel set, so endScreen has been
            // computed.
            g.drawLine(pt.x, pt.y,
                    endScreen.x, endScreen.y);
        }
        if(selectedEnd == -1 && startHandle != null) {
            g.drawLine(pt.x, pt.y,
                    startScreen.x, startScreen.y);
        }
        
        g2.setStroke(new BasicStroke((float)3.0));
        g.setColor(Color.red);
        
        // draw a cross bar handle
        g.drawLine(pt.x - segLen, pt.y - handleRad, pt.x + segLen, pt.y + handleRad);
        g.drawLine(pt.x - segLen, pt.y + handleRad, pt.x + segLen, pt.y - handleRad);

        // now draw the end point handles as ovals
        if(startHandle != null) {
            g.drawOval(startHandle.x, startHandle.y,
                    startHandle.width, startHandle.height);
        }
        if(endHandle != null) {
            g.drawOval(endHandle.x, endHandle.y,
                    endHandle.width, endHandle.height);
        }
    }

    @Override
    public void updateBounds() {
        super.updateBounds();
        Rectangle rect = getBounds();

        // The end points follow the viewport (zoom, pan) like the pivot does.
        if (startModel != null) {
            startScreen = viewport.toPixelCoords(startModel);
            startHandle = new Rectangle(startScreen.x - rect.width / 2,
                    startScreen.y - rect.height / 2,
                    rect.width, rect.height);
            if(selectedEnd == -1) {
                // expand the area if this handle is selected
                startHandle.grow(startHandle.width / 2, startHandle.height / 2);
            }
        }

        if (endModel != null) {
            endScreen = viewport.toPixelCoords(endModel);
            endHandle = new Rectangle(endScreen.x - rect.width / 2,
                    endScreen.y - rect.height / 2,
                    rect.width, rect.height);
            if(selectedEnd == 1) {
                // expand the area if this handle is selected
                endHandle.grow(endHandle.width / 2, endHandle.height / 2);
            }
        }
    }

    /**
     * This update keeps the performer path endpoint handles up to date.
     * @param start The beginning of this measurement. Could be null for a single-end measure.
     * @param pivot The Performer at the center (or origin) of this measurement. Required.
     * @param end The ending performer in the sequence. Could be null for a single-end measure.
     */
    public void setEndpoints(Performer start, Performer pivot, Performer end) {
        // Without a pivot, the earlier endpoints and ids are kept unchanged.
        if (pivot == null)  { 
            return;
        }
        
        pivotId = pivot.getId();
    
        // unique performer id's required for mapping endpoints to performers.
        startId = (start == null) ? -1 : start.getId();
        endId = (end == null) ? -1 : end.getId();

        // offsets are used to compute projected points for truncated measures
        Vector2 startOffset = (start != null) ? pivot.position.minus(start.position) : new Vector2();
        Vector2 endOffset = (end != null) ? pivot.position.minus(end.position) : new Vector2();
        // A missing end is mirrored through the pivot. With pivot (10,0) and only an end at
        // (14,0), the start becomes (6,0); with neither, both collapse to the pivot.
        startModel = (start != null) ? start.position : pivot.position.plus(endOffset);
        endModel = (end != null) ? end.position : pivot.position.plus(startOffset);

        
        // translate from model space to screen space
        startScreen = viewport.toPixelCoords(startModel);
        endScreen = viewport.toPixelCoords(endModel);

        // update the moveable pivot point as well.
        moveToLocation(pivot.position);
    }

    public void clearSelection() {
        selectedEnd = 0;
        // Recomputes the bounds so that a grown end handle shrinks back.
        updateBounds();
    }

    public boolean isEndSelected() {
        return selectedEnd == 1;
    }
    
}
