/*
 * Holds the editor's handles in a Vector and keeps derived state in step with them: which handles
 * are marked longest and shortest, whether boundaries are shown, and a snapshot that can be
 * restored or swapped in. Handles are told apart by kind bits tested with hasKind. insertOrdered
 * keeps fAlways handles in one block, and the spline methods read the leading fAlways-count items
 * by index as control points of a natural cubic spline. refreshReferences must run before anything
 * converts coordinates or reads the label layer, and setListener must run before any ranking that
 * finds a positive length. Many mutators notify the owner controller, and setSuspended mutes a
 * subset of those notifications.
 */
package model2;

import app.drill.Performer;
import app.drill.TrackList;
import app.core.MainController;
import analysis.grid.PlotModel;
import app.geom.Vector2;
import app.handles.BaseHandle;
import app.handles.PlaceHandle;
import app.handles.PolylineMeasure;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.util.Vector;

public class ElementList extends Vector<BaseHandle> {
    /**
     * Kind bits passed to hasKind: fAlways marks the ordered spline block, fTransient marks
     * entries that recordAt casts to PlaceHandle, and fPerformers marks entries that markerAt
     * casts to PolylineMeasure.
     */
    private final static int fAlways = 1;
    private final static int fTransient = 4;
    private final static int fPerformers = 32;

    private DocumentController owner;
    private PlotModel model;
    private MainController listener;
    private SelectionManager document;
    private boolean showBoundaries = false;
    /**
     * When true, the notifications guarded by this flag are skipped; setItems, setFlagged,
     * setSampleSpacing and updateBestAndWorstFlags still notify.
     */
    private boolean suspended = false;
    private int sampleSpacing = 4;
    /**
     * Snapshot of handle references filled by saveBackup and read by restoreBackup and swapBackup.
     */
    private Vector backupItems = new Vector();

    public void saveBackup() {
        backupItems.clear();
        for (BaseHandle h:(Iterable<BaseHandle>) this) backupItems.add(h);
    }

    public void restoreBackup() {
        clear();
        for (BaseHandle h:(Vector<BaseHandle>) backupItems) add(h);
    }

    /**
     * Copies the snapshot aside first because saveBackup overwrites it, so the live contents and
     * the snapshot are exchanged. Example: live [A,B] with snapshot [C] becomes live [C] with
     * snapshot [A,B].
     */
    public void swapBackup() {
        Vector vector = new Vector();
        for (BaseHandle h:(Vector<BaseHandle>) backupItems) vector.add(h);
        saveBackup();
        clear();
        for (BaseHandle h:(Vector<BaseHandle>) vector) add(h);
    }

    public ElementList(DocumentController owner) {
        this.owner = owner;
    }

    public void refreshReferences() {
        model = owner.viewport;
        document = owner.labelLayer;
    }

    public void setListener(MainController listener) {
        this.listener = listener;
    }

    @Override
    public void clear() {
        // Returning early means clearing an empty list fires no events. Otherwise the ranking pass
        // runs on the now-empty list, which reports a null range unless suspended.
        if (isEmpty()) return;
        removeAllElements();
        refreshWithBest();
        if (!suspended) owner.fireStateChanged();
    }

    public void removeByFlags(int flags) {
        // Walks backwards so a removal does not shift indices still to be visited.
        for (int i=count()-1; i >= 0; i--) {
            BaseHandle h = itemAt(i);
            if (h.hasKind(flags)) removeItem(h);
        }
        // The ranking is redone only when place handles were among the kinds removed.
        if ((fTransient & flags) > 0) refreshWithBest();
    }

    public void clearAll() {
        clear();
        setShowBoundaries(false);
    }

    public int count() { return size(); }

    public int countMatching(int flags) {
        // All bits set is answered as the full size, without testing kinds.
        if (flags == Integer.MAX_VALUE) return count();
        int n = 0;
        for (BaseHandle h:(Iterable<BaseHandle>) this) {
            if (h.hasKind(flags)) n++;
        }
        return n;
    }

    /**
     * Negative or past-the-end positions give null instead of throwing.
     */
    public BaseHandle itemAt(int pos) { return ((pos < 0 ? 1 : 0) | (pos >= size() ? 1 : 0)) != 0 ? null : elementAt(pos); }

    public PlaceHandle recordAt(int pos) {
        BaseHandle h = itemAt(pos);
        return h.hasKind(fTransient) ? (PlaceHandle) h : null;
    }

    public PolylineMeasure markerAt(int pos) {
        BaseHandle h = itemAt(pos);
        return h.hasKind(fPerformers) ? (PolylineMeasure) h : null;
    }

    public int indexOfItem(BaseHandle h) {
        return indexOf(h);
    }

    public BaseHandle[] toArrayMatching(int flags) {
        Vector vector = collectMatching(flags);
        BaseHandle[] handles = new BaseHandle[vector.size()];
        vector.copyInto(handles);
        return handles;
    }

    public Vector collectMatching(int flags) {
        Vector vector = new Vector();
        for (int i=0; i < count(); i++)
            if (itemAt(i).hasKind(flags)) vector.addElement(itemAt(i));
        return vector;
    }

    /**
     * Items go in with plain add, so the fAlways ordering and the per-item style events are
     * bypassed; a single mode event is fired at the end.
     */
    public void setItems(Vector items) {
        clear();
        for (int i=0; i < items.size(); i++) {
            add((BaseHandle)items.elementAt(i));
        }
        owner.fireModeChanged();
    }

    public void setItemsArray(BaseHandle[] items) {
        clear();
        for (int i=0; i < items.length; i++) {
            add(items[i]);
        }
        owner.fireModeChanged();
    }

    public int getSampleSpacing() { return sampleSpacing; }

    public void setSampleSpacing(int n) {
        if (n == sampleSpacing) return;
        sampleSpacing = n;
        for (BaseHandle h:(Iterable<BaseHandle>) this) h.updateBounds();
        owner.fireModeReset();
    }

    public void setShowBoundaries(boolean flag) {
        if (showBoundaries == flag) return;
        showBoundaries = flag;
        // Fires only on an actual change, and only when the list is non-empty and not suspended.
        if (!isEmpty() && !suspended) owner.fireModeChanged();
    }

    public boolean isShowBoundaries() { return showBoundaries; }

    public void setFlagged(int flags, boolean flag) {
        for (BaseHandle h:(Iterable<BaseHandle>) this) {
            if (h.hasKind(flags)) h.setActive(flag);
        }
        owner.fireModeChanged();
    }

    public void updateFlagged(int flags) {
        for (BaseHandle h:(Iterable<BaseHandle>) this) {
            // Matching handles follow the current showBoundaries setting; all others are made
            // inactive.
            if (h.hasKind(flags)) h.setActive(showBoundaries);
            else h.setActive(false);
        }
        if (!isEmpty() && !suspended) owner.fireModeChanged();
    }

    public void setRenderFlag(int flags, boolean flag) {
        for (BaseHandle h:(Iterable<BaseHandle>) this) {
            if (h.hasKind(flags)) h.setDragAllowed(flag);
        }
        owner.fireModeChanged();
    }

    /**
     * Passes every kind bit as the mask.
     */
    public void setAllFlags(boolean flag) { setRenderFlag(Integer.MAX_VALUE, flag); }

    public BaseHandle insertOrdered(BaseHandle h) {
        // An fAlways handle goes right after the last existing fAlways handle, or to the front if
        // there is none; other handles go to the end. Example: [A1, A2, B] plus A3 gives [A1, A2,
        // A3, B].
        if (h.hasKind(fAlways)) {
            BaseHandle last = lastMatching(fAlways);
            if (last != null) insertElementAt(h, indexOf(last) + 1);
            else insertElementAt(h, 0);
        }
        else addElement(h);
        if (!suspended) owner.fireStyleChanged(h);
        return h;
    }

    public BaseHandle addAt(Vector2 p, Point point) {
        BaseHandle h = new BaseHandle(owner, p, point);
        insertOrdered(h);
        return h;
    }

    public BaseHandle addItem(Vector2 p) {
        return addAt(p, model.toPixelCoords(p));
    }

    public BaseHandle insertAt(int pos, Vector2 p, Point point) {
        BaseHandle h = new BaseHandle(owner, p, point);
        // Inserts at the exact position, without the fAlways ordering.
        insertElementAt(h, pos);
        if (!suspended) owner.fireStyleChanged(h);
        return h;
    }

    public void removeItem(BaseHandle h) {
        if (h == null) return;
        removeElement(h);
        // The removed event is sent whether or not h was in the list.
        if (!suspended) owner.fireStyleRemoved(h);
    }

    public BaseHandle lastMatching(int flags) {
        for (int i=size()-1; i >= 0; i--) {
            BaseHandle h = itemAt(i);
            // A flags value of zero or less matches the last item of any kind.
            if (flags <= 0 || h.hasKind(flags))
                return h;
        }
        return null;
    }

    public BaseHandle itemAtPoint(Point point) {
        for (BaseHandle h:(Iterable<BaseHandle>) this) {
            // Returns the first active handle hit in list order; findNearReverse instead searches
            // from the end and ignores the active state.
            if (h.isActive() && h.hitTest(point))
                return h;
        }
        return null;
    }

    public BaseHandle findNear(Point point, int flags, BaseHandle exclude) {
        for (BaseHandle h:(Iterable<BaseHandle>) this) {
            if (h.hitTest(point) && h.hasKind(flags) && h != exclude) return h;
        }
        return null;
    }

    public BaseHandle findItemFor(Vector2 p) {
        return itemAtPoint(model.toPixelCoords(p));
    }

    public BaseHandle findNearReverse(Point point, int flags, BaseHandle exclude) {
        for (int i=size()-1; i >= 0; i--) {
            BaseHandle h = itemAt(i);
            if (h.hitTest(point) && h.hasKind(flags) && h != exclude) return h;
        }
        return null;
    }

    public void applyType(int flags, Vector2 p) {
        for (BaseHandle h : (Iterable<BaseHandle>) this) {
            // Selected handles are left unchanged.
            if (!h.isSelected() && h.hasKind(flags)) h.applyTransform(p);
        }
    }

    public void reapplyType(int flags, Vector2 p) {
        applyType(flags, p);
    }

    public void applyScaled(int flags, Vector2 p, float scale) {
        for (BaseHandle h : (Iterable<BaseHandle>) this) {
            // Fixed handles are skipped; the rest are rotated about p by scale.
            if (!h.isFixed() && h.hasKind(flags)) h.rotateAround(p, scale);
        }
    }

    public void reapplyScaled(int flags, Vector2 p, float scale) {
        applyScaled(flags, p, scale);
    }

    public Vector2 centroid(int flags) {
        // Sums positions of handles matching flags and divides by the number of fAlways handles;
        // with flags equal to fAlways the result is their mean position.
        int n = countMatching(fAlways);
        Vector2 centroid = new Vector2();
        for (int i=0; i < size(); i++) {
            if (itemAt(i).hasKind(flags)) centroid = centroid.plus(itemAt(i));
        }
        return new Vector2(centroid.x / n, centroid.y / n);
    }

    public void updateAll() {
        updateAllWithFlag(true);
    }

    public void updateAllWithFlag(boolean flag) {
        // Nothing is recomputed while the cursor is visible or when every item of the label
        // layer's current table is satisfied.
        if (owner.isCursorVisible()) return;
        if (document.current.allSatisfied()) return;
        for (int i=0; i < count(); i++) {
            PlaceHandle h = recordAt(i);
            if (h != null) h.updateBounds();
        }
        updateBestAndWorst(flag);
    }

    public void drawBoundaries(Graphics graphics) {
        if (!showBoundaries) return;
        // The color is set once before the loop, so outlines are red unless drawSelection changes
        // it.
        graphics.setColor(Color.red);
        for (BaseHandle h:(Iterable<BaseHandle>) this) {
            if (h != null) h.drawSelection(graphics);
        }
    }

    public void refreshAll() {
        for (BaseHandle h:(Iterable<BaseHandle>) this) {
            h.refreshLocation();
        }
        owner.fireModeChanged();
    }

    public void loadFrom(TrackList list) {
        clear();
        // Pixel positions come from the viewport, so refreshReferences must have run.
        for (Performer p:(Iterable<Performer>) list) addItem(p.position);
    }

    public void loadFromModel() {
        clear();
        for (Performer p:(Iterable<Performer>) owner.performerLayer) addAt(p.position, p.getPoint(model));
    }

    public void loadFromTable() {
        clear();
        for (int i=0; i < document.current.size(); i++) {
            Performer p = document.current.getItem(i);
            addAt(p.position, p.getPoint(model));
        }
    }

    public void loadFromSecondary() {
        clear();
        // Reads the label layer's backup table instead of its current one.
        for (int i=0; i < document.backup.size(); i++) {
            Performer p = document.backup.getItem(i);
            addAt(p.position, p.getPoint(model));
        }
    }

    /**
     * Solves in place the symmetric tridiagonal system with diagonal bb, off-diagonal aa and
     * right-hand side cc, by forward elimination then back substitution; cc ends up holding the
     * solution and bb is overwritten. The size comes from the fAlways count, not from the array
     * lengths.
     */
    private void solveTridiagonal(int[] aa, double[] bb, double[] cc) {
        int n = countMatching(fAlways)-1;

        for (int j=1; j <= n; j++) {
            double coef = aa[j-1] / bb[j-1];
            bb[j] -= coef*aa[j-1];
            cc[j] -= coef*cc[j-1];
        }
        cc[n] /= bb[n];

        // Back substitution stops at row 1; in the system computeSpline builds, row 0 reads 1·x =
        // 0, so cc[0] is already 0.
        for (int j=1; j <= n-1; j++) {
            int l = n-j;
            cc[l] = (cc[l] - aa[l] * cc[l+1]) / bb[l];
        }
    }

    /**
     * Fills data with the second derivatives of a natural cubic spline through the x or y
     * coordinates of the fAlways handles at unit spacing, for interpolate to evaluate. It needs at
     * least two such handles and arrays at least as long as their count.
     */
    public void computeSpline(int size, char dim, double[] data) {
        double[] diag = new double[size];
        int[] offDiag = new int[size];
        int last = countMatching(fAlways)-1;
        // End rows force a zero second derivative.
        diag[0] = 1;
        offDiag[0] = 0;
        data[0] = 0;
        for (int i=1; i <= last-1; i++) {
            // Interior rows encode M[i-1] + 4M[i] + M[i+1] = 6(p[i+1] - 2p[i] + p[i-1]).
            diag[i] = 4;
            offDiag[i] = 1;
            BaseHandle handle = itemAt(i);
            BaseHandle next = itemAt(i+1);
            BaseHandle prev = itemAt(i-1);
            if (dim == 'x') data[i] = 6.0*((double)(next.x-handle.x)-(handle.x-prev.x));
            else data[i] = 6.0*((double)(next.y-handle.y)-(handle.y-prev.y));
        }
        diag[last] = 1;
        // Zeroing the coupling next to the last row keeps elimination from altering that row, and
        // since M[last] is 0 the dropped term has no effect. Example: x = 0, 2, 6 gives data[1] =
        // 12 and the solution 0, 3, 0.
        offDiag[last-1] = 0;
        data[last] = 0;
        solveTridiagonal(offDiag, diag, data);
    }

    /**
     * Evaluates the spline at parameter coord, where control point k sits at coord k, using second
     * derivatives that computeSpline produced for the same axis.
     */
    public float interpolate(int axis, double[] spline, double coord) {
        int k = 0;
        double depth = 0;
        int n = countMatching(fAlways)-1;
        boolean found = false;
        k = n-1;
        // Picks the largest segment start from n-1 down to 1 that coord has reached, else segment
        // 0, so values past the last point extrapolate the final segment and negative values
        // extend the first.
        while (k >= 1) {
            depth = coord-k;
            if (depth >= 0) {
                found = true;
                break;
            }
            k--;
        }
        if (!found) {
            k = 0;
            depth = coord-k;
        }
        BaseHandle handle = itemAt(k);
        BaseHandle next = itemAt(k+1);
        double a = 0.5*spline[k];
        // Together these expand to p[k] + t(p[k+1] - p[k] - (2M[k] + M[k+1])/6) + t²M[k]/2 +
        // t³(M[k+1] - M[k])/6 with t = depth. Example: x = 0, 2, 6, M = 0, 3, 0 and coord 0.5 give
        // 0.8125.
        double c = depth*(spline[k+1]-spline[k])/6.0+a;
        double d = (2*spline[k]+spline[k+1])/6.0;
        double value;
        if (axis == 'x')
            value = depth*(depth*c+(next.x-handle.x)-d)+handle.x;
        else value = depth*(depth*c+(next.y-handle.y)-d)+handle.y;
        // The double result is narrowed to float.
        return new Float(value);
    }

    public void refreshWithBest() {
        updateBestAndWorst(true);
    }

    /**
     * Looks only at place handles: clears their marks, then hovers the longest and, if the display
     * setting allows, highlights the shortest; ties keep the earlier handle. With flag false
     * nothing is marked and a null range is reported unless suspended.
     */
    public void updateBestAndWorst(boolean flag) {
        int count = count();
        float worst = 0f;
        float min = Float.MAX_VALUE;
        PlaceHandle max = null;
        PlaceHandle minh = null;
        for (int i=0; i < count; i++) {
            PlaceHandle h = recordAt(i);
            if (h != null) {
                h.setHovered(false);
                h.setHighlighted(false);
                float length = h.getLength();
                // Because worst starts at 0, lengths of zero or less never make a maximum. In that
                // case no hover is set, even if a minimum was found.
                if (length > worst) {
                    worst = length;
                    max = h;
                }
                if (length < min) {
                    min = length;
                    minh = h;
                }
            }
        }
        if (max != null && flag) {
            max.setHovered(true);
            if (listener.getSessionState().getDisplayBoolean("colorMinimumStrideIndicator", true) && minh != null)
                minh.setHighlighted(true);
            if (!suspended) owner.fireRangeChanged(minh, max);
        }
        else if (!suspended) owner.fireRangeChanged((BaseHandle) null, (BaseHandle) null);
    }

    /**
     * Same ranking for polyline measures, shown through line color; every measure is reset to gray
     * first, and the range is reported even while suspended.
     */
    public void updateBestAndWorstFlags() {
        int count = count();
        float length1 = 0f;
        float min = 2147483647f;
        PolylineMeasure max = null;
        PolylineMeasure minh = null;
        for (int i=0; i < count; i++) {
            PolylineMeasure h = markerAt(i);
            if (h != null) {
                h.setLineColor(Color.gray);
                float length = h.getLength();
                if (length > length1) {
                    length1 = length;
                    max = h;
                }
                if (length < min) {
                    min = length;
                    minh = h;
                }
            }
        }
        if (max != null) {
            if (minh != null) {
                if (listener.getSessionState().getDisplayBoolean("colorMinimumStrideIndicator", true))
                    minh.setLineColor(Color.green);
            }
            // Red is applied after green, so a single measure that is both longest and shortest
            // ends up red.
            max.setLineColor(Color.red);
            owner.fireRangeChanged(minh, max);
        }
        else owner.fireRangeChanged((BaseHandle) null, (BaseHandle) null);
    }

    public void setSuspended(boolean flag) { suspended = flag; }

    public boolean isSuspended() { return suspended; }

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        // One line per handle, each ending in a newline.
        for (BaseHandle h:(Iterable<BaseHandle>) this) {
            buffer.append(h.toString());
            buffer.append('\n');
        }
        return buffer.toString();
    }
}
