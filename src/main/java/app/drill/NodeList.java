/*
 * Holds a drill document's pages in order and moves them to and from binary streams. Each writeAll
 * or writeTrack variant writes every page with one Page writer, while each read method builds a
 * single page, or attaches props, items, keyframes or selections to the page read last, so a page
 * must be read before its trailing blocks. Save-time prop filtering marks pages whose props differ
 * from their predecessor's, and restoreFilteredProps copies props back after load. layoutRange and
 * applyAngles walk the pages by index, comparing each performer with its match on the next or
 * previous page to set path points, highlight flags and facing angles.
 */
package app.drill;

import app.geom.Vector2;
import analysis.grid.PlotModel;
import java.awt.Point;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;
import realview.CameraKeyframe;

public class NodeList extends Vector<Page> {
    /**
     * Owning document: passed to every new Page and PropList, read for the count settings and
     * notified of row changes. It is null after dispose, so reads, layout and setTrack would then
     * throw NullPointerException.
     */
    private Drill doc;

    public NodeList(Drill document) {
        doc = document;
    }

    public void refreshAll() {
        for (Page page : this) {
            page.repaintItems();
        }
    }

    /**
     * Releases every page before clearing, then drops the document link; the list must not be read
     * into or laid out afterwards.
     */
    public void dispose() {
        for (Page page : this) {
            page.release();
        }
        clear();
        doc = null;
    }

    void writeAll(DataOutputStream output, boolean legacy) throws IOException {
        for (Page page : this) {
            page.writePg15(output, legacy);
        }
    }

    /**
     * The page is read in full before the limits are checked, so the stream always advances past
     * it even when it is dropped. Pages are added while size is at most the limit, e.g. with
     * COUNT_RESTRICTION_LIMIT 5 the sixth page is still added and later ones are discarded; with
     * doc.optionE set the cap is 81 pages.
     */
    void readTrack(DataInputStream input) throws IOException {
        Page trackItem = new Page(doc);
        trackItem.readPg15(input);
        if (doc.getSettings().getBoolean("COUNT_RESTRICTION") && size() > doc.getSettings().getInt("COUNT_RESTRICTION_LIMIT")) {
            return;
        }
        if (doc.optionE && size() > 80) {
            return;
        }
        addElement(trackItem);
    }

    void writeAllCompact(DataOutputStream output, boolean legacy) throws IOException {
        for (Page page : this) {
            page.writePg11(output, legacy);
        }
    }

    /**
     * Same limits as readTrack, with the page read by readPg11 before the limits can drop it.
     */
    void readTrackCompact(DataInputStream input) throws IOException {
        Page trackItem = new Page(doc);
        trackItem.readPg11(input);
        if (doc.getSettings().getBoolean("COUNT_RESTRICTION") && size() > doc.getSettings().getInt("COUNT_RESTRICTION_LIMIT")) {
            return;
        }
        if (doc.optionE && size() > 80) {
            return;
        }
        addElement(trackItem);
    }

    void writeAllExtended(DataOutputStream output, boolean legacy) throws IOException {
        for (Page page : this) {
            page.writePageFlags1(output, legacy);
        }
    }

    void writeAllLegacy(DataOutputStream output, boolean legacy) throws IOException {
        for (Page page : this) {
            page.writePageFlags1Alt(output, legacy);
        }
    }

    void writeAllRaw(DataOutputStream output, boolean legacy) throws IOException {
        for (Page page : this) {
            page.writePageFlags1B(output, legacy);
        }
    }

    void writeTrack(DataOutputStream output) throws IOException {
        for (Page page : this) {
            page.writePageBasic(output);
        }
    }

    void writeTrackCompact(DataOutputStream output) throws IOException {
        for (Page page : this) {
            page.writePageNoFlags(output);
        }
    }

    void writeTrackExtended(DataOutputStream output) throws IOException {
        for (Page page : this) {
            page.writePageNoFlagsAlt(output);
        }
    }

    /**
     * Same limits as readTrack, with the page read by readPage20 before the limits can drop it.
     */
    void readTrackExtended(DataInputStream input) throws IOException {
        Page trackItem = new Page(doc);
        trackItem.readPage20(input);
        if (doc.getSettings().getBoolean("COUNT_RESTRICTION") && size() > doc.getSettings().getInt("COUNT_RESTRICTION_LIMIT")) {
            return;
        }
        if (doc.optionE && size() > 80) {
            return;
        }
        addElement(trackItem);
    }

    // Flags each page whose props differ from the previous page's, so unchanged ones can be skipped on save.
    void markSaveFilter() {
        System.out.println("Scanning for props that can be filtered during save.");
        if (isEmpty()) {
            return;
        }
        Page previousTrack = null;
        for (Page track : this) {
            if (previousTrack == null) {
                // The first page has no predecessor, so it is flagged only when it carries props;
                // later pages are flagged when isSameGrid reports a difference.
                track.setGridVisible(track.grid != null);
            } else {
                track.setGridVisible(!previousTrack.isSameGrid(track));
            }
            previousTrack = track;
        }
    }

    // Copies the previous page's props into pages that were saved without their own.
    boolean restoreFilteredProps() {
        System.out.println("Replacing props that were filtered during save.");
        boolean modified = false;
        Page previousTrack = null;
        for (Page track : this) {
            // Because previousTrack advances to the page that was just filled, a run of pages
            // without props each get a copy of the last page that had them, e.g. props on page 0
            // and none on pages 1 and 2 gives both pages a copy of page 0's.
            if (previousTrack != null && track.grid == null && previousTrack.grid != null) {
                // The PropList copy constructor builds new elements, so each page owns its own
                // copy and edits on one page leave its neighbour alone.
                track.grid = new PropList(doc, previousTrack.grid);
                modified = true;
            }
            previousTrack = track;
        }
        return modified;
    }

    /**
     * Returns null instead of throwing for an out-of-range index; layoutRange relies on this to
     * get a null next page past the end.
     */
    public Page getTrack(int index) {
        if (index >= 0 && index < size()) {
            return elementAt(index);
        }
        return null;
    }

    /**
     * Out-of-range indices are ignored without notifying the document; otherwise the row change is
     * fired for the replaced index.
     */
    void setTrack(Page page, int index) {
        if (index >= 0 && index < size()) {
            setElementAt(page, index);
            doc.fireRowChanged(index);
        }
    }

    /**
     * The props are read before the count check so the stream stays aligned even when they are
     * discarded. They replace any props on the last page read, so at least one page must already
     * be in the list, otherwise lastElement throws NoSuchElementException.
     */
    void readProp(DataInputStream input, int signature) throws IOException {
        PropList propertyList = new PropList(doc, input, signature);
        if (doc.getSettings().getBoolean("COUNT_RESTRICTION") && size() > doc.getSettings().getInt("COUNT_RESTRICTION_LIMIT")) {
            return;
        }
        lastElement().grid = propertyList;
    }

    void readLastProp(DataInputStream input) throws IOException {
        // PRPM: image props that use an image, written after PRP7 by the older writers.
        input.readInt();
        short count = input.readShort();
        for (int i = 0; i < count; i++) {
            ImageItem item = ImageItem.readRotated(doc, input);
            item.style = input.readByte();
            item.flags = input.readShort();
            // getOrCreateGrid lets these items land on a page that had no props block of its own.
            lastElement().getOrCreateGrid().add(item);
        }
    }

    void readLastCompact(DataInputStream input) throws IOException {
        // Delegates to the last page read; like the other readLast methods it needs a non-empty
        // list.
        lastElement().readItemsByLongId(input);
    }

    void readLastExtended(DataInputStream input) throws IOException {
        lastElement().readItemsByShortId(input);
    }

    void readLastRaw(DataInputStream input) {
        // Gives the last page read a camera keyframe built from the stream.
        lastElement().setOverlay(new CameraKeyframe(input));
    }

    void readLastExtra(DataInputStream input, int signature) throws IOException {
        SelectionList selection;
        // Signatures 11 and above use the full selection layout, older ones the compact one;
        // either is read before the count check so the stream advances.
        if (signature >= 11) {
            selection = SelectionList.read(input);
        } else {
            selection = SelectionList.readCompact(input);
        }
        if (doc.getSettings().getBoolean("COUNT_RESTRICTION") && size() > doc.getSettings().getInt("COUNT_RESTRICTION_LIMIT")) {
            return;
        }
        Page currentTrack = lastElement();
        // Entries pointing at nothing on this page are dropped first, and an empty result leaves
        // the page's existing selection unchanged.
        selection.removeOrphans(currentTrack);
        if (!selection.isEmpty()) {
            currentTrack.selection = selection;
        }
    }

    /**
     * Screen point halfway between two performers, or a copy of the performer's own point when
     * there is no peer. Integer division truncates, e.g. x values 3 and 4 give 3.
     */
    private java.awt.Point midpointPoint(PlotModel plot, Performer performer, Performer peer) {
        if (peer == null) {
            return new java.awt.Point(performer.getPoint(plot));
        }
        java.awt.Point first = performer.getPoint(plot);
        java.awt.Point second = peer.getPoint(plot);
        return new java.awt.Point((first.x + second.x) / 2, (first.y + second.y) / 2);
    }

    /**
     * Float counterpart of midpointPoint on performer positions; a missing peer yields a copy of
     * the performer's own position.
     */
    private Vector2 midpointVector(Performer performer, Performer peer) {
        if (peer == null) {
            return new Vector2(performer.position);
        }
        Vector2 first = performer.position;
        Vector2 second = peer.position;
        return new Vector2((first.x + second.x) / 2.0f, (first.y + second.y) / 2.0f);
    }

    /**
     * Lays out every page; on an empty list the range becomes 0 to -1 and layoutRange returns at
     * once.
     */
    public void layout(PlotModel plot) {
        layoutRange(plot, 0, size() - 1);
    }

    /**
     * Sets doc.layoutType to 1, raised to 2 once any performer with a non-zero flag value is
     * processed. Bounds may come in either order and are swapped; indices past the end give null
     * pages and are skipped. For each performer, its match on the next page decides whether it
     * moves: a moving performer gets path points, a stationary one highlight flags.
     */
    public void layoutRange(PlotModel plot, int firstIndex, int lastIndex) {
        int selectionFlag;
        doc.layoutType = 1;
        if (isEmpty()) {
            return;
        }
        int fromIndex;
        int toIndex;
        if (firstIndex > lastIndex) {
            fromIndex = lastIndex;
            toIndex = firstIndex;
        } else {
            fromIndex = firstIndex;
            toIndex = lastIndex;
        }
        for (int trackIndex = fromIndex; trackIndex <= toIndex; trackIndex++) {
            Page currentTrack = getTrack(trackIndex);
            // Null for the last page, so its performers have no target and count as moving.
            Page nextTrack = getTrack(trackIndex + 1);
            if (currentTrack == null) {
                continue;
            }
            for (int performerIndex = 0; performerIndex < currentTrack.size(); performerIndex++) {
                Performer performer = currentTrack.getItem(performerIndex);
                selectionFlag = performer.getFlagBits();
                Performer target = null;
                if (nextTrack != null) {
                    target = nextTrack.findMatching(performer);
                    if (target != null) {
                        // The target's point is refreshed for this plot before getPoint reads it
                        // below.
                        target.refreshPoint(plot);
                    }
                }
                boolean animated = true;
                if (target != null) {
                    // Without a target animated stays true; with one it is true only when the two
                    // positions differ.
                    animated = !performer.position.equalsPoint(target.position);
                }
                // evenColumn is true for odd indices such as 1 and 3; modulo4Upper is true when
                // the index modulo 4 is 2 or 3, e.g. 2, 3, 6 and 7.
                boolean evenColumn = trackIndex % 2 == 1;
                boolean modulo4Upper = trackIndex % 4 > 1;
                // Flag value 0 clears every path and highlight field and moves on to the next
                // performer.
                if (selectionFlag == 0) {
                    performer.primaryPoint = null;
                    performer.secondaryPoint = null;
                    performer.highlightedPrimary = false;
                    performer.highlightedSecondary = false;
                    performer.primaryPosition = null;
                    performer.secondaryPosition = null;
                    continue;
                }
                if (animated) {
                    doc.layoutType = 2;
                    // Flag 4 with a target stores the midpoint between this page and the next as
                    // the secondary point and position; without a target the four fields keep
                    // their earlier values.
                    if (selectionFlag == 4) {
                        if (performer != null && target != null) {
                            performer.primaryPoint = null;
                            performer.secondaryPoint = midpointPoint(plot, performer, target);
                            performer.primaryPosition = null;
                            performer.secondaryPosition = midpointVector(performer, target);
                        }
                    } else if (selectionFlag == 6) {
                        // Flag 6 on an odd index points the primary fields straight at the target;
                        // every other case clears all four fields.
                        if (evenColumn && target != null) {
                            performer.primaryPoint = target.getPoint(plot);
                            performer.secondaryPoint = null;
                            performer.primaryPosition = target.position;
                            performer.secondaryPosition = null;
                        } else {
                            performer.primaryPoint = null;
                            performer.secondaryPoint = null;
                            performer.primaryPosition = null;
                            performer.secondaryPosition = null;
                        }
                    } else {
                        performer.primaryPoint = null;
                        performer.secondaryPoint = null;
                        performer.primaryPosition = null;
                        performer.secondaryPosition = null;
                    }
                    // Moving performers never keep highlights.
                    performer.highlightedPrimary = false;
                    performer.highlightedSecondary = false;
                    continue;
                }
                doc.layoutType = 2;
                // Stationary performers are highlighted by flag value: 2 on odd indices sets both,
                // 4 sets only the secondary, 6 on indices with remainder 2 or 3 by 4 sets both.
                // Highlights are not cleared first, so other cases keep the values they already
                // had.
                if (selectionFlag == 2 && evenColumn) {
                    performer.highlightedPrimary = true;
                    performer.highlightedSecondary = true;
                }
                if (selectionFlag == 4) {
                    performer.highlightedPrimary = false;
                    performer.highlightedSecondary = true;
                }
                if (selectionFlag == 6 && modulo4Upper) {
                    performer.highlightedPrimary = true;
                    performer.highlightedSecondary = true;
                }
                // Stationary performers carry no path points.
                performer.primaryPoint = null;
                performer.secondaryPoint = null;
                performer.primaryPosition = null;
                performer.secondaryPosition = null;
            }
        }
    }

    /**
     * Sets facing angles for each member on the pages between the two indices, given in either
     * order. Any missing page, performer or shape returns from the whole method, so the remaining
     * members are left untouched.
     */
    public void applyAngles(TrackList members, PlotModel plot, int fromIndex, int toIndex) {
        int minIndex = Math.min(fromIndex, toIndex);
        int maxIndex = Math.max(fromIndex, toIndex);
        for (Performer member : members) {
            long memberId = member.getId();
            Performer previousOnTrack = null;
            for (int trackIndex = minIndex; trackIndex <= maxIndex; trackIndex++) {
                Page currentTrack = getTrack(trackIndex);
                if (currentTrack == null) {
                    return;
                }
                Performer currentOnTrack = currentTrack.findById(memberId);
                if (currentOnTrack == null) {
                    return;
                }
                PerformerVisuals shape = currentOnTrack.getShape();
                if (shape == null) {
                    return;
                }
                byte faceStyle = shape.getFaceStyle();
                // Style 2 and group A styles use the shape's fixed face angle.
                if (faceStyle == 2 || PerformerVisuals.isStyleGroupA(faceStyle)) {
                    currentOnTrack.setAngleAndUpdate(shape.getFaceAngle(), plot);
                } else if (previousOnTrack != null && faceStyle == 1) {
                    currentOnTrack.setAngleAndUpdate((float) Math.PI - previousOnTrack.position.angleTo(currentOnTrack.position) - (float) (Math.PI / 2.0), plot);
                } else if (PerformerVisuals.isStyleGroupB(faceStyle)) {
                    Performer targetOnTrack = currentTrack.findById(shape.getFacePerformerId());
                    if (targetOnTrack == null) {
                        currentOnTrack.setAngleAndUpdate(0.0, plot);
                    } else {
                        float angle = (float) Math.PI - currentOnTrack.position.angleTo(targetOnTrack.position) - (float) (Math.PI / 2.0);
                        if (faceStyle == 6) {
                            angle += (float) Math.PI;
                        }
                        currentOnTrack.setAngleAndUpdate(angle, plot);
                    }
                } else {
                    currentOnTrack.setAngleAndUpdate(0.0, plot);
                }
                // Kept so the next page's style 1 case can compute the direction of travel.
                previousOnTrack = currentOnTrack;
            }
        }
    }

    public NodeList copy() {
        // Each page is copied with Page(doc, page) into a new list bound to the same document.
        NodeList collection = new NodeList(doc);
        for (Page page : this) {
            collection.add(new Page(doc, page));
        }
        return collection;
    }
}
