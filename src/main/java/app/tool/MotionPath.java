/*
 * Builds and edits the motion path of one group of performers between a start page and an end
 * page. loadGroup pairs the group's sorted end-page performers with their start-page matches,
 * measures neighbour distances and calls rebuildPath. rebuildPath walks the pages from startIndex
 * by step to place control handles and a marker. rebuildRuler, applyHandles and extendTo turn
 * those handles into vertices on the document's shared ruler layer and into this path's polyline.
 * Paths form a chain through parent: flipping, mirroring, hit tests, drawing and handle edits pass
 * down it, with edit deltas mirrored at each level. loadGroup must run before the handle or marker
 * calls have anything to work on.
 */
package app.tool;

import model2.CellSelection;
import model2.DocumentController;
import model2.ElementList;
import model2.Polyline;
import app.geom.PatternVector;
import app.geom.Vector2;
import R.LinkEndpoint;
import app.handles.BaseHandle;
import app.handles.PointMarker;
import app.drill.Performer;
import app.stride.ui.StageMouseEvent;

import java.awt.Graphics;

public class MotionPath {
    /**
     * Next path in the chain. Mirror and flip settings, hit tests, drawing and handle edits pass
     * on to it, and dispose releases it too.
     */
    private MotionPath parent = null;
    private PatternVector segments;
    private PatternVector rightSegments;
    private PatternVector combinedSegments;
    /**
     * Group performers on the end page, in sorted order; targetPoints holds their start-page
     * matches at the same indices. loadGroup fills both.
     */
    private CellSelection sourcePoints;
    private CellSelection targetPoints;
    /**
     * Control points of the path. rebuildPath fills them, and moveVertex, replaceHandle and
     * removeHandle edit them.
     */
    private ElementList handles;
    private PointMarker marker = null;
    private Polyline polyline = null;
    private DocumentController document;
    private long groupId = -1;
    private int endIndex;
    private int startIndex;
    private int step;
    private boolean flipped = false;
    /**
     * MIRROR_X negates x, MIRROR_Y negates y, MIRROR_XY negates both, and MIRROR_NONE leaves a
     * delta unchanged.
     */
    private final int MIRROR_NONE = 0;
    private final int MIRROR_X = 1;
    private final int MIRROR_Y = 2;
    private final int MIRROR_XY = 3;
    private int mirrorMode = MIRROR_NONE;
    /**
     * Document layers shared with other code. applyHandles only borrows the handle layer and
     * restores it, while rebuildRuler leaves it filled with this path's handles.
     */
    private Polyline rulerLayer;
    private ElementList handleLayer;

    public MotionPath getParent() {
        return parent;
    }

    public void setParent(MotionPath parent) {
        this.parent = parent;
    }

    public PatternVector getSegments() {
        return segments;
    }

    public PatternVector getCombinedSegments() {
        return combinedSegments;
    }

    public CellSelection getSourcePoints() {
        return sourcePoints;
    }

    public PointMarker getMarker() {
        return marker;
    }

    public ElementList getHandles() {
        return handles;
    }

    public MotionPath() {}

    public MotionPath(DocumentController doc,
                      int endIndex, int startIndex, int step)
    {
        document    = doc;
        this.endIndex = endIndex;
        this.startIndex = startIndex;
        this.step   = step;
        rulerLayer  = doc.getRulerLayer();
        handleLayer = doc.getHandleLayer();
        sourcePoints = new CellSelection(doc);
        sourcePoints.setSilent(true);
        targetPoints = new CellSelection(doc);
        targetPoints.setSilent(true);
        handles = new ElementList(doc);
        polyline = new Polyline(doc);
        polyline.setVisible(true);
    }

    public void dispose() {
        segments = null;
        rightSegments = null;
        combinedSegments = null;
        sourcePoints = null;
        handles = null;
        marker = null;
        polyline = null;
        rulerLayer = null;
        handleLayer = null;
        document = null;
        // Disposes this path first, then each parent in turn down the chain.
        if (parent != null)
            parent.dispose();
        parent = null;
    }

    /**
     * Index -1 means startIndex. Example with startIndex 2, endIndex 4 and step 1: the walk goes
     * 2, then 3, then 4, then -1 because 5 passes endIndex. Any step other than 1 or -1 yields -1
     * at once.
     */
    private int nextIndex(int index) {
        int result = -1;
        if (index == -1) index = startIndex;
        int value = index + step;
        if (step == 1 && value <= endIndex) result = value;
        if (step == -1 && value >= endIndex) result = value;
        return result;
    }

    /**
     * Requires at least one source performer: the first one leads, and last is its start-page
     * match.
     */
    private void rebuildPath(boolean allPoints) {
        handles.clear();
        Vector2 lastPos = null;
        Performer first = sourcePoints.get(0);
        Performer last = targetPoints.findMatching(first);
        // The walk starts at the start page, so the path reaches the leader's start position.
        int pageIndex = startIndex;
        if (pageIndex == -1)
            handles.insertOrdered(
                    new BaseHandle(document, last.position, last.getPoint(document.getViewport())));
        // Each visited page becomes the performer layer's selected group, so the layer is left on
        // the last page walked.
        while (pageIndex != -1) {
            document.getPerformerLayer().selectGroupAt(pageIndex);
            Performer npp = document.getPerformerLayer().findMatching(first);
            // Inserting at the front reverses the walk, so pages 2, 3, 4 give handles for pages 4,
            // 3, 2. A position equal to the previous page's position adds no handle.
            if (npp.position.equalsPoint(lastPos) == false)
                handles.insertAt(0, npp.position, npp.getPoint(document.getViewport()));
            lastPos = npp.position;
            pageIndex = nextIndex(pageIndex);
        }
        // If the group does not sit on its targets and the full walk was not requested, the
        // handles are replaced by one per source performer, in order, plus the leader's start
        // position.
        if (!handles.isEmpty() && !isAligned() && allPoints == false) {
            handles.clear();
            for (Performer pp : sourcePoints)
                handles.insertOrdered(new BaseHandle(document, pp.position, pp.getPoint(document.getViewport())));
            handles.insertOrdered(new BaseHandle(document, last.position, last.getPoint(document.getViewport())));
        }
        marker = new PointMarker(document, last.position);
        marker.setEnabled(true);
    }

    /**
     * n performers yield n - 1 distances between neighbours, in selection order; fewer than two
     * performers yield an empty vector.
     */
    private PatternVector buildSegments(CellSelection selection) {
        PatternVector result = new PatternVector();
        int stopper = selection.size() - 1;
        for (int i = 0; i < stopper; i += 1) {
            Performer p1 = selection.get(i);
            Performer p2 = selection.get(i + 1);
            result.append(p1.position.distanceTo(p2.position));
        }
        return result;
    }

    private void buildRuler(boolean full)
    {
        // Only handles of kind 1 that have a handle before them open a segment from that earlier
        // handle, and every vertex of the segment records the earlier handle's index, i - 1.
        rulerLayer.clearVertices(full);
        for (int i = 0; i < handleLayer.count(); i += 1) {
            BaseHandle cur = handleLayer.itemAt(i);
            if (cur.hasKind(1) && i > 0) {
                BaseHandle prev = handleLayer.itemAt(i-1);
                float distance = cur.distanceTo(prev);
                // three interpolated vertices per unit of distance
                Float div = new Float(distance * 3f);
                // Worked example: a distance of 2.5 gives 7 divisions, so vertices are placed at
                // fractions 0/7 through 6/7 (the first lying on prev), followed by cur itself.
                // Below one third of a unit only cur is added.
                int divisions = div.intValue();
                for (int s = 0; s < divisions; s += 1) {
                    float nx = prev.x + (cur.x-prev.x)*((float)s/(float)divisions);
                    float ny = prev.y + (cur.y-prev.y)*((float)s/(float)divisions);
                    rulerLayer.addVertex(new Vector2(nx, ny),full).index = i - 1;
                }
                rulerLayer.addVertex(cur, full).index = i-1;
            }
        }
    }

    /**
     * Negates components of the given vector in place and returns the same object, so the caller's
     * vector changes too.
     */
    private Vector2 mirrorPoint(Vector2 point)
    {
        if (mirrorMode == MIRROR_X || mirrorMode == MIRROR_XY)
            point.x = -point.x;
        if (mirrorMode == MIRROR_Y || mirrorMode == MIRROR_XY)
            point.y = -point.y;
        return point;
    }

    /**
     * Returns the first path in the chain, starting with this one, whose marker is near the hit
     * position, or null if none is.
     */
    public MotionPath hitTest(StageMouseEvent evt) {
        if (marker != null && marker.isNear(evt.getHitPosition()))
            return this;
        if (parent != null)
            return parent.hitTest(evt);
        return null;
    }

    public void drawMarkers(Graphics gr) {
        if (marker != null)
            marker.drawSelection(gr);
        if (parent != null)
            parent.drawMarkers(gr);
    }

    public void setFlipped(boolean value) {
        flipped = value;
        if (parent != null)
            parent.setFlipped(value);
    }

    /**
     * Reloads the ruler, then appends the start-page targets of source performers 0 through pp's
     * index, drops duplicates and reverses the vertex order.
     */
    public void extendTo(Performer pp, boolean full) {
        if (flipped)
            rulerLayer.loadSmoothed(full);
        else
            rulerLayer.loadFromDataSet(full);
        int max = sourcePoints.indexOf(pp);
        for (int i = 0; i <= max; i += 1) {
            Performer cur = sourcePoints.get(i);
            Performer dest = targetPoints.findMatching(cur);
            rulerLayer.addVertex(dest.position, full);
        }
        rulerLayer.removeDuplicates();
        rulerLayer.reverse();
    }

    /**
     * Temporarily loads this path's handles into the shared handle layer to rebuild the ruler and
     * copy it into the polyline. The backup restores the layer's previous items, so this must stay
     * the last step.
     */
    public void applyHandles(boolean full) {
        handleLayer.saveBackup();
        handleLayer.setItems(handles);
        if (flipped)
            rulerLayer.loadSmoothed(full);
        else
            rulerLayer.loadFromDataSet(full);
        rulerLayer.copyTo(polyline);
        handleLayer.restoreBackup();
    }

    /**
     * Unlike applyHandles, this leaves the shared handle layer holding this path's handles.
     * Smoothing is used only when the path is flipped and has other than two handles; otherwise
     * segments are interpolated in straight lines.
     */
    public void rebuildRuler(boolean full) {
        handleLayer.clear();
        int count = handles.size();
        for (int i = 0; i < count; i += 1)
            handleLayer.insertOrdered(handles.itemAt(i));
        if (flipped && count != 2)
            rulerLayer.loadSmoothed(full);
        else
            buildRuler(full);
        // The bound is targetPoints.size() while sourcePoints is indexed, which relies on
        // loadGroup giving both the same size. Each target endpoint gets index -1, so it is kept
        // apart from handle segments.
        for (int i = 0; i < targetPoints.size(); i += 1) {
            Performer cur = sourcePoints.get(i);
            Performer dest = targetPoints.findMatching(cur);
            LinkEndpoint ep = new LinkEndpoint(document, dest.position, dest.getPoint(document.getViewport()), full);
            ep.index = -1;
            rulerLayer.addVertex(ep, full);
        }
        polyline.clearVertices(full);
        for (int i = 0; i < rulerLayer.getVertexCount(); i += 1) {
            LinkEndpoint ep = rulerLayer.getVertex(i);
            polyline.addVertex(ep,full);
        }
    }

    public void setMirrorMode(int value) {
        mirrorMode = value;
        if (parent != null)
            parent.setMirrorMode(value);
    }

    /**
     * Index -1 means the last handle. Example with MIRROR_X and a vector of (3, 4): this path
     * moves by (3, 4) and the parent by (-3, 4). The parent then negates the same object back, so
     * the next path in the chain moves by (3, 4).
     */
    public void moveVertex(int pageIndex, Vector2 vector) {
        BaseHandle previous = handles.itemAt(pageIndex);
        if (pageIndex == -1)
            previous =  handles.itemAt(handles.size()-1);
        previous.moveToLocation(new Vector2(previous.x + vector.x,
                previous.y + vector.y));
        if (parent != null) {
            Vector2 mirror = mirrorPoint(vector);
            parent.moveVertex(pageIndex, mirror);
        }
    }

    /**
     * The delta from the old handle to the replacement is mirrored and added to the parent's
     * handle at the same index. If the parent has no handle there, the delta itself becomes the
     * position. Index -1 gets no special case here.
     */
    public void replaceHandle(int pageIndex, BaseHandle replacement) {
        Vector2 delta = replacement.minus(handles.itemAt(pageIndex));
        handles.insertAt(pageIndex, replacement, replacement.getCenter());
        if(parent != null) {
            BaseHandle previous = parent.handles.itemAt(pageIndex);
            delta = mirrorPoint(delta);
            Vector2 position;
            if (previous == null)
                position = new Vector2(delta);
            else
                position = new Vector2(previous.x + delta.x,
                        previous.y + delta.y);
            replacement = new BaseHandle(document, position);
            parent.replaceHandle(pageIndex, replacement);
        }
    }


    /**
     * Index -1 removes the last handle; the same index is passed to the parent, which resolves it
     * against its own handles.
     */
    public void removeHandle(int pageIndex) {
        BaseHandle replacement = handles.itemAt(pageIndex);
        if (pageIndex == -1)
            replacement = handles.itemAt(handles.size()-1);
        handles.removeItem(replacement);
        if (parent != null)
            parent.removeHandle(pageIndex);
    }

    /**
     * Every source performer must have a start-page match within 0.01 of its own position; a
     * missing match means false, and an empty group counts as aligned.
     */
    public boolean isAligned()
    {
        for (Performer source : sourcePoints) {
            Performer dest = targetPoints.findMatching(source);
            if (dest == null)
                return false;
            if (!source.position.isWithin(dest.position, 0.01f))
                return false;
        }
        return true;
    }

    /**
     * Draws this path, then its parent, so each path in the chain is painted over the one before
     * it.
     */
    public void drawPath(Graphics gr) {
        applyHandles(true);
        polyline.draw(gr);
        if (parent != null)
            parent.drawPath(gr);
    }

    /**
     * Group membership is decided by each end-page performer's current shape being equal to
     * groupId.
     */
    public void loadGroup(long groupId, boolean fullPath) {
        this.groupId = groupId;
        sourcePoints.clear();
        targetPoints.clear();
        document.getLabelLayer().current.setIndex(endIndex);
        document.getLabelLayer().current.sortDefault();
        for (int i = 0; i < document.getLabelLayer().current.size(); i += 1) {
            Performer pp = document.getLabelLayer().current.get(i);
            if (pp.getCurrentShape() == groupId) {
                sourcePoints.addItem(pp);
                targetPoints.addItem(pp);
            }
        }
        sourcePoints.setIndex(endIndex);
        sourcePoints.sortDefault();
        // Rebuilt so that index i holds the start-page match of sorted source performer i.
        targetPoints.clear();
        for (Performer pp : sourcePoints)
            targetPoints.addItem(document.getPage(startIndex).findMatching(pp));
        segments = buildSegments(sourcePoints);
        rightSegments = buildSegments(targetPoints);
        // Derived from the start-page segment lengths with rightSegments.subtract(segments).
        // Passing fullPath on to rebuildPath keeps the page-walk handles even when the group is
        // not aligned.
        combinedSegments = rightSegments.subtract(segments);
        rebuildPath(fullPath);
    }
}
