/*
 * Lets the user draw and edit arrows on the document's marker layer. Each arrow control point gets
 * one handle in the shared element store, tied to its arrow by refPrimary (the arrow's stamp) and
 * refSecondary (the point's slot). startInteraction copies the page's colored items into the
 * marker layer, rebuilds their handles and selects the last arrow. After that, presses add arrows
 * or points, drags move points through their handles, and panel setting events restyle the
 * selected arrow. A pending handle sits at the selected arrow's midpoint or centroid and is used
 * to move or rotate all of that arrow's handles together. finishInteraction writes the arrows back
 * to the page and drops the deleted ones gathered in arrowEditor.
 */
package app.tools;

import app.tool.ToolButton;
import R.MessageDialog;
import javax.swing.JOptionPane;
import model2.DocumentController;
import model2.DocumentEvent;
import model2.MarkerLayer;
import app.geom.Vector2;
import app.handles.BaseHandle;
import app.stride.ui.StageMouseEvent;
import app.drill.ColoredItem;
import app.drill.TaskCategory;
import app.drill.Element;
import app.drill.ElementList;
import app.drill.PropList;
import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.dallebex.ArrowToolPanel;
import app.track.TrackEvent;

import app.ui.SettingEvent;

import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Point;

public class ArrowTool extends ToolButton
{
    /**
     * The panel is created anew in startInteraction, so every method that reads it assumes an
     * interaction has started.
     */
    private ArrowToolPanel settings = null;
    /**
     * The selected arrow, or null when none is selected. Most helpers below act only on handles
     * whose refPrimary equals its stamp.
     */
    private ColoredItem currentArrow = null;
    /**
     * Collects the arrows deleted during this session; finishInteraction removes the matching ones
     * from the page group.
     */
    private ElementList arrowEditor = null;
    /**
     * Created lazily by showPendingHandle and removed from the store by clearPendingHandle.
     */
    private BaseHandle pendingHandle = null;
    private MarkerLayer arrowManager;
    /**
     * When true, the next press off the handles starts a new arrow even though one is selected.
     */
    private boolean newCurve = false;

    public ArrowTool(DocumentController c, MainController ctrl)
    {
        super("ArrowTool", 16, c, ctrl);
        displayName = LocalizedStrings.getString("settings.ArrowTool.2");
        arrowManager = c.getMarkerLayer();
        updateIcon(ctrl.getProfile().resolveImagePath("arrowTool.png"));
        setToolTipText(LocalizedStrings.getString("settings.ArrowTool.3"));
        // The tool stays disabled until applyRange enables it.
        setEnabled(false);
    }

    /**
     * Builds a one-point arrow from the panel's current head, length and colour choices, then
     * applies the line style before adding the handle for slot 0. The pending handle is cleared
     * because a single point has no midpoint yet.
     */
    private void startArrow(Vector2 point, Point screenPoint)
    {
        newCurve = false;
        currentArrow = arrowManager.addNodeAt(point);
        currentArrow.hasStartArrow = settings.isStartHeadSelected();
        currentArrow.hasEndArrow = settings.isEndHeadSelected();
        currentArrow.hasMidArrows = settings.isSolidSelected();
        currentArrow.showLength = settings.isShowLengthSelected();
        currentArrow.lineColor = settings.getLineColor();
        currentArrow.fillColor = settings.getFillColorIfUsed();
        updateArrowType();
        BaseHandle handle = elementStore.addAt(point, screenPoint);
        handle.refPrimary = currentArrow.getStamp();
        handle.refSecondary = 0;
        clearPendingHandle();
    }

    private void startArrowFromEvent(StageMouseEvent e)
    {
        startArrow(e.getWorldPoint(), e.getScreenPoint());
    }

    /**
     * Picks the most recently added arrow. When the lookup yields null, the selection is left as
     * it is.
     */
    private void selectLastArrow()
    {
        Element drw = arrowManager.itemAt(arrowManager.itemCount()-1);
        if(drw == null) return;
        selectArrow(drw.getStamp());
        updateMidpoint();
    }

    /**
     * A found arrow loads its own style into the panel. An unknown stamp clears the selection and
     * the pending handle.
     */
    private void selectArrow(long refNum)
    {
        Element drw = arrowManager.findById(refNum);
        if(drw != null) {
            currentArrow = (ColoredItem) drw;
            settings.loadSettings(currentArrow, currentArrow.getCurveType(), currentArrow.hasStartArrow, currentArrow.hasEndArrow, currentArrow.hasMidArrows, currentArrow.showLength);
            updateMidpoint();
        } else {
            clearPendingHandle();
            currentArrow = null;
        }
    }

    /**
     * The offset runs from the pending handle's old spot to the pointer, and every handle of the
     * arrow is shifted by it. For example, pending at (10,10) and pointer at (13,14) gives d =
     * (3,4), so each handle moves by (3,4). syncHandles then writes the new spots into the arrow.
     */
    private void moveArrowHandles(Vector2 point)
    {
        Vector2 d = point.minus(pendingHandle);
        pendingHandle.moveToLocation(point);
        for(int i = 0; i < elementStore.count(); i++)
        {
            BaseHandle handle = elementStore.itemAt(i);
            if(handle.refPrimary != currentArrow.getStamp()) continue;
            handle.addTo(d);
        }
        syncHandles();
    }

    /**
     * Turns every handle of the selected arrow around p1 by angle i, then copies the results back
     * into the arrow's control points.
     */
    private void setHandleValue(Vector2 p1, float i)
    {
        for(int n = 0; n < elementStore.count(); n++)
        {
            BaseHandle handle = elementStore.itemAt(n);
            if(handle.refPrimary != currentArrow.getStamp()) continue;
            handle.rotateAround(p1, i);
        }
        syncHandles();
    }

    /**
     * Reselects only when the pressed handle belongs to a different arrow than the selected one,
     * so the panel is not reloaded needlessly.
     */
    private void refreshSelection()
    {
        if(currentArrow == null) selectArrow(activeElement.refPrimary);
        else if(currentArrow.getStamp() != activeElement.refPrimary) selectArrow(activeElement.refPrimary);
    }

    /**
     * Returns the store index of the first handle with that stamp and slot, or -1 when there is
     * none.
     */
    private int findHandleIndex(long refNum, int value)
    {
        for(int i = 0; i < elementStore.count(); i++) {
            BaseHandle handle = elementStore.itemAt(i);
            if(handle.refPrimary == refNum && handle.refSecondary == value) return i;
        }
        return -1;
    }

    private void clearPendingHandle()
    {
        if(pendingHandle == null) return;
        elementStore.removeItem(pendingHandle);
        pendingHandle = null;
    }

    private void removeHandlesFor(long refNum)
    {
        // Walks backwards so that removing a handle does not shift the indices still to be
        // visited.
        for(int i = elementStore.count()-1; i >= 0; i--) {
            BaseHandle handle = elementStore.itemAt(i);
            if(handle.refPrimary == refNum) elementStore.removeItem(handle);
        }
    }

    /**
     * Drops this arrow's handles whose slot lies past the last control point. With three control
     * points maxNum is 2, so slots 3 and up go.
     */
    private void removeExtraHandles(long refNum)
    {
        int maxNum = currentArrow.controlPoints.length - 1;
        BaseHandle[] handles = elementStore.toArrayMatching(Integer.MAX_VALUE);
        for(int i = handles.length-1; i >= 0; i--) {
            BaseHandle handle = elementStore.itemAt(i);
            if(handle.refPrimary == refNum && handle.refSecondary > maxNum) elementStore.removeItem(handle);
        }
    }

    private void showPendingHandle(Vector2 position)
    {
        if(pendingHandle == null) pendingHandle = createElement();
        pendingHandle.moveToLocation(position);
        pendingHandle.setVisible(true);
    }

    /**
     * With three slots, the handle goes halfway between the ends and ignores the middle slot. For
     * example, (0,0) and (4,2) give (2,1), and no handle is shown while the end slot is still
     * null. With more slots it goes to the average of all points.
     */
    private void updateMidpoint()
    {
        if(currentArrow == null) return;
        Vector2[] points = currentArrow.controlPoints;
        Vector2 mp = null;
        if(points.length == 3)
        {
            Vector2 p1 = points[0];
            Vector2 p2 = points[2];
            if(p2 == null)
            {
                clearPendingHandle();
                return;
            }
            mp = new Vector2((p1.x + p2.x) / 2.0f, (p1.y + p2.y) / 2.0f);
        }
        else if(points.length > 3)
        {
            float x = 0.0f, y = 0.0f, count = 0.0f;
            for(int i = 0; i < points.length; i++)
            {
                count += 1.0f;
                x += points[i].x;
                y += points[i].y;
            }
            mp = new Vector2(x/count, y/count);
        }
        showPendingHandle(mp);
    }

    /**
     * Applies the panel's line style, then fits the slot-1 handle to the new curve type. Types 0
     * and 2 drop it along with any handles past the last point. Type 1 adds it when it is missing
     * and the arrow has a middle point. Other types leave the handles alone.
     */
    private void updateArrowType()
    {
        if(currentArrow == null) return;
        currentArrow.setCurveType(settings.getLineStyle(), camera);
        int hn = findHandleIndex(currentArrow.getStamp(), 1);
        if(currentArrow.getCurveType() == 0)
        {
            if(hn != -1) elementStore.removeItem(elementStore.itemAt(hn));
            removeExtraHandles(currentArrow.getStamp());

        }
        else if(currentArrow.getCurveType() == 2)
        {
            if(hn != -1) elementStore.removeItem(elementStore.itemAt(hn));
            removeExtraHandles(currentArrow.getStamp());
        }
        else if(currentArrow.getCurveType() == 1)
        {
            if(hn == -1 && currentArrow.controlPoints[1] != null)
            {
                BaseHandle handle = elementStore.addItem(currentArrow.controlPoints[1]);
                handle.refPrimary = currentArrow.getStamp();
                handle.refSecondary = 1;
            }
        }
        currentArrow.recomputePoints(camera);
    }

    /**
     * Adds one handle per non-null control point of each colored item. u is kept as the slot, so
     * refSecondary still matches the array index when there are null gaps.
     */
    private void restoreHandles()
    {
        for(int i = 0; i < arrowManager.itemCount(); i++)
        {
            Element e = arrowManager.itemAt(i);
            if(!e.hasFlag(ColoredItem.TYPE_COLORED)) continue;
            ColoredItem arrow = (ColoredItem) e;
            for(int u = 0; u < arrow.controlPoints.length; u++) {
                if(arrow.controlPoints[u] == null) continue;
                BaseHandle handle = elementStore.addItem(arrow.controlPoints[u]);
                handle.refPrimary = e.getStamp();
                handle.refSecondary = u;
            }
        }
    }

    /**
     * Copies each handle's location into the control point slot named by its refSecondary, then
     * reprojects. A selected arrow is required.
     */
    private void syncHandles()
    {
        for(int i = 0; i < elementStore.count(); i++)
        {
            BaseHandle handle = elementStore.itemAt(i);
            if(handle.refPrimary != currentArrow.getStamp()) continue;
            Vector2[] points = currentArrow.controlPoints;
            for(int n = 0; n < points.length; n++) points[(int) handle.refSecondary] = handle.getLocation();
        }
        currentArrow.recomputePoints(camera);
    }

    /**
     * The arrow is kept in arrowEditor so that finishInteraction can remove it from the page. Its
     * handles and the pending handle are removed, and the last remaining arrow becomes the
     * selection.
     */
    private void deleteArrow()
    {
        if(currentArrow == null) return;
        arrowEditor.append(currentArrow);
        editor.getMarkerLayer().removeItem(currentArrow);
        removeHandlesFor(currentArrow.getStamp());
        currentArrow = null;
        clearPendingHandle();
        selectLastArrow();
    }

    /**
     * Acts only on curve type 2 once the third projected point exists. It draws a 20-pixel cross
     * at the first projected point, then walks 64 steps of pi/32 around a circle and draws every
     * second chord, which gives 32 dashes. The radius is the distance from the first to the last
     * projected sample; offsets of 3 and 4 give 5.
     */
    private void drawArrowHead(Graphics g)
    {
        if(currentArrow.getCurveType() != 2) return;
        if(currentArrow.points[2] == null) return;
        g.drawLine(currentArrow.points[0].x-10, currentArrow.points[0].y, currentArrow.points[0].x+10, currentArrow.points[0].y);
        g.drawLine(currentArrow.points[0].x, currentArrow.points[0].y-10, currentArrow.points[0].x, currentArrow.points[0].y+10);
        int oldX = 0, oldY = 0;
        int mx = currentArrow.points[currentArrow.getSampleCount()-1].x;
        int ax = currentArrow.points[0].x;
        int ux = Math.abs(mx-ax);
        int my = currentArrow.points[currentArrow.getSampleCount()-1].y;
        int ay = currentArrow.points[0].y;
        int uy = Math.abs(my-ay);
        double radius = Math.sqrt(ux*ux+uy*uy);
        boolean drawn = false;
        for(int i = 0; i < 64; i++)
        {
            double t = i * Math.PI / 32.0;
            int x = new Float(currentArrow.controlPoints[0].x + Math.cos(t) * radius).intValue();
            int y = new Float(currentArrow.controlPoints[0].y + Math.sin(t) * radius).intValue();
            if(drawn) g.drawLine(x, y, oldX, oldY);
            oldX = x;
            oldY = y;
            drawn = !drawn;
        }
    }

    @Override
    public void onPrePaint(DocumentEvent e)
    {
        // Before each paint, the selected arrow is projected again for the current view. The paint
        // event carries no point, so nothing is moved here.
        if(!isRunning()) return;
        if(currentArrow == null) return;
        currentArrow.recomputePoints(camera);
    }

    @Override
    public void onPress(StageMouseEvent e)
    {
        super.onPress(e);
        if(e.isConsumed()) return;
        // Presses on a kind-16 handle are left to onDrag, which handles the pending handle.
        if(activeElement != null && activeElement.hasKind(16)) return;
        // A press off the handles draws; a press on an arrow's handle selects that arrow.
        if(!hasActiveElement())
        {
            // With no selection, or after a request for a new curve, the press starts a fresh
            // arrow.
            if(currentArrow == null || newCurve)
            {
                startArrowFromEvent(e);
            }
            else
            {
                // Types 3 and 4 grow point by point. If the middle slot of three is empty, the old
                // end moves into slot 1 (its handle is renumbered) and the press becomes the new
                // end. For example, A,null,B plus a press at C gives A,B,C.
                if(currentArrow.getCurveType() == 3 || currentArrow.getCurveType() == 4)
                {
                    if(currentArrow.controlPoints.length == 3 && currentArrow.controlPoints[1] == null)
                    {
                        currentArrow.controlPoints[1] = currentArrow.controlPoints[2];
                        int an = findHandleIndex(currentArrow.getStamp(), 2);
                        if(an != -1) elementStore.itemAt(an).refSecondary = 1;
                        currentArrow.setPoint(2, e.getWorldPoint(), camera);
                        BaseHandle handle = elementStore.addAt(e.getWorldPoint(), e.getScreenPoint());
                        handle.refPrimary = currentArrow.getStamp();
                        handle.refSecondary = 2;
                    }
                    else
                    {
                        // Otherwise the press is appended at index length, and its handle takes
                        // the new last slot.
                        currentArrow.setPoint(currentArrow.controlPoints.length, e.getWorldPoint(), camera);
                        BaseHandle handle = elementStore.addAt(e.getWorldPoint(), e.getScreenPoint());
                        handle.refPrimary = currentArrow.getStamp();
                        handle.refSecondary = currentArrow.controlPoints.length-1;
                    }
                }
                else
                {
                    // Other types have three fixed slots. A press fills a missing end; once the
                    // end exists, a press starts another arrow.
                    if(currentArrow.controlPoints[2] == null)
                    {
                        currentArrow.setPoint(2, e.getWorldPoint(), camera);
                        BaseHandle handle = elementStore.addAt(e.getWorldPoint(), e.getScreenPoint());
                        handle.refPrimary = currentArrow.getStamp();
                        handle.refSecondary = 2;
                        if(currentArrow.getCurveType() == 1)
                        {
                            // For type 1 this adds the slot-1 handle if the arrow now has a middle
                            // point.
                            updateArrowType();
                        }
                    }
                    else startArrowFromEvent(e);
                }
                updateMidpoint();
                editor.fireViewChanged();
            }
        }
        else
        {
            refreshSelection();
        }
    }

    @Override
    public void onDrag(StageMouseEvent e)
    {
        if(activeElement == null) return;
        if(activeElement.hasKind(16))
        {
            if(pendingHandle.hasHitPart(1))
            {
                pendingHandle.moveToLocation(e.getWorldPoint());
            }
            else if(pendingHandle.hasHitPart(2))
            {
                // The active handle acts as a protractor. Pointing it toward the pointer yields an
                // angle change, and all of the arrow's handles are rotated by that change around
                // it.
                BaseHandle protractor = activeElement;
                protractor.setAngleToward(e.getPoint());
                setHandleValue(protractor, protractor.getAngleDelta());
            }
            else
            {
                if(isRunning()) moveArrowHandles(e.getWorldPoint());
            }
        }
        else
        {
            // The base class moves the dragged handle, then the control point in that handle's
            // slot follows the pointer.
            super.onDrag(e);
            if(isRunning()) {
                currentArrow.setPoint((int) activeElement.refSecondary, e.getWorldPoint(), camera);
            }
        }
    }

    @Override
    public void applyRange(TrackEvent e)
    {
        super.applyRange(e);
        // A new range re-enables the tool and cancels any session in progress.
        setEnabled(true);
        cancelInteraction();
    }

    @Override
    public void onSelectionChanged(DocumentEvent e)
    {

    }

    @Override
    public void onSettingChanged(SettingEvent e)
    {
        super.onSettingChanged(e);
        // Commits the current edits, re-enables the toolbar and switches to the tool selected in
        // the panel.
        if(e.getKey() == "NewDrawing")
        {
            toolbar.setToolsEnabled(true);
            finishInteraction();
            toolbar.setToolActive(settings.getSelectedToolId(), true);
            panel.logAction("NewArrowDrawing");
        }
        if(e.getKey() == "PathToArrow")
        {
            convertPathsToArrows();
        }

        // Without a selected arrow, every later key and the final repaint are skipped.
        if(currentArrow == null) return;
        if(e.getKey() == "ArrowHead1")
        {
            currentArrow.hasStartArrow = settings.isStartHeadSelected();
            editor.markDirty();
        }
        if(e.getKey() == "ArrowHead2")
        {
            currentArrow.hasEndArrow = settings.isEndHeadSelected();
            editor.markDirty();
        }
        if(e.getKey() == "MultiHeads")
        {
            currentArrow.hasMidArrows = settings.isSolidSelected();
            editor.markDirty();
        }
        if(e.getKey() == "ArrowType")
        {
            updateArrowType();
            editor.markDirty();
        }
        if(e.getKey() == "ShowLength")
        {
            currentArrow.showLength = settings.isShowLengthSelected();
            editor.markDirty();
        }
        if(e.getKey() == "Delete")
        {
            deleteArrow();
            editor.markDirty();
        }
        // Deselects the arrow without deleting it, so the next press starts a separate arrow.
        if(e.getKey() == "NewMultiCurve")
        {
            newCurve = true;
            currentArrow = null;
            clearPendingHandle();
            editor.markDirty();
        }
        if(e.getKey() == "LineColor")
        {
            if(currentArrow == null) return;
            currentArrow.lineColor = settings.getLineColor();
            editor.markDirty();
        }
        if(e.getKey() == "FillColor")
        {
            if(currentArrow == null) return;
            currentArrow.fillColor = settings.getFillColorIfUsed();
            editor.markDirty();
        }
        if(e.getKey() == "UseFillColor")
        {
            if(currentArrow == null) return;
            // Turning fill off is stored as a null fill colour.
            if(settings.isUseFillSelected()) currentArrow.fillColor = settings.getFillColorIfUsed();
            else currentArrow.fillColor = null;
            editor.markDirty();
        }
        if(e.getKey() == "DeleteHandle") deleteHandle();
        // The stage shows the changed arrow at once, as after a press.
        editor.fireViewChanged();
    }

    /**
     * Removes the arrow's last point and its handle, if the arrow allows removing points, then
     * writes the remaining handle positions back into the arrow.
     */
    private void deleteHandle()
    {
        if(currentArrow == null) return;
        if(!currentArrow.canRemovePoints()) return;
        // The arrow's last point goes with its handle.
        int hn = findHandleIndex(currentArrow.getStamp(), currentArrow.controlPoints.length-1);
        if(hn != -1) elementStore.removeItem(elementStore.itemAt(hn));
        currentArrow.removeLastPoint();
        // Writes the remaining handle positions back after the last slot has gone.
        syncHandles();
        editor.fireViewChanged();
    }

    /**
     * Points count as equal when they match exactly or lie less than 0.001 apart. For example,
     * (1,1) and (1,1.0005) are the same.
     */
    private boolean isSamePoint(Vector2 p1, Vector2 p2)
    {
        if(p1.equalsPoint(p2)) return true;
        return p1.distanceTo(p2) < 0.001f;
    }

    // Drops inner points that sit at the midpoint of their neighbours
    private Vector2[] simplifyPoints(Vector2[] points)
    {
        // Both ends are always kept. Each inner point is tested against the midpoint of its
        // original neighbours, not the already simplified ones.
        boolean[] nullPoints = new boolean[points.length];
        nullPoints[0] = false;
        nullPoints[points.length-1] = false;
        for(int i = 0; i < points.length-2; i++)
        {
            Vector2 p1 = points[i];
            Vector2 pm = points[i+1];
            Vector2 p2 = points[i+2];
            Vector2 may = p1.lerp(p2, 0.5f);
            // (0,0),(1,1),(2,2) drops the middle point; (0,0),(1,2),(2,0) keeps it.
            nullPoints[i+1] = isSamePoint(may, pm);
        }
        int drrc = 0;
        for(boolean b : nullPoints) if(b == false) drrc++;
        Vector2[] tp = null;
        // When only the ends survive, the result takes the three-slot form with a null middle. If
        // the ends coincide, an empty array is returned and the caller skips that path.
        if(drrc == 2)
        {
            tp = new Vector2[3];
            tp[0] = points[0];
            tp[1] = null;
            tp[2] = points[points.length-1];
            if(isSamePoint(tp[0], tp[2])) return new Vector2[0];
        }
        else
        {
            tp = new Vector2[drrc];
            int next = 0;
            for(int i = 0; i < points.length; i++)
            {
                if(!nullPoints[i]) tp[next++] = points[i];
            }
        }
        return tp;
    }

    /**
     * The three-slot form with an empty middle maps to type 0; anything else maps to type 1.
     */
    private int arrowTypeOf(Vector2[] points)
    {
        int drrc = 0;
        if(points.length == 3 && points[1] == null) drrc = 0;
        else drrc = 1;
        return drrc;
    }

    private void convertPathsToArrows()
    {
        Vector2[][] paths = overlay.current.quickSortById(endIndex + 1, startIndex - 1);
        int cnt = paths.length;
        if(cnt > 3)
        {
            // With more than three paths the user confirms the count first, and cancelling
            // converts none of them.
            if(MessageDialog.showOkCancel(DisplayUtil.getMainFrame(), LocalizedStrings.getString("dalleBex.ArrowToolPanel.25") + " " + cnt + " " + LocalizedStrings.getString("dalleBex.ArrowToolPanel.26"), LocalizedStrings.getString("dalleBex.ArrowToolPanel.27"), 1) != JOptionPane.OK_OPTION) return;
        }
        for(int pl = 0; pl < cnt; pl++)
        {
            Vector2[] points = simplifyPoints(paths[pl]);
            if(points.length == 0) continue;
            newCurve = false;
            Vector2 firstPoint = paths[pl][0];
            // The first raw point is also the first simplified point, since simplification keeps
            // both ends.
            currentArrow = arrowManager.addNodeAt(firstPoint);
            currentArrow.curveType = arrowTypeOf(points);
            currentArrow.hasStartArrow = settings.isStartHeadSelected();
            currentArrow.hasEndArrow = settings.isEndHeadSelected();
            currentArrow.hasMidArrows = settings.isSolidSelected();
            currentArrow.showLength = settings.isShowLengthSelected();
            currentArrow.lineColor = settings.getLineColor();
            currentArrow.fillColor = settings.getFillColorIfUsed();
            currentArrow.controlPoints = points;
            currentArrow.recomputePoints(camera);

            for(int i = 0; i < points.length; i++)
            {
                Vector2 p1 = points[i];
                if(p1 == null) continue;
                // The handle's screen spot comes from the camera because these points have no
                // mouse event behind them.
                BaseHandle handle = elementStore.addAt(p1, camera.toPixelCoords(p1));
                handle.refPrimary = currentArrow.getStamp();
                handle.refSecondary = i;
            }
        }
        clearPendingHandle();
        // Leaves the tool ready to start a new arrow on the next press rather than extend the last
        // converted one.
        newCurve = true;
    }

    @Override
    public void setEnabled(boolean value)
    {
        // The tool is forced off unless the display options make it the label owner for arrows.
        if(!displayOptions.isLabelOwner(TaskCategory.Arrows)) value = false;
        super.setEnabled(value);
    }

    @Override
    public boolean startInteraction()
    {
        if(!super.startInteraction()) return false;

        settings = new ArrowToolPanel(panel);
        activate(settings, LocalizedStrings.getString("settings.ArrowTool.10"));
        setToolCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));

        elementStore.setShowBoundaries(true);
        arrowManager.setVisible(true);
        // Copies the page group's colored items into the marker layer, then clears the flag on the
        // group until resetInteraction sets it again.
        arrowManager.copyGroup(endIndex, ColoredItem.TYPE_COLORED);
        arrowManager.setFlagAt(endIndex, ColoredItem.TYPE_COLORED, false);
        restoreHandles();
        currentArrow = null;
        // The pending handle is reset without removal, since the store has just been refilled by
        // restoreHandles.
        pendingHandle = null;
        arrowEditor = new MarkerLayer(editor);
        newCurve = false;
        enableKeys(false);
        selectLastArrow();

        return true;
    }

    @Override
    public void resetInteraction()
    {
        // Restores the colored flag that startInteraction cleared on the page group.
        arrowManager.setFlagAt(endIndex, ColoredItem.TYPE_COLORED, true);
        deactivate();
        super.resetInteraction();
    }

    @Override
    public void finishInteraction()
    {
        // Only a running session commits, so a second call does nothing.
        if(!isRunning()) return;
        // The page's arrows become the edited ones: the deleted arrows leave the page, then the
        // new and changed arrows are written over it (matched by stamp).
        PropList arrows = editor.getDocument().getGroupList(endIndex);
        if(arrows != null) arrows.removeAllMatching(arrowEditor);
        editor.getDocument().addGroupToPageAll(endIndex, arrowManager);
        super.finishInteraction();
    }
}
