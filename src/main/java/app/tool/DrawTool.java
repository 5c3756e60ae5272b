/*
 * Links place handles in the element store to slots of the spatial model in order, and moves
 * performers from the start page to the end page of a range. A click on a handle goes to
 * onPlaceClicked, which links the handle through placeItem. With auto repeat on, it can then fill
 * whole chains through shiftChain or shiftPair, and the cursor marker tracks the next slot while
 * undoStack keeps every link for undo. Setting events go through onSetting under the refreshing
 * guard. refreshOverlays lays clone copies around cloneOverlay and uses copyBase and firstCopy so
 * that a nested count event never copies the shape twice. startInteraction decides between
 * snapping and handle placement, and finishInteraction animates, warns about a limit, or applies
 * the tool.
 */
package app.tool;

import app.core.LicenseManager;
import app.core.LocalizedStrings;
import app.core.MainController;
import R.MessageDialog;
import model2.DocumentController;
import model2.DocumentEvent;
import app.handles.AngleProtractor;
import app.handles.ArcHandle;
import app.handles.PlaceHandle;
import app.handles.PointMarker;
import app.geom.Vector2;
import app.stride.ui.StageMouseEvent;
import app.drill.Performer;
import app.drill.PerformerStatus;
import app.drill.ViewMode;
import analysis.grid.PlotEvent;
import app.lordevik.SyncEvent;
import app.lordevik.VisibilityLevel;
import app.track.TrackEvent;

import app.ui.SettingEvent;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.util.Stack;
import java.util.Vector;

public class DrawTool extends ToolButton {
    /**
     * Arc handle kept in the element store while the Clone count is nonzero; refreshOverlays lays
     * the copies around it, and it is null while cloning is off.
     */
    private ArcHandle cloneOverlay;
    /**
     * Count from the "Clone" setting: 0 removes the overlay, and 1 lays a single copy on an arc
     * turned by the overlay's angle unless the style mode is 2 or 3.
     */
    private int cloneCount;
    private boolean noOverlap;
    /**
     * Chooses the variant passed to applyGroupAt: true after "NoOverlapEnd", false after
     * "NoOverlapAll".
     */
    private boolean noOverlapEnd;
    /**
     * Marker on the next slot to fill, with that slot in refSecondary; while it is null, clicks,
     * arrow keys and canPlaceNext do nothing.
     */
    private PointMarker cursor;
    /**
     * Set once a chain or pair has been extended and cleared by placeNow and undo; while it is
     * set, an adjacent click places a single handle instead of starting another chain.
     */
    private boolean moved;
    private boolean autoRepeat;
    /**
     * When true, the selected performers take the places directly (takePlaces) and handle
     * placement is not used; startInteraction decides it for each run.
     */
    private boolean snapping;
    // Paste's "New": the places stay new performers; the selection keeps its own places.
    private boolean newPerformerMode;
    /**
     * Signed distance between consecutive slots; arrow keys set it to +1 or -1, and resetCursor
     * puts it back to 1.
     */
    private int slotStep;
    /**
     * Handle linked most recently; auto repeat compares each new click against it.
     */
    private PlaceHandle lastItem;
    /**
     * Raw stack of PlaceHandle, one entry per link made by placeItem; undo pops entries and
     * clearAll empties it.
     */
    private Stack undoStack;
    private boolean active;
    private PasteAssignmentSolver proximity;
    /**
     * Place index of the handle under the last press; reorderFrom hands it back to the dragged
     * handle and compares it with the target's index to pick a direction.
     */
    private int pressedPlaceIndex;
    private boolean shiftMode;
    /**
     * Place indices of the kind-4 handles in collectMatching order, saved for "Undo Shift"; null
     * once restored or when nothing is saved.
     */
    public int[] savedOrder;
    private boolean cloneStyle;
    /**
     * 1 is the default layout, 2 spreads copies by wedge and 3 lays them along a path;
     * resetInteraction sets it back to 1.
     */
    private int cloneStyleMode;
    private boolean cloneLocked;
    private int wedgeSpacing;
    /**
     * While true, finishInteraction skips the animation, the applyToolButton call and the clearing
     * of the selection; startInteraction sets it false.
     */
    public boolean busy;
    private boolean refreshing = false;
    // The copies the last clone pass appended start at layer index copyBase with firstCopy.
    private int copyBase;
    private Performer firstCopy;

    /**
     * Starts with snapping on and a slot step of 1; startInteraction resets most of these fields
     * again when a run begins.
     */
    public DrawTool(String s, DocumentController document, MainController controller) {
        super(s, 4, document, controller);
        this.cloneCount = 0;
        this.noOverlap = false;
        this.cursor = null;
        this.moved = false;
        this.autoRepeat = false;
        this.snapping = true;
        this.slotStep = 1;
        this.lastItem = null;
        this.undoStack = new Stack();
        this.active = true;
        this.proximity = null;
        this.pressedPlaceIndex = -1;
        this.shiftMode = false;
        this.savedOrder = null;
        this.cloneStyle = false;
        this.cloneStyleMode = 1;
        this.cloneLocked = false;
        this.wedgeSpacing = 0;
        this.busy = false;
    }

    private boolean showPreviewBridges() {
        // Reads the "PreviewBridges" display flag and treats an unset flag as true; it gates the
        // grey lines drawn in onPostPaint.
        return this.workspace.getSessionState().getDisplayBoolean("PreviewBridges", true);
    }

    private void setUndoShift(boolean flag) {
        // saveOrder sets this flag true, while restoreOrder, onRelease and startInteraction set it
        // false.
        this.panel.record("Undo Shift Enabled", flag);
    }

    private void backupOverlay() {
        // Copies current into backup, then sorts both by the default order, so findMatching and
        // indexOf on the backup work against the sorted list that revert indexes.
        this.overlay.backupCurrent();
        this.overlay.current.sortDefault();
        this.overlay.backup.sortDefault();
    }

    /**
     * A handle is placed only once, and only into a slot no other handle holds. Every placement is
     * pushed on undoStack, and the result tells whether the cursor could advance to
     * slot + slotStep.
     */
    private boolean placeItem(PlaceHandle b, int slot) {
        // A handle that is already linked is refused, and the false result ends any chain that
        // reached it.
        if (b.hasPlaceRef()) {
            return false;
        }
        if (this.findItemBySlot(slot) != null) {
            return false;
        }
        // The link makes the handle draggable and records it as lastItem for the next auto-repeat
        // click.
        b.setPlaceRef(slot);
        b.setDragAllowed(true);
        this.lastItem = b;
        this.undoStack.push(b);
        return this.canPlaceNext(b);
    }

    /**
     * Drops placeItem's result and clears moved, so the next adjacent click may start a chain
     * again.
     */
    private void placeNow(PlaceHandle b, int slot) {
        this.placeItem(b, slot);
        this.moved = false;
    }

    /**
     * Store index of b1 minus store index of b, or 0 when either is null; with last at index 5, a
     * bar at 6 gives 1 and a bar at 3 gives -2.
     */
    private int compareOrder(PlaceHandle b, PlaceHandle b1) {
        return ((b == null ? 1 : 0) | (b1 == null ? 1 : 0)) != 0 ? 0 : this.elementStore.indexOfItem(b1) - this.elementStore.indexOfItem(b);
    }

    /**
     * The slot parameter is a store index; the record there is returned only if it belongs to the
     * same place as b and is still unlinked (ref -1).
     */
    private PlaceHandle findNeighbour(PlaceHandle b, int slot) {
        PlaceHandle b1 = this.elementStore.recordAt(slot);
        if (b1 == null) {
            return null;
        }
        if (!b.isSamePlace(b1)) {
            return null;
        }
        if (b1.getPlaceRef() != -1) {
            return null;
        }
        return b1;
    }

    private void shiftChain(PlaceHandle b, int dir) {
        // Walks outward from b in store order for up to |dir| steps, giving each free neighbour
        // the next slot (slotStep apart from b's slot).
        int ref = b.getPlaceRef();
        int order = this.elementStore.indexOfItem(b);
        boolean blocked = false;
        int n = 1;
        // Stops at the first missing neighbour, at an occupied next slot, or when placeItem
        // returns false. That last case still links the neighbour; only the cursor could not move
        // on. With dir 3, b at index 10 and slot 2, step 1: indices 11, 12 and 13 take slots 3, 4
        // and 5.
        while (n <= Math.abs(dir)) {
            int nextOrder = dir > 0 ? order + n : order - n;
            PlaceHandle b2 = this.findNeighbour(b, nextOrder);
            if (b2 != null && !(this.findItemBySlot(ref + this.slotStep) != null)) {
                ref += this.slotStep;
                if (!this.placeItem(b2, ref)) {
                    blocked = true;
                }
            } else {
                blocked = true;
            }
            if (blocked) break;
            ++n;
        }
        // Set even when no neighbour was placed, so the next adjacent click places only one
        // handle.
        this.moved = true;
    }

    private PlaceHandle findItemBySlot(int slot) {
        // A negative slot finds nothing, so the lookups of the two previous slots in
        // onPlaceClicked give null near slot 0.
        if (slot < 0) {
            return null;
        }
        for (int i = 0; i < this.elementStore.size(); ++i) {
            PlaceHandle b = this.elementStore.recordAt(i);
            if (b == null || b.getPlaceRef() != slot) continue;
            return b;
        }
        return null;
    }

    // Places two chains alternately, one slot each, until either runs out or is blocked.
    private void shiftPair(PlaceHandle b1, int dir1, PlaceHandle b2, int dir2, int startref) {
        // b1 takes the slot after startref; if that fails (already linked, slot taken, or cursor
        // cannot advance) no pairing happens.
        int ref = startref + this.slotStep;
        if (!this.placeItem(b1, ref)) {
            return;
        }
        int ord1 = this.elementStore.indexOfItem(b1);
        int ord2 = this.elementStore.indexOfItem(b2);
        // Each turn steps both store indices by their own direction, then links b2's next
        // neighbour and b1's next neighbour into consecutive slots. With startref 4 and step 1: b1
        // takes 5, then b2's neighbour 6, b1's neighbour 7, and so on.
        while (true) {
            ord1 += dir1;
            PlaceHandle n2 = this.findNeighbour(b2, ord2 += dir2);
            PlaceHandle n1 = this.findNeighbour(b1, ord1);
            if (n2 == null) return;
            if ((this.findItemBySlot(ref + this.slotStep) != null)) {
                return;
            }
            if (!this.placeItem(n2, ref += this.slotStep)) {
                this.moved = true;
                return;
            }
            if (n1 == null) return;
            if ((this.findItemBySlot(ref + this.slotStep) != null)) {
                return;
            }
            // A failed link for b1's neighbour leaves the loop and reaches the final moved = true.
            if (!this.placeItem(n1, ref += this.slotStep)) break;
            this.moved = true;
        }
        this.moved = true;
    }

    /**
     * Counts the non-null handles and the linked ones, then shows on page 0 either the all-linked
     * message with the total or a "set of total" message.
     */
    private void updateStatus() {
        int total = 0;
        int set = 0;
        for (int i = 0; i < this.elementStore.size(); ++i) {
            PlaceHandle b = this.elementStore.recordAt(i);
            if (b == null) continue;
            if (b.hasPlaceRef()) {
                ++set;
            }
            ++total;
        }
        String s = set == total ? String.valueOf(LocalizedStrings.getString("dalleBex.DrawTool.14")) + total + LocalizedStrings.getString("dalleBex.DrawTool.15") : String.valueOf(set) + LocalizedStrings.getString("dalleBex.DrawTool.16") + total + LocalizedStrings.getString("dalleBex.DrawTool.17");
        this.editor.firePageLoaded(0, s);
    }

    /**
     * Unlinks and locks every handle, rebuilds the cursor at slot 0 with step 1, and empties the
     * undo stack, so undo cannot bring back links that were cleared.
     */
    private void clearAll() {
        int i = 0;
        while (i < this.elementStore.size()) {
            PlaceHandle b = this.elementStore.recordAt(i);
            if (b != null) {
                b.clearPlace();
                b.setDragAllowed(false);
            }
            ++i;
        }
        this.resetCursor();
        this.updateStatus();
        this.elementStore.updateAll();
        this.undoStack.clear();
    }

    /**
     * Returns the index of the first non-null element, or -1 when the store has none.
     */
    private int firstRecordIndex() {
        int i = 0;
        while (i < this.elementStore.size()) {
            PlaceHandle b = this.elementStore.recordAt(i);
            if (b != null) {
                return i;
            }
            ++i;
        }
        return -1;
    }

    /**
     * Returns the index of the last non-null element, or -1 when the store has none.
     */
    private int lastRecordIndex() {
        int i = this.elementStore.size() - 1;
        while (i >= 0) {
            PlaceHandle b = this.elementStore.recordAt(i);
            if (b != null) {
                return i;
            }
            --i;
        }
        return -1;
    }

    /**
     * Swaps place refs pairwise from the outermost records inward, so four handles on slots 0, 1,
     * 2, 3 end on 3, 2, 1, 0; with an odd count the middle one keeps its slot.
     */
    private void flipOrder() {
        int i = this.firstRecordIndex();
        int j = this.lastRecordIndex();
        while (i < j && i != -1 && j != -1) {
            PlaceHandle i2 = this.elementStore.recordAt(i);
            PlaceHandle j2 = this.elementStore.recordAt(j);
            i2.swapPlaceRef(j2);
            ++i;
            --j;
        }
        this.elementStore.refreshAll();
    }

    private void startClone() {
        // Any existing overlay is removed first, so only one arc handle is in the store at a time.
        this.stopClone();
        // The new overlay starts at the origin.
        this.cloneOverlay = new ArcHandle(this.editor, new Vector2(0.0f, 0.0f));
        this.elementStore.addElement(this.cloneOverlay);
    }

    private void stopClone() {
        if (this.cloneOverlay != null) {
            this.elementStore.removeElement(this.cloneOverlay);
        }
        this.cloneOverlay = null;
    }

    /**
     * Moves the cursor to the handle's slot plus slotStep; a negative step walks the cursor
     * backwards.
     */
    private boolean canPlaceNext(PlaceHandle b) {
        int n = b.getPlaceRef();
        return this.selectSlot(n + this.slotStep);
    }

    /**
     * Moves the cursor onto the performer at that slot and stores the slot in refSecondary; with
     * no cursor, or when getItem gives null, it returns false and leaves the cursor where it was.
     */
    private boolean selectSlot(int slot) {
        if (this.cursor == null) {
            return false;
        }
        Performer perf = this.spatialModel.getItem(slot);
        if (perf == null) {
            return false;
        }
        this.cursor.refSecondary = slot;
        this.cursor.moveToLocation(perf.position);
        return true;
    }

    /**
     * The new delta stays in slotStep, so later placements follow it too. With the cursor on 5,
     * LEFT sets step -1 and moves to 4, and placing there moves the cursor on to 3.
     */
    private boolean stepSlot(int delta) {
        if (this.cursor == null) {
            return false;
        }
        this.slotStep = delta;
        int newpos = (int) this.cursor.refSecondary + this.slotStep;
        return this.selectSlot(newpos);
    }

    /**
     * The cursor is added to the store only if slot 0 can be selected; with an empty model it
     * stays null and clicks are ignored.
     */
    private void resetCursor() {
        this.removeCursor();
        this.lastItem = null;
        this.slotStep = 1;
        Performer perf = this.spatialModel.getItem(0);
        if (perf == null) {
            return;
        }
        this.cursor = new PointMarker(this.editor, perf.position);
        if (this.selectSlot(0)) {
            this.elementStore.addElement(this.cursor);
        }
    }

    public void removeCursor() {
        if (this.cursor != null) {
            this.elementStore.removeElement(this.cursor);
        }
        this.cursor = null;
    }

    private void resetPerformers() {
        // Blanks the symbol and sets the colour index to -1 on every performer of the model before
        // the interpolated moves.
        for (Performer perf : (Iterable<Performer>) this.spatialModel) {
            perf.symbol = ' ';
            perf.colorIndex = -1;
        }
    }

    /**
     * First handle in the vector linked to the given slot, or null.
     */
    private PlaceHandle findBySlot(Vector v, int slot) {
        for (PlaceHandle br : (Vector<PlaceHandle>)v) {
            if (br.getPlaceRef() != slot) continue;
            return br;
        }
        return null;
    }

    /**
     * First handle in the vector with the given place index, or null.
     */
    private PlaceHandle findByOrder(Vector v, int index) {
        for (PlaceHandle br : (Vector<PlaceHandle>)v) {
            if (br.getPlaceIndex() != index) continue;
            return br;
        }
        return null;
    }

    /**
     * Handles a shift-mode drop onto a linked handle. The dragged handle gets its pressed index
     * back, then place indices are swapped one step at a time from its slot toward the handle it
     * was dropped on, so the indices in between move along by one.
     */
    private void reorderFrom(PlaceHandle bar) {
        if (bar == null) {
            return;
        }
        // The snapshot is taken before any index changes, so "Undo Shift" can restore the order
        // from before the drop.
        this.saveOrder();
        Vector vBars = this.elementStore.collectMatching(4);
        int slot = bar.getPlaceRef();
        PlaceHandle p1 = bar;
        PlaceHandle p2 = (PlaceHandle) this.elementStore.findNear(bar.getCenter(), 4, bar);
        bar.setPlaceIndex(this.pressedPlaceIndex);
        if (p2 == null) {
            return;
        }
        int tempindex = p2.getPlaceIndex();
        // The direction follows the pressed index relative to the target's: pressed 7 onto target
        // index 4 gives -1, and pressed 2 onto 5 gives +1.
        int inc = this.pressedPlaceIndex > tempindex ? -1 : 1;
        PlaceHandle next = this.findByOrder(vBars, p1.getPlaceIndex() + inc);
        if (next == null) {
            return;
        }
        int nextSlot = next.getPlaceRef();
        boolean done;
        // Each turn swaps the index held at the dragged handle's slot with the next handle and
        // moves nextSlot by inc. It ends after the swap with the target, or when no handle holds
        // the next slot.
        do {
            done = p2 == next;
            p1.swapPlaceIndex(next);
            next = this.findBySlot(vBars, nextSlot += inc);
            p1 = this.findBySlot(vBars, slot);
        } while (!done && next != null);
        this.setUndoShift(true);
    }

    /**
     * Snapshot by position in collectMatching order; restoreOrder writes it back by position, so
     * both depend on that call returning the same handles in the same order.
     */
    private void saveOrder() {
        Vector vBars = this.elementStore.collectMatching(4);
        this.savedOrder = new int[vBars.size()];
        for (int i = 0; i < this.savedOrder.length; ++i) {
            this.savedOrder[i] = ((PlaceHandle)vBars.elementAt(i)).getPlaceIndex();
        }
        this.setUndoShift(true);
    }

    private void restoreOrder() {
        if (this.savedOrder == null) {
            return;
        }
        Vector vBars = this.elementStore.collectMatching(4);
        for (int i = 0; i < this.savedOrder.length; ++i) {
            ((PlaceHandle)vBars.elementAt(i)).setPlaceIndex(this.savedOrder[i]);
        }
        this.savedOrder = null;
        this.setUndoShift(false);
    }

    public void refreshOverlays() {
        // Style mode 2 places clones by wedge, mode 3 by row, and otherwise a single clone is
        // turned by the overlay's angle or several in a grid.
        if (this.cloneOverlay != null && this.cloneCount > 0) {
            // A pass that finds the last pass's copies still on the layer (the layout's count event
            // already ran a whole refresh in between) takes them off, so the shape is copied once.
            if (this.copiesOnLayer()) {
                this.spatialModel.setSize(this.copyBase);
            }
            // Copies are appended after the shape's own performers. For example, a 12-performer
            // shape with 3 copies puts the first copy at index 12. On the next pass, if item 12 is
            // still that object, setSize(12) removes the copies before they are laid again.
            this.copyBase = this.spatialModel.getCount();
            if (this.cloneStyleMode == 2) {
                this.spatialModel.arrangeSpread(this.cloneOverlay, this.cloneCount, this.cloneLocked, this.wedgeSpacing);
            } else if (this.cloneStyleMode == 3) {
                this.spatialModel.arrangeAlongPath(this.cloneOverlay, this.cloneCount, this.cloneStyle);
            } else if (this.cloneCount == 1) {
                this.spatialModel.arrangeOnArc(this.cloneOverlay, this.cloneOverlay.getAngle());
            } else {
                this.spatialModel.arrangeCircle(this.cloneOverlay, this.cloneCount, this.cloneLocked);
            }
            // Null when the arrangement added nothing, so copiesOnLayer stays false on the next
            // pass.
            this.firstCopy = this.spatialModel.getCount() > this.copyBase ? this.spatialModel.getItem(this.copyBase) : null;
        }
        if (this.noOverlap) {
            this.spatialModel.applyGroupAt(this.endIndex, this.noOverlapEnd);
        }
        // With the cursor layer visible, the model's default layout is applied again in its
        // current mode after any clones or grouping.
        if (this.editor.isCursorVisible()) {
            this.spatialModel.applyDefaultLayout(this.spatialModel.getMode());
        }
        this.editor.fireViewChanged();
    }

    private void refreshView() {
        // Lays out every page from startIndex to endIndex, first with labels and then without; the
        // focus change fires only in snapping mode.
        this.editor.layoutPageWithLabel(this.startIndex, this.endIndex);
        this.editor.layoutPage(this.startIndex, this.endIndex);
        if (this.snapping) {
            this.editor.fireFocusChanged();
        }
    }

    /**
     * Brings the end page up to date, with checks in this order: cursor view (select row only),
     * snapping (take places and start there), a one-page range with logging, and otherwise a
     * page-by-page interpolation from the backup positions to the current ones.
     */
    public void animateTo(boolean bLog) {
        if (this.editor.isCursorVisible()) {
            this.editor.getCursorLayer().selectRow(this.endIndex);
            return;
        }
        this.resetPositions();
        if (this.editor.isCursorVisible()) {
            this.editor.beginSelect(this.endIndex);
            return;
        }
        if (this.snapping) {
            this.takePlaces();
            this.editor.startPerformer(this.endIndex, 0);
            this.refreshView();
            return;
        }
        this.resetPerformers();
        if (this.endIndex == this.startIndex && bLog) {
            this.editor.startPerformer(this.endIndex, this.rangeDirection);
            this.refreshView();
            return;
        }
        this.editor.beginSelect(this.endIndex);
        this.overlay.current.setIndex(this.endIndex);
        this.overlay.current.sortDefault();
        int current = -1;
        // nextIndex is asked with the last page done, starting from -1, until it returns -1.
        for (int i = this.nextIndex(current); i != -1; i = this.nextIndex(current)) {
            this.spatialModel.selectMatching(i, this.overlay.current);
            float t = this.progressFor(i);
            for (int j = 0; j < this.overlay.current.size(); ++j) {
                Performer to = this.overlay.current.getItem(j);
                Performer from = this.overlay.backup.findMatching(to);
                if (from == null) continue;
                Vector2 a = from.position;
                Vector2 b = to.position;
                // Linear interpolation by the page's progress: from (0, 0) to (10, 4) at t = 0.25
                // gives (2.5, 1).
                final Vector2 npos = new Vector2(a.x + (b.x - a.x) * t, a.y + (b.y - a.y) * t);
                Performer perf = this.spatialModel.findMatching(from);
                if (perf == null) continue;
                perf.setPositionAndPoint(npos, this.camera.toPixelCoords(npos));
            }
            current = i;
            // Only the end page starts the performer when logging; every other page, and the end
            // page without logging, is begun as a selection.
            if (i == this.endIndex && bLog) {
                this.editor.startPerformer(i, this.rangeDirection);
                continue;
            }
            this.editor.beginSelect(i);
        }
        this.refreshView();
    }

    // The selected performers take the places in order, with the symbol and colour the panel gave
    // the places (setLabels) and the places' groups; places beyond the selection stay new performers.
    private void takePlaces() {
        // In New mode the model keeps its places as new performers and nothing is replaced.
        if (this.newPerformerMode) return;
        // Pairs up the shorter of the two lists: with 10 places and 8 selected performers, places
        // 0 to 7 are replaced and the last 2 are left as they are.
        int n = Math.min(this.spatialModel.getCount(), this.overlay.current.size());
        for (int i = 0; i < n; ++i) {
            // Copies the selected performer and gives it the place's position, symbol, colour,
            // shape and rank before it replaces place i.
            Performer perf = new Performer(this.overlay.current.getItem(i));
            perf.setPositionAndRefresh(this.spatialModel.getItem(i).position, this.camera);
            perf.symbol = this.spatialModel.getItem(i).symbol;
            perf.colorIndex = this.spatialModel.getItem(i).colorIndex;
            perf.setCurrentShape(null, this.spatialModel.getItem(i).getCurrentShape());
            perf.setCurrentRank(null, this.spatialModel.getItem(i).getCurrentRank());
            this.spatialModel.set(i, perf);
        }
    }

    @Override
    public boolean isAvailable() {
        // Checks in this order: cursor view or no session allows the tool; an offline session
        // allows only the owner. An online session refuses a selection that is not all performers,
        // allows a mixed selection that is all performers in Locations view, refuses Nobody
        // visibility, and otherwise allows only an owner with an empty selection.
        if (this.editor.isCursorVisible()) {
            return true;
        }
        if (!this.displayOptions.isSessionActive()) {
            return true;
        }
        if (this.displayOptions.isSessionActive() && !this.displayOptions.isOnline()) {
            return this.displayOptions.isOwner();
        }
        if (!this.overlay.current.isEmpty() && this.displayOptions.getAggregatePerformers(this.overlay.current) != PerformerStatus.AllPerformers) {
            return false;
        }
        if (!this.overlay.current.isEmpty() && this.overlay.current.isMixed() && this.displayOptions.getPerformerStatusIn(this.overlay.current, ViewMode.Locations) == PerformerStatus.AllPerformers) {
            return true;
        }
        if (this.displayOptions.hasVisibility(VisibilityLevel.Nobody)) {
            return false;
        }
        return this.displayOptions.isOwner() && this.overlay.current.isEmpty();
    }

    @Override
    public void onKeyAction(String s) {
        super.onKeyAction(s);
        // LEFT and DOWN step the cursor back and RIGHT and UP step it forward; the action is
        // logged for every key, including unmatched ones.
        if (s == "LEFT") {
            this.stepSlot(-1);
        }
        if (s == "RIGHT") {
            this.stepSlot(1);
        }
        if (s == "UP") {
            this.stepSlot(1);
        }
        if (s == "DOWN") {
            this.stepSlot(-1);
        }
        this.panel.logAction("DrawArrowKeys");
    }

    @Override
    public void onDisplayChanged(SyncEvent event) {
        super.onDisplayChanged(event);
        // Outside cursor view, and while the toolbar is neither locked nor blocked, the tool is
        // enabled only for a one-page range or while pending.
        if (!this.editor.isCursorVisible() && !this.toolbar.isLocked() && !this.toolbar.isBlocked()) {
            this.setEnabled(this.endIndex == this.startIndex || this.isPending());
        } else {
            this.setEnabled(true);
        }
    }

    @Override
    public void onSelectionChanged(DocumentEvent event) {
        super.onSelectionChanged(event);
        // Same enabling rule as onDisplayChanged, applied when the selection changes.
        if (!this.editor.isCursorVisible() && !this.toolbar.isLocked() && !this.toolbar.isBlocked()) {
            this.setEnabled(this.endIndex == this.startIndex || this.isPending());
        } else {
            this.setEnabled(true);
        }
    }

    private boolean copiesOnLayer() {
        // Compares by reference, so a layer where something else has replaced item copyBase is not
        // trimmed by the next pass.
        return this.firstCopy != null && this.spatialModel.getCount() > this.copyBase && this.spatialModel.getItem(this.copyBase) == this.firstCopy;
    }

    @Override
    public void onPerformerCountChanged(DocumentEvent event) {
        // The places a refresh lays out fire this event again; that nested call is skipped. So is
        // the event of a layout that took the copies off and has not laid them again yet: its own
        // pass lays them, and the fields it writes back count the shape alone.
        if (this.refreshing) return;
        if (this.cloneOverlay != null && this.cloneCount > 0 && !this.copiesOnLayer()) return;
        this.guarded(this::refreshOverlays);
    }

    // Runs a refresh under the guard: the count event of the layout it lays comes back through
    // onPerformerCountChanged, which skips it meanwhile.
    private void guarded(Runnable refresh) {
        // Restores the earlier value instead of false, so a guarded call nested in another keeps
        // the outer guard up until the outer call ends.
        boolean outer = this.refreshing;
        this.refreshing = true;
        try {
            refresh.run();
        } finally {
            this.refreshing = outer;
        }
    }

    @Override
    public void onModeChanged(DocumentEvent event) {
        // Handles are refreshed so they show in the new mode.
        this.elementStore.updateAll();
    }

    @Override
    public void applyRange(TrackEvent event) {
        super.applyRange(event);
        // A range change cancels any running interaction before enabling. Unlike the other
        // enabling handlers, only the blocked state is checked here, not the lock.
        this.cancelInteraction();
        if (!this.editor.isCursorVisible() && !this.toolbar.isBlocked()) {
            this.setEnabled(this.endIndex == this.startIndex || this.isPending());
        } else {
            this.setEnabled(true);
        }
    }

    @Override
    public void onPress(StageMouseEvent event) {
        super.onPress(event);
        // Only a press on a kind-4 handle records its place index, for reorderFrom to use on
        // release.
        if (this.activeElement == null) {
            return;
        }
        if (!this.activeElement.hasKind(4)) {
            return;
        }
        this.pressedPlaceIndex = ((PlaceHandle)this.activeElement).getPlaceIndex();
    }

    @Override
    public void onDrag(StageMouseEvent event) {
        super.onDrag(event);
        // While a handle is dragged or the shape is transformable, overlays are refreshed under
        // the guard so the drag's own count events do not refresh again.
        if (this.hasActiveElement() || this.isTransformable()) {
            this.guarded(this::refreshOverlays);
        }
    }

    @Override
    public void onRelease(StageMouseEvent event) {
        if (this.hasActiveElement()) {
            PlaceHandle newBar;
            // Cleared before the drop is handled; reorderFrom turns it on again through saveOrder.
            this.setUndoShift(false);
            if (this.activeElement.hasKind(4)) {
                PlaceHandle movedBar = (PlaceHandle)this.activeElement;
                newBar = (PlaceHandle) this.elementStore.findNear(event.getPoint(), 4, this.activeElement);
                // Unlinked handles, and drops away from any handle, snap back to the selection
                // origin. A drop on an unlinked handle, or on a linked one outside shift mode,
                // swaps place indices; shift mode with a linked target runs reorderFrom instead.
                if (!movedBar.hasPlaceRef()) {
                    this.activeElement.moveToLocation(this.activeElement.getSelectionOrigin());
                } else if (newBar == null) {
                    this.activeElement.moveToLocation(this.activeElement.getSelectionOrigin());
                } else if (!newBar.hasPlaceRef()) {
                    newBar.swapPlaceIndex((PlaceHandle)this.activeElement);
                } else if (this.shiftMode) {
                    this.reorderFrom(movedBar);
                } else {
                    newBar.swapPlaceIndex((PlaceHandle)this.activeElement);
                }
            }
        }
        super.onRelease(event);
    }

    @Override
    public void onSettingChanged(SettingEvent event) {
        // Every setting runs under the guard, so the count events fired by the layouts it triggers
        // are skipped.
        this.guarded(() -> this.onSetting(event));
    }

    private void onSetting(SettingEvent event) {
        // Keys are compared as string references, in the order listed, and anything unmatched only
        // refreshes the overlays.
        if (event.getKey() == "Clear") {
            this.clearAll();
        } else if (event.getKey() == "Revert") {
            this.revert();
        } else if (event.getKey() == "Flip") {
            this.flipOrder();
        } else if (event.getKey() == "Shift") {
            this.shiftMode = event.getBoolValue();
        } else if (event.getKey() == "Undo Shift") {
            this.restoreOrder();
        } else if (event.getKey() == "Clone") {
            this.cloneCount = event.getIntValue();
            // A count of 0 removes the overlay and a nonzero count creates one if none exists; the
            // arc is curved only for a single copy.
            if (this.cloneCount == 0 && this.cloneOverlay != null) {
                this.stopClone();
            } else if (this.cloneCount != 0 && this.cloneOverlay == null) {
                this.startClone();
            }
            if (this.cloneOverlay != null) {
                this.cloneOverlay.setCurved(this.cloneCount == 1);
            }
            this.editor.fireModeChanged();
        } else if (event.getKey() == "CloneStyle") {
            // Four values come from one event: committed state, mode, extended flag and index
            // become style, mode, lock and wedge spacing.
            this.cloneStyle = event.isCommitted();
            this.cloneStyleMode = event.getIntValue();
            this.cloneLocked = event.isExtended();
            this.wedgeSpacing = event.getIndex();
            if (this.cloneOverlay != null) {
                this.cloneOverlay.setCurved(this.cloneCount == 1 && this.cloneStyleMode == 1);
            }
            this.refreshOverlays();
        } else if (event.getKey() == "NoOverlapEnd") {
            this.noOverlap = event.getBoolValue();
            this.noOverlapEnd = true;
            this.refreshOverlays();
        } else if (event.getKey() == "NoOverlapAll") {
            this.noOverlap = event.getBoolValue();
            this.noOverlapEnd = false;
            this.refreshOverlays();
        } else if (event.getKey() == "AlignmentCenter") {
            // Refreshes first so the centroid reflects the new layout, then moves the first
            // kind-16 protractor there.
            this.refreshOverlays();
            Vector vAngles = this.elementStore.collectMatching(16);
            if (vAngles.isEmpty()) {
                // With no protractor this returns before super.onSettingChanged, so the base class
                // never sees this event.
                return;
            }
            AngleProtractor angle = (AngleProtractor)vAngles.elementAt(0);
            angle.moveToLocation(this.spatialModel.centroid());
        } else if (event.getKey() == "Auto Repeat") {
            this.autoRepeat = event.getBoolValue();
        } else if (event.getKey() == "Back") {
            this.undo();
        } else if (event.getKey() == "Proximity") {
            // A new solver is built on each request, with the page distance of the range taken as
            // a positive number.
            this.proximity = new PasteAssignmentSolver(this.workspace, this.editor, Math.abs(this.endIndex - this.startIndex));
            this.proximity.applyAssignment();
        } else if (event.getKey() == "Wedge") {
            this.wedgeSpacing = event.getIntValue();
            this.refreshOverlays();
        } else if (event.getKey() == "FixedHVSpacing") {
            this.refreshOverlays();
        } else if (event.getKey() == "FixedHVOrientation") {
            this.refreshOverlays();
        } else {
            this.refreshOverlays();
        }
        super.onSettingChanged(event);
    }

    @Override
    public void onPostPaint(DocumentEvent event) {
        // While running on a flagged track with bridges shown, a grey line joins each performer to
        // its matching backup performer; performers without a match get no line.
        if (this.isRunning() && this.isFlagged() && this.showPreviewBridges()) {
            Graphics g = event.getGraphics();
            g.setColor(Color.lightGray);
            for (int count = 0; count < this.spatialModel.getCount(); ++count) {
                Performer performer = this.spatialModel.getItem(count);
                Performer def = this.overlay.backup.findMatching(performer);
                if (def == null) continue;
                g.drawLine(performer.getPoint(this.camera).x, performer.getPoint(this.camera).y, def.getPoint(this.camera).x, def.getPoint(this.camera).y);
            }
        }
    }

    @Override
    public void applyFlag(TrackEvent event) {
        super.applyFlag(event);
        // The handles show and the model is locked whenever the track is not flagged (not playing).
        this.elementStore.setShowBoundaries(!this.isFlagged());
        this.spatialModel.setFlagsPartial(!this.isFlagged(), false);
        if (this.isFlagged()) {
            this.animateTo(false);
        } else {
            // Leaving playback stops history recording, then re-backs up the overlay and lays
            // clones again for editing.
            this.history.setRecording(false);
            this.backupOverlay();
            this.refreshOverlays();
        }
    }

    @Override
    public void onCameraMoved(PlotEvent event) {
        if (this.cursor != null) {
            // Recomputes the marker's screen position from its stored location after the view
            // moves.
            this.cursor.refreshLocation();
        }
    }

    /**
     * In handle mode, rebuilds one handle per current performer. Each handle points at the
     * matching performer's index in the sorted backup and at its own order i. The cursor is then
     * removed, so clicks are ignored until clearAll rebuilds it.
     */
    public void revert() {
        if (!this.snapping) {
            this.backupOverlay();
            this.elementStore.removeByFlags(4);
            for (int i = 0; i < this.overlay.current.size(); ++i) {
                Performer performer = this.overlay.current.getItem(i);
                Performer def = this.overlay.backup.findMatching(performer);
                this.overlay.backup.sortDefault();
                int n = this.overlay.backup.indexOf(def);
                PlaceHandle b = new PlaceHandle(this.editor, this.overlay.backup, n, i);
                this.elementStore.addElement(b);
            }
            this.elementStore.updateAll();
            this.removeCursor();
        }
        this.updateStatus();
    }

    // Gives each slot with a placed handle the id of the handle's performer, so the merge moves that performer there; the others stay flagged as unassigned.
    private void resetPositions() {
        if (this.snapping) {
            return;
        }
        int count = this.spatialModel.getCount();
        for (int i = 0; i < count; ++i) {
            // Every performer starts flagged as unassigned; only slots reached by a linked handle
            // are cleared below.
            this.spatialModel.getItem(i).setHighlighted(true);
        }
        for (int i = 0; i < this.elementStore.size(); ++i) {
            PlaceHandle b = this.elementStore.recordAt(i);
            if (b != null) {
                Performer source = b.getPlace();
                int slot = b.getPlaceRef();
                Performer target = this.spatialModel.getItem(slot);
                if (slot != -1 && source != null && target != null) {
                    target.setId(null, source.getId());
                    target.setHighlighted(false);
                }
            }
        }
    }

    // With auto repeat on, a click next to the previous placement continues placing along the chain.
    public void onPlaceClicked(PlaceHandle bar) {
        if (bar.hasPlaceRef()) {
            return;
        }
        if (this.cursor == null) {
            return;
        }
        PlaceHandle last = this.lastItem;
        if (last == null || !this.autoRepeat) {
            this.placeNow(bar, (int) this.cursor.refSecondary);
            this.elementStore.refreshAll();
            this.updateStatus();
            return;
        }
        if (bar.isSamePlace(last)) {
            int diff = this.compareOrder(last, bar);
            // An adjacent click links the handle and, unless a chain was just extended, continues
            // through its neighbours in the same direction; the factor 1000 lets the chain run
            // until it ends or is blocked.
            if (Math.abs(diff) == 1) {
                this.placeNow(bar, (int) this.cursor.refSecondary);
                if (!this.moved) {
                    this.shiftChain(bar, diff * 1000);
                }
            } else if (Math.abs(diff) > 1) {
                // A click farther along the same place fills the gap from the last handle by
                // |diff| steps, unless a chain was just extended, in which case only the clicked
                // handle is linked.
                if (!this.moved) {
                    this.shiftChain(last, diff);
                } else {
                    this.placeNow(bar, (int) this.cursor.refSecondary);
                }
            }
        } else {
            // Detects two places used in turn, A on slot ref-2, B on ref-1 and A on ref. A click
            // on the next B handle then continues both, for example slots 6 (B), 7 (A), 8 (B)
            // after 3, 4, 5.
            int ref = last.getPlaceRef();
            PlaceHandle prev = this.findItemBySlot(ref - this.slotStep);
            PlaceHandle prev2 = this.findItemBySlot(ref - this.slotStep * 2);
            if (bar.isSamePlace(prev) && last.isSamePlace(prev2)) {
                int diff = this.compareOrder(prev, bar);
                int diff2 = this.compareOrder(prev2, last);
                if (Math.abs(diff) == 1 && Math.abs(diff2) == 1 && !this.moved) {
                    this.shiftPair(bar, diff, last, diff2, ref);
                } else {
                    this.placeNow(bar, (int) this.cursor.refSecondary);
                }
            } else {
                this.placeNow(bar, (int) this.cursor.refSecondary);
            }
        }
        this.elementStore.refreshAll();
        this.updateStatus();
    }

    /**
     * Pops the last link, moves the cursor back to its slot so the next click reuses it, and
     * unlinks the handle. Chain links were pushed one by one, so each undo removes a single
     * handle.
     */
    public void undo() {
        if (this.undoStack.isEmpty()) {
            return;
        }
        PlaceHandle b = (PlaceHandle)this.undoStack.pop();
        if (b != null) {
            this.selectSlot(b.getPlaceRef());
            b.clearPlace();
            b.setDragAllowed(false);
            this.moved = false;
            this.elementStore.refreshAll();
        }
    }

    public boolean isSnapping() {
        return this.snapping;
    }

    public void setSnapping(boolean snapping) {
        this.snapping = snapping;
    }

    public void setNewPerformerMode(boolean on) {
        // New mode always turns snapping on with it, and takePlaces then leaves the model
        // untouched.
        this.snapping = on;
        this.newPerformerMode = on;
    }

    /**
     * True only when the store has no non-null handle at all; linked handles are counted but
     * cannot change the result on their own.
     */
    public boolean isEmpty() {
        int linked = 0;
        int total = 0;
        for (int i = 0; i < this.elementStore.size(); ++i) {
            PlaceHandle b = this.elementStore.recordAt(i);
            if (b == null) continue;
            if (b.hasPlaceRef()) {
                ++linked;
            }
            ++total;
        }
        return linked == 0 && total == 0;
    }

    @Override
    public boolean startInteraction() {
        if (!super.startInteraction()) {
            return false;
        }
        this.busy = false;
        this.setToolCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
        this.cloneOverlay = null;
        this.cloneCount = 0;
        this.noOverlap = false;
        this.cursor = null;
        this.moved = false;
        this.autoRepeat = false;
        // Handle placement is used only when the overlay is unlocked, the selection is empty, the
        // cursor layer is hidden and the toolbar is unlocked; any of these forces snapping.
        this.snapping = !this.overlay.isLocked();
        if (!this.overlay.current.isEmpty()) {
            this.snapping = true;
        }
        if (this.editor.isCursorVisible()) {
            this.snapping = true;
        }
        if (this.toolbar.isLocked()) {
            this.snapping = true;
        }
        // In handle mode, current is pointed at the end page and backup at the start page, then
        // current is deactivated, backed up and deselected.
        if (!this.snapping) {
            this.overlay.current.setIndex(this.endIndex);
            this.overlay.backup.setIndex(this.startIndex);
            this.overlay.current.setAllActive(false);
            this.backupOverlay();
            this.overlay.setAllSelected(false);
        }
        this.shiftMode = false;
        this.newPerformerMode = false;
        this.setUndoShift(false);
        return true;
    }

    @Override
    public void finishInteraction() {
        if (!this.isRunning()) {
            return;
        }
        // A locked toolbar only applies the marker layer at the end page.
        if (this.toolbar.isLocked()) {
            this.editor.getMarkerLayer().applyAt(this.endIndex);
            super.finishInteraction();
            return;
        }
        // A drag in progress turns the cursor view on and animates with logging.
        if (this.spatialModel.isDragging()) {
            this.editor.setCursorVisible(true);
            this.animateTo(true);
            super.finishInteraction();
            return;
        }
        this.updateScene(true, this.displayName);
        // The limit checks run only in snapping mode, and the 100 check comes first. A warning
        // skips the animation, though the apply step below can still run.
        if (this.snapping && this.editor.willExceed100(this.endIndex)) {
            LicenseManager license = this.workspace.getGameWindow();
            if (license.hasFlag(LicenseManager.FLAG_JAPANESE)) {
                MessageDialog.showInfo(this.sceneView.getFrame(), "This Edition is limited to 100 performers per drill.");
            } else {
                MessageDialog.showInfo(this.sceneView.getFrame(), LocalizedStrings.getString("dalleBex.DrawTool.18"));
            }
        } else if (this.snapping && this.editor.willExceed60(this.endIndex)) {
            MessageDialog.showInfo(this.sceneView.getFrame(), LocalizedStrings.getString("dalleBex.DrawTool.19"));
        } else {
            this.spatialModel.clearDrag();
            if (!this.busy) {
                this.animateTo(true);
            }
        }
        // A direction other than 1 skips the placer.
        boolean hyprdrive = this.rangeDirection != 1;
        // The tool is applied only when not busy, active, and the range direction is 1.
        if (!this.busy && this.active && !hyprdrive) {
            this.workspace.getItemController().applyToolButton(this);
        }
        if (this.snapping) {
            // No performer is hidden: Performer.visible is view state that page copies and the file
            // do not keep, so selected performers left without a place stay shown on every page.
            this.overlay.current.notifyChanged();
        } else if (!this.busy) {
            // In handle mode, the selection is emptied unless busy.
            this.overlay.current.clear();
            this.overlay.current.notifyChanged();
        }
        this.editor.selectAll();
        super.finishInteraction();
        this.toolbar.refresh();
    }

    @Override
    public void resetInteraction() {
        // Resets the clone style to its default and drops the solver before deactivating and
        // calling the base reset.
        this.cloneStyleMode = 1;
        this.proximity = null;
        this.deactivate();
        super.resetInteraction();
        // With a locked toolbar the dirty mark is cleared and the toolbar refreshed.
        if (this.toolbar.isLocked()) {
            this.toolbar.setDirty(false);
            this.toolbar.refresh();
        }
        this.displayOptions.restartTimer();
    }

    @Override
    public void cancelInteraction() {
        if (!this.isRunning()) {
            return;
        }
        // Only a running interaction updates the scene with false before the base cancel.
        this.updateScene(false, this.displayName);
        super.cancelInteraction();
    }
}
