package app.tool;

import app.drill.Performer;
import app.core.MainController;
import app.lordevik.SyncEvent;
import app.geom.Vector2;
import app.handles.AngleProtractor;
import app.handles.BaseHandle;
import app.stride.ui.StageMouseEvent;
import app.track.TrackEvent;
import model2.DocumentController;
import model2.DocumentEvent;

import java.util.Vector;

/**
 * Warp tool: four corner handles around the overlay's performers, kept rectangular while dragged,
 * with their motion spread over the frames of the edit range.
 */
public class QuadWarpTool extends ToolButton
{

public boolean enabled = false;
public Performer hoveredNode;
private boolean pending2 = false;
private float tolerance = .25f;
public boolean locked = false;

private BaseHandle topLeft;
private BaseHandle topRight;
private BaseHandle bottomLeft;
private BaseHandle bottomRight;
/**
* One PositionSelector per performer in the overlay, in overlay order.
*/
private Vector handles = new Vector();
public boolean moving = false;
private AngleProtractor centerHandle;

private boolean adjusting = false;
/**
 * autoapply
 *  When set, a selection change re-applies the guide layer.
 * 
 */
private boolean autoApply = true;

public QuadWarpTool(String nameLabel, DocumentController document, MainController controller)
{
    super(nameLabel, 2, document, controller);
    setFeedbackEnabled(false);

}

/**
 * Rise over run from p1 to p2; a zero run becomes 0.000001, so a vertical line gets a very large
 * finite slope rather than a division by zero.
 */
private float slope(Vector2 p1, Vector2 p2)
{
// a zero x difference is replaced by a tiny value so vertical lines get a huge finite slope
    float deltaY = p2.y - p1.y;
    float deltaX = p2.x - p1.x;
    if (deltaX == 0)
        deltaX = .000001f;
    return deltaY / deltaX;

}

/**
 * Only p1, p3 and the slopes are used; equal slopes make the divisor zero and give an infinite or
 * NaN result.
 */
private float intersectX(float m1, float m2, Vector2 p1, Vector2 p2, Vector2 p3, Vector2 p4)
{
// x where the line through p1 with slope m1 meets the line through p3 with slope m2
    return (m1 * p1.x - p1.y - m2 * p3.x + p3.y) / (m1 - m2);

}

private float intersectY(float m1, float m2, Vector2 p1, Vector2 p2, Vector2 p3, Vector2 p4)
{
    float x = intersectX(m1, m2, p1, p2, p3, p4);
// evaluate the first line at the intersection x
    return m1 * (x - p1.x) + p1.y;
}

/**
 * Intersection of the line through p1 and p2 with the line through p3 and p4.
 * Parallel lines are not handled.
 */
final Vector2 intersect(Vector2 p1, Vector2 p2, Vector2 p3, Vector2 p4)
{
    float m1 = slope(p1, p2);
    float m2 = slope(p3, p4);
    float x = intersectX(m1, m2, p1, p2, p3, p4);
    float y = intersectY(m1, m2, p1, p2, p3, p4);
    return new Vector2(x, y);
}

private void rebuildSelectors()
{
    // Rebuilt from scratch so the selectors stay index-aligned with overlay.items, which
    // propagateEdit relies on when it pairs them by position.
    handles.removeAllElements();
// one selector per performer, tied to the four corner handles
    for (Performer dot : (Iterable<Performer>) overlay.current)
    {
        handles.addElement(new PositionSelector(this, topLeft, topRight, bottomRight, bottomLeft, dot.position));
    }

}

private void applyGuideLayer()
{
    // Applies the guide layer only when rangeDirection is 1 and the tool is running.
    if (rangeDirection != 1)
        return;
    if (!isRunning())
        return;
    editor.getGuideLayer().updateSelection(endIndex, startIndex, tabLayer, overlay.current);
}

    /**
 * Refreshes the selection model without exact placement.
*/
    public void redrawOutline()
    {
        redraw(false);
    }

/**
 * Outlines the quad through the four corners, starting and closing at topLeft; visibility
 * follows isBusy().
 */
public void redraw(boolean exact)
{
    selectionModel.setVisible(exact);
    selectionModel.setClosed(true);
    if (topLeft != null)
        selectionModel.setVertices(new Vector2[] { topLeft, topRight, bottomRight, bottomLeft, topLeft });
    selectionModel.setVisible(isBusy());
}

    public void clearOverlay(boolean handles)
    {
        elementStore.clear();
        
        if(handles)
        {
            selectionModel.clear();
        }
    }

    private void layoutHandles(boolean exact)
    {
        // Old handles are cleared first; with fewer than two performers no corners are made and
        // the overlay stays empty.
        clearOverlay(true);
        if (overlay.current.size() < 2)
        {
            return;
        }

// calc positions of corners of bounding rectangle 
        float outerLeft = 32000;
        float outerRight = -32000;
        float outerTop = 32000;
        float outerBottom = -32000;

        for (Performer dot : (Iterable<Performer>) overlay.current)
        {
            Vector2 p = dot.position;
            if (p.x < outerLeft)
            {
                outerLeft = p.x;
            }
            if (p.x > outerRight)
            {
                outerRight = p.x;
            }
            if (p.y < outerTop)
            {
                outerTop = p.y;
            }
            if (p.y > outerBottom)
            {
                outerBottom = p.y;
            }

        }
        final int modelSize = 5;
// enlarge the bounds by a margin on every side 
        float testLeft = outerLeft - modelSize;
        float testRight = outerRight + modelSize;
        float testTop = outerTop - modelSize;
        float testBottom = outerBottom + modelSize;

// corner handles in model coordinates 
        topLeft = elementStore.addItem(new Vector2(testLeft, testTop));
        topRight = elementStore.addItem(new Vector2(testRight, testTop));
        bottomRight = elementStore.addItem(new Vector2(testRight, testBottom));
        bottomLeft = elementStore.addItem(new Vector2(testLeft, testBottom));
        elementStore.updateAllWithFlag(isBusy());

        redraw(exact);
        // Must follow the corner creation, since each selector keeps references to the four new
        // handles.
        rebuildSelectors();
        
        // The center handle is created once and re-added on later layouts, because clearOverlay
        // empties the element store.
        if (centerHandle == null)
            centerHandle = createElement();
        else
            elementStore.add(centerHandle);
    }

/**
 * Returns true if any selector's point reports the state that blocks propagation.
*/
private boolean anyHandleBusy()
{
    for (int i = 0; i < handles.size(); i++)
    {
        PositionSelector s = (PositionSelector) handles.elementAt(i);
        // A NaN result from any selector stops the whole propagation, so no frame gets a partial
        // update.
        if (s.combine().isNaN2())
        {
            return true;
        }

    }
    return false;
}

private void propagateEdit(boolean fromMouse)
{
    if (anyHandleBusy())
    {
        return;
    }
    // With a single-frame range the start is endIndex itself instead of the first index after -1.
    int frame = nextIndex(-1);
    if (endIndex == startIndex)
    {
        frame = endIndex;
    }
// apply to every frame of the range 
    while (frame != -1)
    {
        // Must run before find, so the lookup resolves performers in this frame.
        spatialModel.selectMatching(frame, overlay.current);

// fraction of the move applied at this frame 
        float t = progressFor(frame);

        for (int v = 0; v < handles.size(); v++)
        {
            Vector2 targetPosition = ((PositionSelector) handles.elementAt(v)).combine();

            // Pairs selector v with overlay item v; this holds only while handles was built from
            // the same overlay order.
            Performer dot = overlay.current.get(v);

// the same performer in the frame being edited 
            Performer sequenceDot = spatialModel.findMatching(dot);
            Vector2 delta = targetPosition.minus(dot.position);
// scale the offset by the frame's progress 
            delta = new Vector2(delta.x * t, delta.y * t);
            sequenceDot.setPositionAndRefresh(new Vector2(sequenceDot.position.x + delta.x, sequenceDot.position.y + delta.y), camera);

        }
        // Only a mouse release at the last frame rebuilds the range; every other frame is just
        // selected.
        if (frame == endIndex && fromMouse)
        {
            editor.layoutPage(frame, frame);
        } else
        {
            editor.beginSelect(frame);
        }

        frame = nextIndex(frame);
    }

}

public void onNodeMoved(Performer perf, StageMouseEvent event)
{

}

public boolean canDrag(StageMouseEvent event)
{
    return false;
}

    public void onEditEnd(StageMouseEvent event)
    {
    }

    @Override
    public void onPress(StageMouseEvent event)
    {
        super.onPress(event);

        if (activeElement == null)
        {
            return;
        }

        // Opens a history entry on press; only presses that land on a handle get here.
        history.takeSnapshot(this, "Begin Fast Edit Adjust" + describeRange());
        history.commitPendingSnapshot(true);
        
        event.consume();
    }

    /**
     * onDrag
     *  Keeps the corner handles rectangular and applies the handle motion to the frames;
     *  the history entry is written on release.
     * 
     */
    @Override
    public void onDrag(StageMouseEvent event)
    {
        super.onDrag(event);
        if (activeElement == null)
        {
            return;
        }
        // Dragging the center handle, except its part 1, propagates without moving any corner.
        if(activeElement == centerHandle && ! activeElement.hasHitPart(1))
        {
            // propagate handle motion to rebuilt dots 
            propagateEdit(false);
            redrawOutline();
            adjusting = true;            
            
        }
        // Each corner drag moves its two neighbours along one axis each, so the four handles stay
        // an axis-aligned rectangle.
        if (activeElement == bottomRight)
        {
            bottomLeft.moveToLocation(new Vector2(bottomLeft.x, activeElement.y));
            topRight.moveToLocation(new Vector2(activeElement.x, topRight.y));

// propagate handle motion to rebuilt dots 
            propagateEdit(false);
            redrawOutline();
            adjusting = true;
        }

        if (activeElement == bottomLeft)
        {
            topLeft.moveToLocation(new Vector2(activeElement.x, topLeft.y));
            bottomRight.moveToLocation(new Vector2(bottomRight.x, activeElement.y));

// propagate handle motion to rebuilt dots 
            propagateEdit(false);
            redrawOutline();
            adjusting = true;
        }

        if (activeElement == topRight)
        {

            topLeft.moveToLocation(new Vector2(topLeft.x, activeElement.y));
            bottomRight.moveToLocation(new Vector2(activeElement.x, bottomRight.y));

// propagate handle motion to rebuilt dots 
            propagateEdit(false);
            redrawOutline();
            adjusting = true;
        }
        if (activeElement == topLeft)
        {
            topRight.moveToLocation(new Vector2(topRight.x, activeElement.y));
            bottomLeft.moveToLocation(new Vector2(activeElement.x, bottomLeft.y));
// propagate handle motion to rebuilt dots 
            propagateEdit(false);

            redrawOutline();
            adjusting = true;

        }

        event.consume();
    }

    @Override
    public void onRelease(StageMouseEvent event)
    {
        // Captured before super.onRelease, which may clear activeElement.
        BaseHandle releasedHandle = activeElement;
        super.onRelease(event);
        if (releasedHandle == null)
        {
            return;
        }

        if(releasedHandle == centerHandle && ! releasedHandle.hasHitPart(1))
        {
            // Releasing the center body re-fits the corners to the performers' new bounds.
            layoutHandles(false);
        }
        
        // Final propagation with fromMouse true rebuilds the end frame before the history entry is
        // written.
        if (adjusting)
        {
            adjusting = false;
            propagateEdit(true);
            history.takeSnapshot(this,"Fast Edit Adjusted" + describeRange());
            history.commitPendingSnapshot(true);

        }

        event.consume();
    }

    /**
     * applyRange
     *  Trims the overlay and the spatial model to the end index, then re-applies the guide layer.
     * 
     */
    @Override
    public void applyRange(TrackEvent event)
    {
        super.applyRange(event);
        if (!isRunning())
        {
            return;
        }
                
        // Trims before normalizing, so normalization sees only the items up to endIndex.
        overlay.current.setIndex(endIndex);
        spatialModel.selectGroupAt(endIndex);
        overlay.current.sortDefault();
        applyGuideLayer();
    }

    /**
     * applyFlag
     *  Hides the overlay items and the selection while flagged, shows them again otherwise.
     * 
     */
    @Override
    public void applyFlag(TrackEvent event)
    {
        super.applyFlag(event);
        if (!isRunning())
        {
            return;
        }
        if(this.isFlagged())
        {
            overlay.current.setAllVisible(false);
            selectionModel.setVisible(false);
        }else
        {
            overlay.current.setAllVisible(true);
            selectionModel.setVisible(true);
            overlay.current.sortDefault();   
        }
        
    }

    /**
     * onDisplayChanged
     * Rebuilds the overlay and trims it and the spatial model to the end index.
     * 
     */
    @Override
    public void onDisplayChanged(SyncEvent event)
    {
        super.onDisplayChanged(event);
        if (!isRunning())
        {
            return;
        }

        overlay.backupCurrent();
        overlay.backupCurrent();
        overlay.current.setIndex(endIndex);
        spatialModel.selectGroupAt(endIndex);
        overlay.current.sortDefault();   
    }

    /**
     * onSelectionChanged
     * Re-applies the guide layer when autoApply is set.
     * 
     */
    @Override
    public void onSelectionChanged(DocumentEvent event)
    {
        super.onSelectionChanged(event);
        if (!isRunning())
        {
            return;
        }
        
        if(this.autoApply)
        {
            applyGuideLayer(); 
        }
    }
    
    @Override
    public void onLockChanged(StageMouseEvent event)
    {
        selectionModel.setVisible(isBusy());
        elementStore.updateAllWithFlag(isBusy());
    }

    /**
    * startInteraction
    *  Re-enables autoApply, applies the guide layer and refreshes the visibility of the handles.
    */
    @Override
    public boolean startInteraction()
    {
        // Set before the parent call, so it stays on even when startInteraction fails.
        this.autoApply = true;
        if(!super.startInteraction())
        {
            return false;
        }
        applyGuideLayer(); 
        // A null event is passed; onLockChanged reads only busy state.
        onLockChanged(null);

        return true;
    }

    /**
    * finishInteraction
    * Stops applying selection changes, then finishes in the parent.
    */
    @Override
    public void finishInteraction()
    {
        if(!isRunning())
        {
            return;
        }
        
        // Cleared before the parent finishes, so selection changes it raises do not re-apply the
        // guide layer.
        this.autoApply = false;
        super.finishInteraction();
    }
    
    /**
    * cancelInteraction()
    *  Stops applying selection changes, then cancels in the parent.
    */
    @Override
    public void cancelInteraction()
    {
        if(!isRunning())
        {
            return;
        }
        this.autoApply = false;
        super.cancelInteraction();
    }

}
