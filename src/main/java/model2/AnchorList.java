/*
 * Keeps a working list of performer copies on top of TrackList, bound to a DocumentController host
 * whose document, viewport and label layer it caches in refreshSources. Items arrive from a page,
 * the label layer's current or backup lists, or another list; they are edited in place, and the
 * host is told through its fire methods unless a caller passes silent. An item is locked when its
 * current shape is Long.MAX_VALUE; the arrange methods append moved copies and lock group starts,
 * and applyLayout later turns those locks into group numbers and ranks. paintItems draws the items
 * according to the filled, labelled and emphasized flags.
 */
package model2;

import app.drill.Drill;
import app.drill.Page;
import app.drill.Performer;
import app.drill.TrackList;
import app.core.MainController;
import app.geom.PatternVector;
import app.geom.Vector2;
import analysis.grid.PlotModel;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * A TrackList that has high-level operations and draws itself.
 */
public class AnchorList extends TrackList {
    /**
     * Set once by the constructor; supplies the cached sources, the ruler, performer and hint
     * layers, the theme and the events that every change reports.
     */
    private DocumentController host;
    /**
     * This field and the two below stay null until refreshSources runs, so the methods that read
     * them need that call first.
     */
    private Drill document;
    private PlotModel renderContext;
    /**
     * Its current list is read by assignGroup and selectModelItems, and its backup list by
     * selectSourceItems.
     */
    private SelectionManager dataSource;
    /**
     * Must be set through setMainFrame before openEditor or paintItems with labelled on, which
     * both dereference it.
     */
    private MainController mainFrame;
    /**
     * Drawing switches read by paintItems: filled draws circles, labelled draws diamonds and
     * symbols, and emphasized adds a magenta heading line to each labelled item.
     */
    private boolean filled = false;
    private boolean labelled = false;
    private boolean emphasized = false;
    /** 1 start, 2 select, 3 resize, 4 while the cursor layer is busy. */
    private byte mode = 1;

    public void setMode(byte mode) { this.mode = mode; }
    public byte getMode() { return mode; }
    /**
     * Mode 4 means the items are being carried into the busy cursor layer (a sketch row) rather
     * than drawn onto the page; clearDrag returns the layer to the start mode.
     */
    public boolean isDragging() { return mode == 4; }
    public void clearDrag() { mode = 1; }
    /** Opens an exchange: the layer takes the copied performers of the holder (openEditor). */
    public void beginExchange() { openEditor(); }
    /** Ends the exchange and tells the listeners the layer's items may have changed. */
    public void endExchange() {
        // An empty layer ends the exchange without firing anything.
        if (!isEmpty())
            host.firePerformerCountChanged();
    }
    /** Set while a tool edits the layer's items; tools clear it when they finish. */
    private boolean editing = false;
    public void setEditing(boolean editing) { this.editing = editing; }

    public AnchorList(DocumentController host) {
        this.host = host;
        // The list stays disabled except while reload re-sorts it.
        setEnabled(false);
    }

    /**
     * Must run again whenever the host replaces its document, viewport or label layer, since these
     * cached references are not refreshed otherwise.
     */
    public void refreshSources () {
        document = host.document;
        renderContext = host.viewport;
        dataSource = host.labelLayer;
    }

    public void setMainFrame(MainController mainFrame) {
        this.mainFrame = mainFrame;
    }

    public void clearItems(boolean silent) {
        // Does nothing on an empty list, so no size event fires; silent suppresses only the event,
        // not the removal.
        if (isEmpty())
            return;
        removeAllElements();
        if (!silent)
            host.fireSizeChanged();
    }
    @Override
    public void clear() { clearItems(false); }
    public void resetState() {
        // Clearing first leaves the list empty, so updateFlags resets the three flags without
        // firing a second event.
        clear();
        updateFlags(false, false, /*showHeadings*/ false);
    }
    public int getCount() { return this.size(); }
    public Performer getItem2(int index) { return getItem(index); }
    public void markAllFailed() {
        for (Performer item: this)
            item.setFailed(true);
    }
    public void setFlagsPartial(boolean isFilled, boolean isLabelled) {
        setFlags(isFilled, isLabelled, /*showHeadings*/ false);
    }
    public void setFlags(boolean isFilled, boolean isLabelled, boolean showHeadings) {
        updateFlags(isFilled, isLabelled, showHeadings);
    }
    public boolean hasFlags() { return (filled || labelled || emphasized); }
    public void updateFlags(boolean isFilled, boolean isLabelled, boolean showHeadings) {
        // Unchanged flags fire nothing; a change fires firePerformerCountChanged only when there
        // are items to redraw.
        if (this.filled == isFilled && this.labelled == isLabelled && this.emphasized == showHeadings)
            return;
        this.filled = isFilled;
        this.labelled = isLabelled;
        this.emphasized = showHeadings;
        if (!isEmpty())
            host.firePerformerCountChanged();
    }
    public Performer addItemCopy(Performer item, boolean silent ) {
        // The stored item is always a fresh Performer built from the argument, so later edits to
        // the list never touch the caller's object; callers must use the returned copy.
        Performer item2 = new Performer(item);
        super.addItem(item2);
        if (!silent)
            host.fireItemInserted(item2);
        return item2;
    }
    public Performer addCopy(Performer item) { return addItemCopy(item, /*silent*/ false); }
    @Override
    public boolean removeItem(Performer item) {
        // The removal event fires only when the superclass reports that the item was actually
        // present.
        boolean ret = super.removeItem(item);
        if (ret)
            host.fireItemRemoved(item);
        return ret;
    }
    public Performer insertItem (Performer item, int loc, boolean silent) {
        // Unlike addItem, this stores the given object itself rather than a copy.
        super.insertItem (item, loc);
        if (!silent)
            host.fireItemInserted(item);
        return item;
    }
    public Performer addItem(Performer item, boolean silent ) { return addItemCopy(item, silent); }
    public boolean deleteItem(Performer item) { return removeItem (item); }
    /**
     * Only looks up an item near the point; the list order is left unchanged. The next three
     * delegate to searches in the same way.
     */
    public Performer sortByLabel(Vector2 point) { return findByFirstMatch(point); }
    public Performer sortByPrefix(Vector2 point) { return findEnabledMatch(point); }
    public Performer addScaledAtPoint(Vector2 point, Float scale) { return findWithin(point, scale); }
    public Performer addByKey(Performer item) { return searchById(item.getId()); }
    /**
     * Locking stores Long.MAX_VALUE as the current shape, which isLocked tests and applyLayout
     * turns into the start of a new group; unlocking stores 0.
     */
    public void lockItem (Performer item) { item.setCurrent(this, Long.MAX_VALUE, (short)0); }
    public void unlockItem (Performer item) { item.setCurrent(this, 0L, (short)0); }
    public Performer addAtPointOpt(Vector2 point, boolean silent) { return addStyled(point, /*currentRank*/(short)0, silent); }
    public Performer sortBySuffix(Vector2 point) { return addAtPointOpt(point,/*silent*/false); }
    public Performer addStyled(Vector2 point, short currentRank, boolean silent) {
        // addItem stores a copy, so the rank is set on the returned copy, not on the temporary
        // Performer built here.
        Performer item = addItem(new Performer(point, renderContext), silent);
        item.setCurrentRank(this, currentRank);
        return item;
    }
    public Performer addStyledDefault(Vector2 point, short currentRank) { return addStyled(point, currentRank, /*silent*/false); }
    public Performer insertStyled (int loc, Vector2 point, short currentRank, boolean silent) {
        // This path inserts the new object directly, without the copy that addStyled makes.
        Performer item = new Performer (point, renderContext);
        insertItem (item, loc, silent);
        item.setCurrentRank (this, currentRank);
        return item;
    }
    public boolean isLockedAt (int loc) { return isLocked (getItem (loc)); }
    public boolean isLocked (Performer item) {
        return (item != null && item.getCurrentShape() == Long.MAX_VALUE);
    }
    public boolean isFollowedByLock (Performer item) {
        // loc is 0 only when indexOf returns -1, so an item not in the list is reported as not
        // followed by a lock.
        int loc = indexOf (item) + 1;
        if (loc == 0) return false;
        Performer item2 = getItem (loc);
        // A null next item counts as a lock.
        return (item2 == null ? true : isLocked (item2));
    }

    // methods that operate on point sequences
    /**
     * Add a copy of the pattern rotated about the given point by the given angle in radians.
     */
    public void arrangeOnArc(Vector2 point, double arc) {
        // The count is taken before the loop so the copies appended below are not themselves
        // processed.
        int scanTotal = getCount();
        short scanIndex = 0;
        while (scanIndex < scanTotal) {
            Vector2 v1 = getItem(scanIndex).position;
            double dx = v1.x - point.x;
            double dy = v1.y - point.y;
            double radius = Math.sqrt(Math.abs(dx * dx) + Math.abs(dy * dy));
            // Angles are measured with atan2(dx, dy), from the y axis, and the new angle is arc
            // minus the old one. About the origin with arc π/2, an item at (0,1) gives angle π/2
            // and a copy at (1,0), while an item at (1,0) gives angle 0 and a copy at (0,1).
            double angle = arc - Math.atan2(dx, dy);
            double x = radius * Math.sin(angle) + point.x;
            double y = radius * Math.cos(angle) + point.y;
            Performer item = addAtPointOpt (new Vector2(x, y), /*silent*/false);
            // Only the first copy is locked, so all the copies form one new group.
            if (scanIndex == 0) lockItem(item);
            scanIndex++; }
    }
    /**
     * Copy the pattern several times, shifting each copy towards the given point.
     */
    public void arrangeSpread(Vector2 point, int copyCount, boolean isFilled, int interval) {
        if (copyCount < 1) return;
        int scanTotal = getCount();
        int sourceTotal = interval;
        // Offset from point to the first item; each copy subtracts a growing share of it.
        Vector2 origin = getItem(0).position.minus(point);
        short copyIndex = 0;
        while (copyIndex < copyCount) {
            short scanIndex = 0;
            // Each pass covers scanTotal minus sourceTotal leading items, and sourceTotal grows by
            // interval per pass: with 10 items and interval 2, the three passes of copyCount 3
            // copy 8, 6 and 4 items.
            while (scanIndex < scanTotal - sourceTotal) {
                Vector2 v1 = getItem(scanIndex).position;
                // The shift is origin times (copyIndex + 1) / copyCount, so the last copy moves
                // the first item onto point. With the first item at (10,0), point at the origin
                // and copyCount 2, the copies put it at (5,0) and then (0,0).
                double x = v1.x - origin.x / copyCount * (copyIndex + 1);
                double y = v1.y - origin.y / copyCount * (copyIndex + 1);
                Performer item = addAtPointOpt (new Vector2(x, y), /*silent*/false);
                // When filled, each copy repeats its source item's lock; otherwise only the copy
                // of the first item is locked, making one group per pass.
                if (isFilled) {
                    if (getItem(scanIndex).isCurrentShape(Long.MAX_VALUE))
                        lockItem(item); }
                else {
                    if (scanIndex == 0) lockItem(item); }
                scanIndex++; }
            sourceTotal += interval;
            copyIndex++; }
    }
    /**
     * Step the ruler towards the given point several times, sizing each step by the
     * spacing of the pattern.
     */
    public void arrangeAlongPath(Vector2 point, int copyCount, boolean isFilled) {
        if (copyCount < 1) return;
        int scanTotal = getCount();
        // Only entry 0, the length of the unscaled path, is used below.
        float[] spacingSizes = measureSpacing(point, copyCount);
        float gap = spacingSizes[0];
        // Average spacing per item: a path of length 40 over 5 items gives a stride of 8.
        float stride = gap / scanTotal;
        float distance = 0;
        short copyIndex = 0;
        while (copyIndex < copyCount) {
            host.rulerLayer.getVertex(/*index*/0);
            // Grows by 1/(copyCount + 1) each pass: with copyCount 3 the ruler is scaled toward
            // point with 0.25, 0.5 and 0.75.
            distance += 1.0f / (copyCount + 1);
            host.rulerLayer.scaleToward (point, distance);
            // Number of anchors the scaled ruler can hold at the pattern's spacing: a ruler length
            // of 20 with stride 8 gives Math.round(2.5f), which is 3.
            int steps = Math.round (host.rulerLayer.measureLength (isFilled) / stride);
            host.rulerLayer.distributeAnchors (steps, !isFilled);
            copyIndex++; }
    }
    public float[] measureSpacing(Vector2 point, int copyCount) {
        // Returns null rather than an empty array when copyCount is below 1; arrangeAlongPath
        // checks copyCount before calling.
        if (copyCount < 1) return null;
        int scanTotal = getCount();
        Vector2 v2 = new Vector2();
        float scale = 1;
        // Entry k holds the path length after the k-th scaling step, so there are copyCount + 1
        // entries, entry 0 being the list as it stands.
        float[] spacingSizes = new float[copyCount + 1];
        Vector2 origin = getItem(0).position;
        short copyIndex = 0;
        while (copyIndex <= copyCount) {
            float streamDelta = 0;
            short itemIndex = 0;
            while (itemIndex < scanTotal) {
                Vector2 v1 = getItem(itemIndex).position;
                float x;
                float y;
                if (scale == 1) {
                    x = v1.x;
                    y = v1.y; }
                else {
                    // Moves each point toward point by scale divided by the first item's distance
                    // to point, a fraction of its own offset.
                    x = v1.x - scale * (v1.x - point.x) / origin.distanceTo(point);
                    y = v1.y - scale * (v1.y - point.y) / origin.distanceTo(point); }
                Vector2 v3 = new Vector2(x, y);
                // Adds the distance from the previous point, kept in v2: points (0,0), (3,4) and
                // (6,8) give 10.
                if (itemIndex != 0) streamDelta += v3.distanceTo(v2);
                v2.copyFrom(v3);
                itemIndex++; }
            spacingSizes[copyIndex] = streamDelta;
            // scale grows by an equal share of the first item's distance, so the shrink fraction
            // rises evenly from pass to pass.
            scale += origin.distanceTo(point) / (copyCount + 1);
            copyIndex++; }
        return spacingSizes;
    }

    // methods that operate on path sequences
    /**
     * Copy the pattern several times, rotating each copy further about the given point.
     */
    public void arrangeCircle(Vector2 point, int copyCount, boolean isFilled) {
        if (copyCount < 1) return;
        // Fixed before copying so the appended copies are not rotated again.
        int scanTotal = getCount();
        double angle = 0;
        short copyIndex = 0;
        while (copyIndex < copyCount) {
            // The step 2π/(copyCount + 1) splits a full turn evenly among the original and its
            // copies: copyCount 3 gives π/2, π and 3π/2.
            angle += 2 * Math.PI / (copyCount + 1);
            short itemIndex = 0;
            while (itemIndex < scanTotal) {
                Performer item = getItem(itemIndex);
                if (item == null) break;
                Vector2 v1 = item.position;
                double dx = v1.x - point.x;
                double dy = v1.y - point.y;
                // Subtracting the angle turns each item about point: around the origin, (0,1) with
                // an angle of π/2 lands at (-1,0).
                double angle2 = Math.atan2(dx, dy) - angle;
                double radius = Math.sqrt(Math.abs(dx * dx) + Math.abs(dy * dy));
                double x = radius * Math.sin(angle2) + point.x;
                double y = radius * Math.cos(angle2) + point.y;
                Performer item2 = addAtPointOpt (new Vector2(x, y), /*silent*/false);
                // The lock rules match arrangeSpread: copy each source lock when filled, otherwise
                // lock only the first copy of each pass.
                if (isFilled) {
                    if (getItem(itemIndex).getCurrentShape() == Long.MAX_VALUE)
                        lockItem(item2); }
                else {
                    if (itemIndex == 0) lockItem(item2); }
                itemIndex++; }
            copyIndex++; }
    }
    /**
     * Offset each node.
     */
    public void applyStyle(Vector2 offset, PlotModel viewport) {
        // A zero offset moves nothing and fires nothing.
        if (offset.isZero())
            return;
        for (Performer item: this)
            item.translate (offset, viewport);
        // Fires even when the list is empty.
        host.firePerformerCountChanged();
    }
    public void applyDefaultStyle(Vector2 offset) { applyStyle (offset, renderContext); }
    /**
     * Collect the distances between consecutive items.
     */
    public PatternVector buildPath() {
        PatternVector vs = new PatternVector();
        // n items give n - 1 distances; an empty or single-item list gives an empty vector.
        int scanIndex = 1;
        while (scanIndex < getCount()) {
            Performer item1 = getItem(scanIndex - 1);
            Performer item2 = getItem(scanIndex);
            vs.append(item1.position.distanceTo(item2.position));
            scanIndex++; }
        return vs;
    }

    // TrackList methods
    /**
     * {@inheritDoc}
     */
    @Override
    public void applyVisitor(PlotModel visitor) {
        super.applyVisitor (visitor);
        // Only a non-empty list fires an event after the visitor runs.
        if (!isEmpty())
            host.firePerformerCountChanged();
    }
    /**
     * Re-sort the list with the given mode.
     */
    public void reload(int filter) {
        // The list is enabled only for the duration of the sort and is disabled again afterwards;
        // reloadAll passes 0 as the mode.
        setEnabled(true);
        invalidateSort();
        sortByMode(filter);
        setEnabled(false);
    }
    public void reloadAll() { reload (/*filter*/0); }
    public void setTextPattern(String textPattern, short colorIndex) {
        // An empty pattern returns before any item is touched, so colours are left unchanged too.
        int textPatternSize = textPattern.length();
        if (textPatternSize == 0)
            return;
        int textPatternIndex = 0;
        for (Performer item: this) {
            // The pattern repeats: "AB" over five items gives A, B, A, B, A.
            if (textPatternIndex >= textPatternSize)
                textPatternIndex = 0;
            item.symbol = textPattern.charAt(textPatternIndex++);
            item.colorIndex = colorIndex; }
    }
    /**
     * Set each location to face the next location.
     */
    public void applyDirections(boolean backwardEntry, boolean isFilled) {
        spreadAngles (backwardEntry, isFilled, /*selection*/null);
    }
    /**
     * Set each selected location to face the next location of the same group.
     */
    public void spreadAngles(boolean backwardEntry, boolean isFilled, CellSelection selection) {
        boolean isModified = false;
        int scanTotal = getCount();
        double x = 0;
        double y = 0;
        int scanIndex = 0;
        int headingAngle;
        double xAdjust;
        // A quarter turn is added or subtracted depending on backwardEntry.
        if (!backwardEntry) xAdjust = -Math.PI / 2;
        else xAdjust = Math.PI / 2;
        while (scanIndex < scanTotal) {
            Performer item = this.getItem(scanIndex);
            boolean isItemSelected = true;
            if (selection != null)
                isItemSelected = (selection.findById(item.getId()) != null);
            long trackingState = item.getCurrentShape();
            // The direction is the vector from the next item to this one, and only when both share
            // a current shape; otherwise x and y keep the last direction found, starting at 0,0,
            // so the last item of a group reuses its neighbour's heading.
            if (scanIndex < scanTotal - 1) {
                Performer item2 = getItem(scanIndex + 1);
                if (item2.getCurrentShape() == trackingState) {
                    Vector2 difference = item.position.minus(item2.position);
                    x = difference.x;
                    y = difference.y; }}
            // alternate the turn direction from item to item
            if (isFilled) xAdjust = -xAdjust;
            // a full turn is 256 heading steps
            headingAngle = (int)(((Math.atan2(x, y) + xAdjust) / Math.PI) * 128.0);
            if (isItemSelected)
                item.setHeading ((byte)headingAngle, renderContext);
            // Set for every item, selected or not, so any non-empty list fires once at the end.
            isModified = true;
            scanIndex++; }
        if (isModified)
            host.fireLoaded();
    }
    /**
     * Turn every item back to heading 0, undoing applyDirections.
     */
    public void clearDirections() {
        // Every item is reset, whatever its group or selection.
        for (Performer item: this)
            item.setHeading((byte)0, renderContext);
        if (!isEmpty())
            host.fireLoaded();
    }
    public Vector2 centroid() {
        int itemTotal = getCount();
        int itemIndex = 0;
        float x = 0;
        float y = 0;
        float itemCount = 0;
        while (itemIndex < itemTotal) {
            Performer item = getItem2(itemIndex);
            x += item.position.x;
            y += item.position.y;
            itemCount += 1;
            itemIndex++; }
        // An empty list yields the origin rather than dividing by zero.
        if (itemCount == 0) return new Vector2(0f, 0f);
        return new Vector2(x / itemCount, y / itemCount);
    }
    public void setAllFailed(boolean failed) {
        for (Performer item: this)
            item.setFailed(failed);
    }

    /**
     * Test if the list is not empty and every item is failed.
     */
    public boolean isAllFailed() {
        // An empty list counts as not all failed.
        if (size() == 0) return false;
        for (Performer item: this)
            if (!item.isFailed())
                return false;
        return true;
    }
    /**
     * Remove the item if the page has an inactive item at its position, and remove another
     * item of this list found at the same position.
     */
    private void assignGroup(Page target, Performer newItem) {
        Performer item2 = target.findByFirstMatch(newItem.position);
        if (item2 != null) {
            // newItem is dropped when the page already has an item at its position that the label
            // layer's current list does not contain.
            if (dataSource.current.findByItem(item2) == null)
                removeItem(newItem); }
        Performer newItem2 = findByFirstMatch(newItem.position);
        // Then the first item of this list found at that position is dropped as well, unless it is
        // newItem itself.
        if (newItem2 != null) {
            if (newItem != newItem2)
                removeItem(newItem2); }
    }
    public void applyGroupAt (int groupIndex, boolean progressive) {
        Page page = document.getPage(groupIndex);
        if (page == null)
            return;
        int itemTotal = getCount();
        int itemIndex;
        boolean hasDestination = true;
        Performer item;
        // Walks from the last item to the first, so removing the current item leaves the lower
        // indices unvisited and unchanged.
        itemIndex = itemTotal - 1;
        while (itemIndex >= 0) {
            item = getItem2(itemIndex);
            // In progressive mode only the first item, each locked item and the last item of each
            // run are checked: for locked, a, b, locked, c the order is c, the second lock, b,
            // then the first lock, and a is skipped.
            if (!progressive)
                assignGroup(page, item);
            else if (itemIndex == 0)
                assignGroup(page, item);
            else if (isLocked(item)) {
                assignGroup(page, item);
                hasDestination = true; }
            else if (hasDestination) {
                assignGroup(page, item);
                hasDestination = false; }
            itemIndex--; }
    }
    /**
     * Load the list up with the specified page.
     */
    public boolean selectGroupAt(int groupIndex) {
        return selectGroup(document.getPage(groupIndex));
    }
    public boolean selectGroup(Page page) {
        // Clearing fires an event even when page is null and false is returned.
        clear();
        if (page == null) return false;
        for (Performer item: page)
            addItemCopy(item, /*silent*/false);
        // Fires a single count event after all the copies have been inserted.
        applyVisitor (renderContext);
        return true;
    }
    public boolean addGroupAt(int groupIndex) {
        return addGroup(document.getPage(groupIndex));
    }
    public boolean addGroup(Page page) {
        clear();
        if (page == null) return false;
        for (Performer item: page)
            if (!item.isBusy())
                addItemCopy(item, /*silent*/false);
        applyVisitor (renderContext);
        return true;
    }
    public boolean selectMatching(int groupIndex, CellSelection ids) {
        clear();
        Page page = document.getPage(groupIndex);
        if (page == null) return false;
        int idsSize = ids.size();
        for (int idsIndex = 0; idsIndex < idsSize; idsIndex++) {
            // Only ids found on the page are copied; missing ids are skipped and true is still
            // returned, with no applyVisitor pass.
            Performer item = page.lookupById(ids.getItem(idsIndex).getId(), true);
            if (item != null)
                addItemCopy(item, /*silent*/false); }
        return true;
    }
    public void selectModelItems() {
        clear();
        int perfIndex = 0;
        // The label layer's current list is copied one item at a time, each copy firing an insert
        // event.
        int perfTotal = dataSource.current.size();
        while (perfIndex < perfTotal) {
            addItemCopy (dataSource.current.getItem(perfIndex), false);
            perfIndex++; }
    }
    public void selectSourceItems() {
        clear();
        for (Performer item: dataSource.backup)
            addItemCopy(item, false);
    }
    public void openEditor() {
        // Copies the layout state's items into the host's performer layer; mainFrame must have
        // been set.
        mainFrame.getLayoutState().copyItemsTo(host.performerLayer);
    }
    public void setItemsFrom(TrackList source) {
        clear();
        for (Performer item: source)
            addItemCopy(item, /*silent*/false);
        // Each copy fires its own insert event, and one count event follows at the end.
        host.firePerformerCountChanged();
    }
    public void relinkAll() { relink(/*refit*/true); }
    public void relink(boolean refit) {
        // Starts at -1 so the first item is locked unless its shape is -1.
        long lastTracking = -1;
        for (Performer item: this) {
            if (refit) item.refreshPoint(renderContext);
            // The shape is read before lockItem or unlockItem overwrites it, so each item is
            // compared with its neighbour's earlier value: an item is locked where the shape
            // changes and set to 0 where it repeats.
            long tracking = item.getCurrentShape();
            if (tracking != lastTracking) lockItem (item);
            else unlockItem (item);
            lastTracking = tracking; }
    }
    /**
     * Assign groups, ranks, ids and the kind to the items that are not highlighted.
     */
    public void applyLayout(Drill document, byte kind ) {
        // Highlighted items are skipped entirely and do not reset these counters.
        long unfinishedGroup = -1;
        short unfinishedRank = 0;
        for (Performer item: this) {
            if (!item.isHighlighted()) {
                // a locked item starts a new group
                if (item.getCurrentShape() == Long.MAX_VALUE) {
                    // A lock becomes shape 0 and restarts both the pending group and the rank
                    // count.
                    item.setCurrentShape(this, 0L);
                    unfinishedGroup = -1;
                    unfinishedRank = 0; }
                if (item.getCurrentShape() == 0) {
                    // One group number is drawn per run, so a lock followed by two unassigned
                    // items gives all three the same new group with ranks 1, 2 and 3.
                    if (unfinishedGroup == -1) unfinishedGroup = document.nextGroupNumber();
                    item.setCurrentShape (this, unfinishedGroup); }
                // Items that already have a rank keep it, and the counter does not advance for
                // them.
                if (item.getCurrentRank() == 0)
                    item.setCurrentRank (this, ++unfinishedRank);
                item.assignIdIfUnset(document);
                item.setKind (kind); }}
    }
    public void applyDefaultLayout(byte kind) {
        applyLayout (document, kind);
    }
    public void hideAllMarks() {
        for (Performer item: this)
            item.setMarkVisible(false);
        // Fires even when the list is empty.
        host.firePerformerCountChanged();
    }

    // UI action methods
    public void setLabels(String text, Color color) {
        short colorIndex = document.findColorIndex (color);
        setTextPattern(text, colorIndex);
        // Without a theme only the symbols and colour are set.
        if (host.theme == null) return;
        int charTotal = text.length();
        // An empty text returns here, before txt is indexed.
        if (charTotal == 0) return;
        char[] txt = text.toCharArray();
        int charIndex = 0;
        for (Performer item: this) {
            // Characters repeat across the items in the same cycle as setTextPattern.
            item.updateTrack (txt[charIndex], document, host.theme.getEquipmentList(),
                    /*isCurrent*/ false, /*isMaker*/ true);
            if (++charIndex >= charTotal) charIndex = 0; }
    }
    public void applyRotationMode() {
        int angle = 0;
        if (document.getRotation() == 0) {
            // Modes 0 and 1 derive headings from each item's next neighbour; mode 1 alternates the
            // turn from item to item.
            applyDirections(true, false); }
        if (document.getRotation() == 1) {
            applyDirections(true, true); }
        // fixed headings, a full turn is 256 steps
        if (document.getRotation() == 2)
            angle = -96;
        if (document.getRotation() == 3)
            angle = -128;
        if (document.getRotation() == 4)
            angle = 96;
        // 64 steps is a quarter turn on the 256-step scale.
        if (document.getRotation() == 5)
            angle = 64;
        if (document.getRotation() == 6)
            angle = 32;
        if (document.getRotation() == 7)
            angle = 0;
        if (document.getRotation() == 8)
            angle = -32;
        if (document.getRotation() == 9)
            angle = -64;
        // A non-zero angle, or the fixed heading 0 of mode 7, is applied to the items.
        if (angle != 0 || document.getRotation() == 7) {
            for (Performer item: this)
                item.setHeading((byte)angle, renderContext); }
    }
    /**
     * Page items whose id is not in this list are selected; returns true if any of those
     * updateSelected calls reports a change, and false for a missing page.
     */
    public boolean hasUnmatchedAt (int groupIndex) {
        boolean isAltered = false;
        Page page = document.getPage(groupIndex);
        if (page == null)
            return false;
        for (Performer item: page) {
            if (findById(item.getId()) == null)
                if (item.updateSelected(true))
                    isAltered = true; }
        return isAltered;
    }
    public PerformerFilter getGroupState(int groupIndex) {
        boolean hasChosen = false;
        boolean hasNonMatching = false;
        Page page = document.getPage(groupIndex);
        if (page == null)
            return PerformerFilter.None;
        for (Performer item: this) {
            if (page.findById(item.getId()) != null)
                hasChosen = true;
            else
                hasNonMatching = true; }
        // An empty list sets neither flag and so falls through to Some.
        if (hasChosen && !hasNonMatching)
            return PerformerFilter.All;
        else if (!hasChosen && hasNonMatching)
            return PerformerFilter.None;
        else
            return PerformerFilter.Some;
    }

    // view methods
    public void paintItems(Graphics g, int zoomSize, Color paintColor) {
        if (filled) {
            g.setColor (paintColor);
            for (Performer item: this) {
                item.drawCircle(g, renderContext, zoomSize);
            }
        }
        if (labelled) {
            FontMetrics metrics = g.getFontMetrics();
            // Symbols are offset by half the width of an X and half the font ascent minus 1.
            int charWidth = metrics.stringWidth("X") / 2;
            int charHeight = metrics.getAscent() / 2 - 1;
            for (Performer item: this) {
                if (emphasized) {
                    g.setColor (Color.magenta);
                    item.drawHeadingLine(g, renderContext, /*len*/0); }
                // The diamond uses the colour g currently holds: magenta when emphasized,
                // otherwise the previous item's cell colour, or the colour on entry for the first
                // item.
                item.drawDiamond(g, renderContext);
                g.setColor (host.hintLayer.getCellColor (item));
                if (mainFrame.getModel().getScrollView().symbolDotsSwitch.isChecked()) {
                    int symbolsAsDotsSizeDef = 7;
                    // The dot size is read from the session for every item, 7 when unset.
                    int symbolsAsDotsSize = mainFrame.getSessionState().getDisplayInt("SymbolsAsDotsSize", symbolsAsDotsSizeDef);
                    item.drawSymbolSized(g, renderContext, charWidth, charHeight, /*isBold*/true, /*size*/symbolsAsDotsSize, /*isStroked*/false); }
                else item.drawSymbol(g, renderContext, charWidth, charHeight, /*withHeading*/false, /*rankShown*/false); }}
    }
}
