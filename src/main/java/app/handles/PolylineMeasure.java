/*
 * Builds a measure that follows one performer through a run of sets, with one inactive handle for
 * each set where that performer is found. Dragging the measure spreads its offset along the path.
 * refreshLocation keeps every handle in step with the measure, and paintWith draws the connecting
 * segments. The length and the per-segment range both come from distances between consecutive
 * handles.
 */
package app.handles;

import model2.DocumentController;

import app.drill.Performer;

import app.geom.FloatRange;

import app.geom.Vector2;

import app.core.DisplayUtil;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

public class PolylineMeasure extends BaseHandle {

    
    /**
     * Id of the followed performer, used to look it up in each set.
     */
    public long sourceId;

    private boolean highlighted = false;
    /**
     * Handles are ordered from the lower set number to the higher one, whichever order the sets
     * were passed in.
     */
    private Vector handles = new Vector();
    /**
     * True when the caller passed the sets from high to low; updateLocation uses it to decide
     * which end of the path stays in place.
     */
    private boolean reversed = false;
    private boolean labelsVisible = true;
    private Color lineColor = Color.gray;

    private float overlapStepSize = 0;

    /** creates a measure along the path of the performer at the given index */
    public PolylineMeasure(DocumentController docController, int startSet, int endSet, int index) {
        super(32, docController);
        Performer p = docController.getPerformerLayer().getItem(index);
        sourceId = p.getId();
        moveToLocation(p.position);
        // add the new handles
        if (startSet > endSet) {
            reversed = true;
            // swap start and end sets
            int tmp = startSet;
            startSet = endSet;
            endSet = tmp;
        }
        // create handles for each point along the path.
        for (int n = startSet; n <= endSet; n++) {
            // A null result means the performer is absent from that set, and the set is skipped,
            // so handle indices need not match set numbers.
            Vector2 loc = docController.findPerformer(n, sourceId);
            if (loc != null) {
                BaseHandle handle = new BaseHandle(docController, loc);
                // The handles are marked inactive; the measure draws the segments between their
                // centers itself.
                handle.setActive(false);
                handles.addElement(handle);
            }
        }
        refreshLocation();
    }

    public int getHandleCount() {
        return handles.size();
    }

    public BaseHandle getHandle(int index) {
        // Indices past the end return null, while a negative index still reaches Vector.elementAt
        // and throws.
        if (index >= handles.size())
            return null;
        return (BaseHandle)handles.elementAt(index);
    }

    public Vector2 getHandlePoint(int index) {
        return getHandle(index).getLocation();
    }

    @Override
    public void refreshLocation() {
        super.refreshLocation();
        // refresh the location of the anchor points
        int count = handles.size();
        for (int n = 0; n < count; n++) {
            BaseHandle handle = getHandle(n);
            handle.refreshLocation();
        }
    }

    public void setHighlighted(boolean active) {
        // Returning on an unchanged value avoids firing a style change when there is nothing to
        // redraw.
        if (active == highlighted)
            return;
        highlighted = active;
        editor.fireStyleChanged(this);
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public void setLabelsVisible(boolean visible) {
        labelsVisible = visible;
        editor.fireStyleChanged(this);
    }

    private void moveHandle(int index, float x, float y) {
        BaseHandle handle = getHandle(index);
        handle.moveToLocation(handle.plus(new Vector2(x, y)));
    }

    public float getLength() {
        float length = 0;
        int count = handles.size();
        // Sums the distances between consecutive handles: handles at (0,0), (3,4) and (3,10) give
        // 5 + 6 = 11. With fewer than two handles the result is 0.
        for (int pointIndex = 1; pointIndex < count; pointIndex++) {
            length += getHandle(pointIndex).distanceTo(getHandle(pointIndex-1));
        }
        return length;
    }

    public boolean hasOverlapStep() {
        return overlapStepSize > 0;
    }

    public float getOverlapStepSize() {
        return overlapStepSize;
    }

    public FloatRange getSegmentLengths() {
        FloatRange range;
        if (overlapStepSize > 0)
            new FloatRange(overlapStepSize, overlapStepSize);
        range = new FloatRange();
        int count = handles.size();
        // Every segment length between consecutive handles is fed to the range; with fewer than
        // two handles nothing is added.
        for (int pointIndex = 1; pointIndex < count; pointIndex++) {
            range.include(getHandle(pointIndex).distanceTo(getHandle(pointIndex-1)));
        }
        return range;
    }

    @Override
    public void updateLocation(Vector2 pivotLocation, Point mousePosition) {
        super.updateLocation(pivotLocation, mousePosition);
        // when location is updated, we must update all of the handles
        int count = handles.size();
        for (int pointIndex = 0; pointIndex < count; pointIndex++) {
            // compute the percentage of distance along path.
            float pctDist = (count > 1) ? (float)pointIndex / (float)(count - 1) : 0;
            if (reversed)
                pctDist = 1 - pctDist;
            Vector2 offset = getSelectedOffset();
            moveHandle(pointIndex, offset.x * pctDist, offset.y * pctDist);
        }
    }

    public void setLineColor(Color newColor) {
        lineColor = newColor;
    }

    @Override
    public void drawSelection(Graphics g) {
        paintWith(g, lineColor);
    }

    public void paintWith(Graphics g, Color color) {
        if (!isActive())
            return;

        Rectangle rect = getBounds();

        if (isSelected()) {
            g.setColor(Color.red);
            g.fillRect(rect.x, rect.y, rect.width, rect.height);
        } else if (highlighted) {
            // if measurement has focus, then draw a red rectangle around it.
            g.setColor(Color.red);
            g.drawRect(rect.x, rect.y, rect.width, rect.height);
        }

        // stride labels drawn only if requested.
        if (!highlighted && !labelsVisible)
            return;

        g.setColor(color);
        Point previousPoint = null;

        int count = handles.size();
        for (int pointIndex = 0; pointIndex < count; pointIndex++) {
            Point pt = getHandle(pointIndex).getCenter();
            if (previousPoint != null) {
                g.drawLine(previousPoint.x, previousPoint.y, pt.x, pt.y);
                // The colour test uses ==, so only those exact Color constants get the extra
                // offset lines, not equal colours built elsewhere.
                if (DisplayUtil.isThickStrideIndicator() &&
                    ((color == Color.red) || (color == Color.orange) || (color == Color.green))) {
                    // make bars thick depending on line color
                    g.drawLine(previousPoint.x + 1, previousPoint.y, pt.x + 1, pt.y);
                    g.drawLine(previousPoint.x - 1, previousPoint.y, pt.x - 1, pt.y);
                    g.drawLine(previousPoint.x, previousPoint.y + 1, pt.x, pt.y + 1);
                    g.drawLine(previousPoint.x, previousPoint.y - 1, pt.x, pt.y - 1);
                }
            }
            previousPoint = pt;
        }
    }

    @Override
    public String toString() {
        return " ovrStpSiz=" + overlapStepSize;
    }

}
