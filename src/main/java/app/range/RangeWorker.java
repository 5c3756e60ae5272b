/*
 * Captures a run of drill pages and reshapes performer movement across runs of pages. selectRange
 * or moveRange records the pages between two indices in savedColumns, along with their bounds, gap
 * and direction. applyRange then writes those pages over another run, resized to a new gap by
 * adding or removing pages and respacing each performer along its path, and interpolate eases the
 * pages up to the nearest step tabs. resizeTransition grows or shrinks a run in the sheet itself,
 * and the capture queries feed createCountRange. moveRange and resizeTransition wrap their edits
 * in an edit-session snapshot, and changes are announced to RangeListener objects by numbered
 * events.
 */
package app.range;

import R.MessageDialog;

import app.visuals.VisualPreset;
import app.visuals.PresetList;

import javax.swing.JOptionPane;
import model2.DocumentController;
import model2.SelectionManager;
import model2.CellSelection;

import app.drill.Page;
import app.drill.Performer;
import app.drill.TrackList;
import app.drill.NodeList;
import app.drill.SheetEntry;
import app.drill.PerformerVisuals;
import app.drill.Drill;
import app.drill.PageTabList;
import app.drill.ClientListener;

import app.geom.Vector2;

import app.core.DisplayUtil;
import app.core.LicenseManager;
import app.core.LocalizedStrings;
import app.core.MainController;

import java.util.Iterator;
import java.util.Vector;

public class RangeWorker {

    private MainController host;
    private DocumentController editor;
    /**
     * Pages captured from minIndex through maxIndex inclusive, so span + 1 entries; null when
     * nothing is captured, which hasCapture, applyRange and the capture queries test first.
     */
    private NodeList savedColumns;
    /**
     * Both bounds are -1 after reset; captureRange sets them to the sorted ends of the range, and
     * insertRange shifts them without touching savedColumns.
     */
    private int minIndex;
    private int maxIndex;
    /**
     * maxIndex - minIndex, raised to 1 when the ends meet; resizeColumns compares a target gap
     * against it, not a page count.
     */
    private int span;
    /**
     * Read by applyRange: when set, the pages before the range (adjustStart) or after it
     * (adjustEnd) are interpolated up to the nearest step tab.
     */
    private boolean adjustStart = true;
    private boolean adjustEnd = true;
    /**
     * -1 when a capture ran from a lower to a higher index, 1 for the opposite order, 0 with no
     * capture; canCount refuses a negative value.
     */
    private int direction = 0;
    private Drill sheet;
    /**
     * canCount treats a non-empty preset list as enough, and createCountRange adds new presets
     * through it.
     */
    private PresetList rangeHelper;
    /**
     * RangeListener objects, notified in the order they were added by notifyRange and notifyStep.
     */
    private final Vector listeners = new Vector();
    /**
     * Registered on the drill by the constructor so that drill loads call reset.
     */
    private ClientListener sheetListener = new ResetListener(this);

    /**
     * Registers the reset listener before calling reset; the code-5 event that reset sends reaches
     * nobody yet, since no RangeListener can have been added.
     */
    public RangeWorker(MainController host, DocumentController editor, Drill sheet) {
        this.host = host;
        this.editor = editor;
        this.sheet = sheet;
        rangeHelper = new PresetList(host);
        sheet.addListener(sheetListener);
        reset();
    }

    /**
     * Drops the capture and returns both indices to -1 and direction to 0, then sends code 5 so
     * listeners see the empty range as -1, -1, 0.
     */
    final void reset() {
        savedColumns = null;
        minIndex = -1;
        maxIndex = -1;
        span = -1;
        direction = 0;
        notifyStep(5);
    }

    /**
     * Reports whether any performer listed in startPage (the page at sourceIndex when null) stands
     * somewhere on that page other than where its match in endPage stands. Performers missing from
     * either page are skipped, a missing page gives false, and the first positive distance ends
     * the scan with true.
     */
    private boolean valuesDiffer(TrackList startPage, TrackList endPage, int sourceIndex) {
        Page sourcePage = sheet.getPerformerAt(sourceIndex);
        if (sourcePage == null) {
            return false;
        }
        if (startPage == null) {
            startPage = sourcePage;
        }
        Iterator it = startPage.iterator();
        while (it.hasNext()) {
            Performer trackValue = (Performer) it.next();
            Performer currentValue = null;
            Performer endValue = null;

            if (startPage == sourcePage) {
                currentValue = trackValue;
            } else {
                currentValue = sourcePage.findMatching(trackValue);
            }

            endValue = endPage.findMatching(trackValue);

            if (currentValue == null || endValue == null) {
                continue;
            }
            float distance = currentValue.position.distanceTo(endValue.position);

            if (distance > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shifts every page strictly between fromIndex and toIndex by a fraction of the gap between
     * matching performers in endPage and the page at the nearer boundary.
     */
    public void interpolate(TrackList startPage, TrackList endPage, int fromIndex, int toIndex, int opt3) {
        if (fromIndex == toIndex) {
            return;
        }
        // Sorting the ends lets the loop below walk upward from lowIndex whichever way the range
        // runs.
        int lowIndex = Math.min(fromIndex, toIndex);
        int highIndex = Math.max(fromIndex, toIndex);
        if (lowIndex == highIndex) {
            return;
        }
        TrackList endLinks = null;
        // triplet is 1 when toIndex is below fromIndex; it picks the boundary page and flips the
        // ratio below.
        int triplet = (toIndex < fromIndex) ? 1 : 0;
        // buffer is the gap in pages; with a gap of 1 there are no pages strictly between the
        // ends.
        float buffer = highIndex - lowIndex;
        if (buffer <= 1f) {
            return;
        }
        // Either branch reads the page at fromIndex: it is highIndex when toIndex is lower and
        // lowIndex otherwise. That page is the boundary whose offsets are spread.
        if (triplet != 0) {
            endLinks = sheet.getPerformerAt(highIndex);
        } else {
            endLinks = sheet.getPerformerAt(lowIndex);
        }

        // A null startPage means the performers on the boundary page itself are the ones moved.
        if (startPage == null) {
            startPage = endLinks;
        }
        TrackList currentPath = sheet.getPerformerAt(toIndex);
        Iterator nodeIt = startPage.iterator();
        while (nodeIt.hasNext()) {
            Performer fiveNode = (Performer) nodeIt.next();
            Performer fourNode = endPage.findMatching(fiveNode);
            Performer threeNode = null;
            if (startPage == endLinks) {
                threeNode = fiveNode;
            } else {
                threeNode = endLinks.findMatching(fiveNode);
            }
            Performer twoNode = currentPath.findMatching(fiveNode);
            if (fourNode == null || threeNode == null || twoNode == null) {
                continue;
            }
            // Performers whose page entry at toIndex reports isKindThree are left where they are.
            if (twoNode.isKindThree()) {
                continue;
            }
            Vector2 startPos2 = fourNode.position;
            Vector2 endPos2 = threeNode.position;
            // diff is how far the performer on the boundary page has moved away from its place in
            // endPage.
            Vector2 diff = endPos2.minus(startPos2);
            for (int m = 1; m < buffer; m++) {
                Performer nextNodeAlt = sheet.getPerformerAt(m + lowIndex).findMatching(fiveNode);
                if (nextNodeAlt == null) {
                    continue;
                }

                // Example with opt3 0: fromIndex 2, toIndex 6 gives buffer 4 and triplet 0, so
                // pages 3, 4, 5 get 0.75, 0.5, 0.25 of diff; swapping the ends gives 0.25, 0.5,
                // 0.75, so the page beside fromIndex gets the most. With opt3 1 the divisor is
                // buffer - 1, so from 8 down to 4 the pages 5, 6, 7 get 1/3, 2/3 and all of diff.
                float ratio = m / (buffer - opt3);
                if (triplet == 0) {
                    ratio = 1 - ratio;
                }

                Vector2 shift = diff.scale(ratio);
                Vector2 newPos2 = nextNodeAlt.position.plus(shift);
                nextNodeAlt.setPositionAndRefresh(newPos2, editor.getViewport());
            }
        }
    }

    /**
     * Respaces each performer of the first page evenly along the path its positions trace through
     * the pages of srcList, writing the results back into those pages. The editor's ruler and
     * performer layers serve as scratch space, so whatever they held is discarded for each
     * performer.
     */
    private void alignColumns(NodeList srcList) {
        Page srcPath = srcList.getTrack(0);
        Iterator trackIt = srcPath.iterator();
        while (trackIt.hasNext()) {
            Performer templateNode = (Performer) trackIt.next();
            Vector2 lastPos = null;
            editor.getRulerLayer().clear();

            Iterator layerIt = srcList.iterator();
            while (layerIt.hasNext()) {
                Page layer = (Page) layerIt.next();
                Performer newNode = layer.findMatching(templateNode);
                if (newNode == null) {
                    continue;
                }

                // A position equal to the one before it is not added again, so a performer
                // standing still over several pages contributes one vertex.
                if (!newNode.position.equalsPoint(lastPos)) {
                    editor.getRulerLayer().addVertex(newNode.position);
                }

                lastPos = newNode.position;
            }

            editor.getPerformerLayer().clear();
            // The performer layer is cleared first so that get(n) below reads only the points this fill
            // produced.
            // Evenly spaced from the start of the line (direction 1), one point per page.
            editor.getRulerLayer().applyMode(srcList.size(), 1);

            int n = 0;
            layerIt = srcList.iterator();
            while (layerIt.hasNext()) {
                Page layer = (Page) layerIt.next();
                Performer newNode = layer.findMatching(templateNode);
                // The n-th point of the fill goes to the n-th page; n advances even when a page
                // lacks this performer, keeping points and pages in step.
                Performer nextNode = editor.getPerformerLayer().getItem(n++);
                if (newNode != null && nextNode != null) {
                    newNode.setPositionAndRefresh(nextNode.position, editor.getViewport());
                }
            }
        }
    }

    /**
     * Returns a copy of srcList with count more pages, or null after showing a message when the
     * MODE_1 restriction is set and the result would pass 80 pages; callers abort on null. Each
     * added page is built from the original last page with its styles cleared, then alignColumns
     * spreads the performers over the longer list. Example: 3 pages plus 2 gives 5, with pages 4
     * and 5 starting at page 3's positions before respacing.
     */
    private NodeList extendColumns(NodeList srcList, int count) {
        NodeList newList = srcList.copy();
        int targetSize = newList.size() + count;
        if (host.getGameWindow().isRestrictionSet(LicenseManager.MODE_1) && targetSize > 80 ) {
            MessageDialog.showInfo(DisplayUtil.getMainFrame(), LocalizedStrings.getString("drill.DrillFiler.23") );
            return null;
        }
        Page lastLayer = newList.lastElement();
        while (newList.size() < targetSize) {
            Page nextLayer = new Page(lastLayer);
            nextLayer.clearStyles();
            newList.add(nextLayer);
        }

        alignColumns(newList);
        return newList;
    }

    /**
     * Returns a copy of srcList with count fewer pages, respaced by alignColumns. Index 0 is never
     * removed, so both callers leave at least one page. Example: 6 pages, count 2: removing index
     * 1 and then index 2 drops the original pages 1 and 3, leaving 0, 2, 4, 5.
     */
    private NodeList trimColumns(NodeList srcList, int count) {
        NodeList newList = srcList.copy();
        int targetSize = newList.size() - count;
        while (newList.size() > targetSize) {
            // removes every other column after the first, repeating until the target size is reached
            int idx = 1;
            while (idx < newList.size() && newList.size() > targetSize) {
                newList.removeElementAt(idx);
                idx++;
            }
        }

        alignColumns(newList);
        return newList;
    }

    /**
     * targetSize is a gap like span, and srcList holds span + 1 pages, so the result holds
     * targetSize + 1 pages unless extendColumns returns null. Example: a capture of 4-8 (span 4, 5
     * pages) resized to 6 is extended by 2 into 7 pages.
     */
    private NodeList resizeColumns(NodeList srcList, int targetSize) {
        if (targetSize == span) {
            return srcList.copy();
        }
        if (targetSize > span) {
            return extendColumns(srcList, targetSize - span);
        }
        return trimColumns(srcList, span - targetSize);
    }

    /**
     * Records the sorted bounds and direction, then stores the sheet's pages minIndex through
     * maxIndex in order. Example: beginIndex 8, stopIndex 4 gives minIndex 4, maxIndex 8, span 4,
     * direction 1 and five saved pages.
     */
    private void captureRange(int beginIndex, int stopIndex) {
        maxIndex = Math.max(beginIndex, stopIndex);
        minIndex = Math.min(beginIndex, stopIndex);
        span = maxIndex - minIndex;
        if (span < 1) {
            span = 1;
        }
        direction = (beginIndex < stopIndex) ? -1 : 1;
        savedColumns = new NodeList(sheet);
        for (int n = minIndex; n <= maxIndex; n++) {
            savedColumns.add(sheet.getPerformerAt(n));
        }
    }

    /**
     * Inserts count new pages, each at beginIndex, so pages from beginIndex on move count places
     * later. The flag passed to insertPage is false only for the last insertion.
     */
    private void insertBlankColumns(int beginIndex, int count) {
        int finalIndex = beginIndex + count;
        for (int n = beginIndex; n < finalIndex; n++) {
            boolean fresh = n < (finalIndex - 1);
            sheet.insertPage(beginIndex, new Page(sheet), fresh);
        }
    }

    /**
     * Equal indices leave the worker reset; otherwise it captures the range and sends code 1 with
     * the new bounds.
     */
    public void selectRange(int startIndex, int stopIndex) {
        reset();

        if (startIndex == stopIndex) {
            return;
        }

        captureRange(startIndex, stopIndex);
        notifyStep(1);
    }

    /**
     * Pages were inserted (count above 0) or removed (count below 0) just after page index: a
     * captured run below that point moves with them, and one holding it grows or shrinks.
     */
    public void insertRange(int index, int count) {
        if (!hasCapture()) {
            return;
        }
        // Example: with capture 4-8, inserting 2 pages at index 2 gives 6-10; inserting 3 at 5
        // gives 4-11; removing 10 at 5 clamps maxIndex to 4 and span to 1.
        if (index < minIndex) {
            minIndex += count;
            maxIndex += count;
        } else if (index < maxIndex) {
            maxIndex = Math.max(minIndex, maxIndex + count);
        }
        span = Math.max(maxIndex - minIndex, 1);
        notifyStep(1);
    }

    /**
     * Captures srcStart..srcEnd and empties the performers from every captured page except the one
     * at maxIndex inside one undoable edit, then sends code 2. endPage is built from the page at
     * srcEnd before anything is cleared.
     */
    public void moveRange(int srcStart, int srcEnd, int opt) {
        reset();
        if (srcStart == srcEnd) {
            return;
        }
        TrackList endPage = new TrackList(sheet.getPerformerAt(srcEnd));
        captureRange(srcStart, srcEnd);

        String command = LocalizedStrings.getString("countRangeWorker.CountRangeWorker.1") + rangeLabel();
        // The snapshot is taken before any page changes so that the undo step covers the clearing.
        host.getEditSession().takeSnapshot(this, command);

        boolean handleOverlay = srcStart == 0 || srcEnd == 0;
        if (handleOverlay) {
            editor.getOverlayLayer().setEnabled(false); // overlay paused while the first page changes
        }

        // Walks downward from maxIndex - 1; the flag passed to clearPage is false only on the
        // final page, minIndex.
        for (int n = maxIndex - 1; n >= minIndex; n--) {
            boolean fresh = n - 1 >= minIndex;
            sheet.clearPage(n, fresh);
        }

        // direction is 1 only when srcStart is above srcEnd, and only then is adjustSingle called,
        // with -direction as its endIndex.
        boolean hasMove = direction != 1;
        if (!hasMove) {
            adjustSingle(null, endPage, srcEnd, -direction, opt);
        }

        if (handleOverlay) {
            editor.getOverlayLayer().setEnabled(true);
        }

        notifyStep(2);
        host.getEditSession().commitPendingSnapshot(true); // Edit > Undo restores the drill as it was
    }

    /**
     * Writes the captured pages, resized to fit between srcStart and srcEnd, over the sheet's
     * pages there (or into newly inserted pages when insert is set), then eases the neighbouring
     * pages toward the new ends. Returns false with no capture or when the resize is refused, and
     * true after sending code 3 with srcStart, srcEnd and the direction.
     */
    public boolean applyRange(int srcStart, int srcEnd, boolean insert, boolean invert, int opt) {
        if (savedColumns == null) {
            return false;
        }
        if (savedColumns.size() == 0) {
            return false;
        }

        int startDirection = srcStart >= srcEnd ? 1 : -1;
        int minIndex1 = Math.min(srcStart, srcEnd);
        int maxIndex1 = Math.max(srcStart, srcEnd);
        int span1 = maxIndex1 - minIndex1;
        if (span1 < 1) {
            span1 = 1;
        }

        String commandStr;
        TrackList startList = null;
        TrackList endList = null;
        if (insert) {
            commandStr = LocalizedStrings.getString("countRangeWorker.CountRangeWorker.5") + rangeLabel();
            commandStr += LocalizedStrings.getString("countRangeWorker.CountRangeWorker.6") + minIndex1 + "-" + maxIndex1;
            host.getEditSession().takeSnapshot(this, commandStr);

            // Both lists are taken from the page at minIndex1 before the blank pages are inserted
            // in front of it.
            startList = new TrackList(sheet.getPerformerAt(minIndex1));
            endList = new TrackList(sheet.getPerformerAt(minIndex1));
        } else {
            // Taken before the pages are overwritten, so the later interpolation measures how far
            // each end moved.
            startList = new TrackList(sheet.getPerformerAt(minIndex1));
            endList = new TrackList(sheet.getPerformerAt(maxIndex1));

            commandStr = LocalizedStrings.getString("countRangeWorker.CountRangeWorker.7") + rangeLabel();
            commandStr += LocalizedStrings.getString("countRangeWorker.CountRangeWorker.6") + minIndex1 + "-" + maxIndex1;
            host.getEditSession().takeSnapshot(this, commandStr);
        }

        // newList holds span1 + 1 pages, one for each index from minIndex1 through maxIndex1.
        NodeList newList = resizeColumns(savedColumns, span1);
        if (newList == null) {
            return false;
        }
        if (insert) {
            insertBlankColumns(minIndex1, span1);
            sheet.clearPage(minIndex1, false); // removes the performers from that page, no pages
        }

        int columnIndex = 0;
        for (int n = minIndex1; n <= maxIndex1; n++) {
            Page currentPage = null;
            if (!invert) {
                currentPage = newList.elementAt(columnIndex++);
            } else {
                // With invert set, the resized pages are written in reverse order.
                currentPage = newList.elementAt(newList.size() - ++columnIndex);
            }
            currentPage.refreshAll();

            sheet.getPerformerSets().setElementAt(new Page(currentPage), n);
        }

        sheet.setCountGridCell(startDirection == 1 ? maxIndex1 : minIndex1, startDirection);

        // opt selects which section's step tabs bound the interpolation.
        PageTabList metaSteps = sheet.getStepList().copyForSectionIndex(opt);
        if (adjustStart) {
            SheetEntry midStep = metaSteps.getTabBefore(minIndex1);
            if (midStep != null) {
                // Pages between the previous tab and minIndex1 move by a share of how far each
                // performer at minIndex1 moved from startList, with the largest share next to
                // minIndex1.
                interpolate(null, startList, minIndex1, midStep.index, 0);
            }
        }

        if (adjustEnd) {
            SheetEntry midStep = metaSteps.getTabAfter(maxIndex1);
            if (midStep != null) {
                // No interpolation is done toward a tab at or before maxIndex1; the localized
                // message with maxIndex1 appended is shown instead.
                if (midStep.index <= maxIndex1) {
                    String errorMsg = LocalizedStrings.getString("countRangeWorker.CountRangeWorker.2")
                            + maxIndex1 + ".";
                    MessageDialog.showInfo(DisplayUtil.getMainFrame(), errorMsg);
                } else {
                    interpolate(null, endList, maxIndex1, midStep.index, 0);
                }
            }
        }

        sheet.clearNotes();
        notifyRange(3, srcStart, srcEnd, startDirection);
        return true;
    }

    public void setAdjustFlags(boolean adjustStart, boolean adjustEnd) {
        this.adjustStart = adjustStart;
        this.adjustEnd = adjustEnd;
    }

    public boolean hasCapture() {
        return savedColumns == null ? false : !savedColumns.isEmpty();
    }

    /**
     * After the user confirms, and only for mainCode 1, backs up the label layer's selection,
     * points the backup at the page before mainIndex and interpolates from mainIndex back to the
     * previous tab of section 0. With opt3 1, the page beside mainIndex takes the whole difference
     * between the page at mainIndex and the backup, and the share shrinks toward the tab.
     */
    public void reapplyCapture(int mainIndex, int mainCode, int extraCode) {
        MessageDialog messageBox = new MessageDialog(DisplayUtil.getMainFrame());

        String message = LocalizedStrings.getString("countRangeWorker.CountRangeWorker.8");
        String title = LocalizedStrings.getString("countRangeWorker.CountRangeWorker.9");
        int choice = MessageDialog.showOkCancel(DisplayUtil.getMainFrame(), message, title, 1);
        if (choice != JOptionPane.OK_OPTION) {
            return;
        }

        if (mainCode != 1) {
            return;
        }

        SelectionManager rowSelection = editor.getLabelLayer();
        rowSelection.backupCurrent();
        rowSelection.backup.setIndex(mainIndex - 1);

        PageTabList mainSteps = sheet.getStepList().copyForSectionIndex(0);
        SheetEntry firstEntry = mainSteps.getTabBefore(mainIndex);
        if (firstEntry == null) {
            return;
        }

        interpolate((TrackList) rowSelection.current, (TrackList) rowSelection.backup, mainIndex, firstEntry.index, 1);
    }

    /**
     * Spreads a change made at startIndex over the pages up to endIndex. It proceeds only for an
     * ordered pair of set indices, when some selected performer at startIndex stands apart from
     * its place in alphaTrack, when not every selected performer is noted at endIndex, and when
     * the Continuity plug-in's dialog is confirmed or, without the plug-in, the AdjustContinuity
     * option is on. Since startIndex is the lower end, the pages just after it get the largest
     * share.
     */
    public void adjustContinuity(CellSelection selection, TrackList alphaTrack, int startIndex, int endIndex) {
        if (startIndex > endIndex) {
            return;
        }
        if (startIndex == -1 || endIndex == -1) {
            return;
        }
        boolean detectChanges = valuesDiffer(selection, alphaTrack, startIndex);
        if (!detectChanges) {
            return;
        }
        if (selection.allNotedAt(endIndex)) {
            return;
        }

        if (host.getSessionState().isPlugInEnabled("Continuity")) {
            ConfirmDialog confirmDlg = new ConfirmDialog(host, startIndex, endIndex);
            if (confirmDlg.showDialog() != true) {
                return;
            }
        } else {
            boolean optAllTools = host.getSessionState().isControlPanelEnabled("AllTools", "AdjustContinuity", true);
            if (!optAllTools) {
                return;
            }
        }

        interpolate(selection, alphaTrack, startIndex, endIndex, 0);
    }

    /**
     * Acts only when endIndex is 1; it then finds the first tab after startIndex in the given
     * section and, if that tab lies beyond startIndex, runs adjustContinuity from startIndex to
     * it.
     */
    public void adjustSingle(CellSelection oneSelection, TrackList alphaTrack, int startIndex, int endIndex, int section) {
        if (endIndex != 1) {
            return;
        }

        PageTabList trackSteps = sheet.getStepList().copyForSectionIndex(section);
        SheetEntry midStep = null;
        if (endIndex == -1) {
            midStep = trackSteps.getTabBefore(startIndex);
        } else {
            midStep = trackSteps.getTabAfter(startIndex);
            if (midStep == null) {
                return;
            }
            if (startIndex >= midStep.index) {
                return;
            }
        }
        if (midStep == null) {
            return;
        }
        if (startIndex == midStep.index) {
            return;
        }

        adjustContinuity(oneSelection, alphaTrack, startIndex, midStep.index);
    }

    /**
     * Needs distinct ends and opt 1; the count the user picks in the transition-length dialog
     * becomes addCount for resizeTransition.
     */
    public void shiftRange(int startIndex, int endIndex, int opt) {
        if (startIndex == endIndex) {
            return;
        }

        if (opt != 1) {
            return;
        }

        TransitionLengthDialog dialog = new TransitionLengthDialog(host, startIndex, endIndex);
        if (dialog.showDialog() != true) {
            return;
        }

        resizeTransition(startIndex, endIndex, dialog.getSelectedValue(), opt);
    }

    /**
     * Applies counts given without the transition dialog (CountEditorDialog2): the captured range,
     * which holds lower counts, is stretched or squeezed to hold count counts. Nothing happens
     * without a capture or when total, the number of counts marked, is 0.
     */
    public void applyCounts(int count, int lower, int total) {
        // Example: count 6 and lower 4 add two pages to the captured range.
        if (hasCapture() && total > 0) {
            resizeTransition(maxIndex, minIndex, count - lower, 1); // as shiftRange gets them from the timeline
        }
    }

    /**
     * Changes the number of sheet pages between the two ends by addCount inside one undoable edit:
     * the current pages are collected, resized with the same respacing as applyRange, and written
     * back over the grown or shrunk run. Example: range 4-8 with addCount 2 extends five pages to
     * seven, inserts two blank pages at 8 and overwrites pages 4-10; with addCount -2, pages 5 and
     * 6 are removed, five pages trim to three and pages 4-6 are overwritten.
     */
    private void resizeTransition(int startIndex, int endIndex, int addCount, int opt) {
        if (addCount == 0) {
            return;
        }

        int minIndex1 = Math.min(startIndex, endIndex);
        int maxIndex1 = Math.max(startIndex, endIndex);
        int span1 = maxIndex1 - minIndex1;
        if (span1 == 0) {
            return;
        }

        host.getEditSession().takeSnapshot(this, LocalizedStrings.getString("countRangeWorker.CountRangeWorker.3"));

        NodeList newColumns = new NodeList(sheet);
        for (int n = minIndex1; n <= maxIndex1; n++) {
            Page savedLayer = sheet.getPerformerAt(n);
            newColumns.add(savedLayer);
        }

        NodeList resizedList = null;
        if (addCount > 0) {
            resizedList = extendColumns(newColumns, addCount);
            if (resizedList == null) {
                return;
            }
            insertBlankColumns(maxIndex1, addCount);
        } else {
            // Removal is capped at span1, the number of pages after minIndex1 within the range.
            int removeCount = Math.min(Math.abs(addCount), span1);
            for (int n = 0; n < removeCount; n++) {
                boolean fresh = n + 1 < removeCount;
                // Always removes the page just after minIndex1, so the following pages move up into
                // that slot each time.
                sheet.removePage(minIndex1 + 1, fresh);
            }
            resizedList = trimColumns(newColumns, removeCount);
        }

        int columnIndex = 0;
        // Writes one page per entry of resizedList, from minIndex1 through maxIndex1 + addCount.
        for (int n = minIndex1; n <= maxIndex1 + addCount; n++) {
            Page savedLayer = resizedList.elementAt(columnIndex++);
            sheet.getPerformerSets().setElementAt(new Page(savedLayer), n);
        }

        editor.clearAll();
        sheet.clearNotes();
        host.getEditSession().commitPendingSnapshot(true); // Edit > Undo restores the drill as it was

        // The item controller gets the same count starting at minIndex1, negative when pages were
        // removed; code 4 then reports startIndex shifted by addCount.
        host.getItemController().insertRows(minIndex1, addCount);
        notifyRange(4, startIndex + addCount, endIndex, opt);
    }

    /**
     * True only with a non-empty current label selection and a direction of 0 or 1; then any
     * stored preset, or else a current, previous or next layout item, is enough.
     */
    public boolean canCount() {
        CellSelection firstNode = editor.getLabelLayer().current;
        if (firstNode == null) {
            return false;
        }
        if (firstNode.isEmpty() == true) {
            return false;
        }

        if (direction < 0) {
            return false;
        }

        if (!rangeHelper.isEmpty()) {
            return true;
        }

        Performer lastTrack = host.getLayoutState().getCurrentItem();
        if (lastTrack == null) {
            lastTrack = host.getLayoutState().getPreviousItem();
        }
        if (lastTrack == null) {
            lastTrack = host.getLayoutState().getNextItem();
        }
        return lastTrack != null;
    }

    /**
     * With a capture, checks that on every saved page after the first, all performers of
     * trackSource are present and share the track of the first performer's match (or all lack a
     * track); a single performer passes at once. Page 0 of the capture is not checked.
     */
    public boolean isUniformType(TrackList trackSource) {
        if (!hasCapture()) {
            return false;
        }

        if (trackSource.size() == 1) {
            return true;
        }

        for (int n = 1; n < savedColumns.size(); n++) {
            Page rangeLayer = savedColumns.getTrack(n);
            Performer sourceNode = null;
            Performer targetNode = null;
            Iterator sourceIt = trackSource.iterator();
            while (sourceIt.hasNext()) {
                Performer currentNode = (Performer) sourceIt.next();
                // The reference is fixed once per page from the first performer; its match is also
                // checked as targetNode, so a missing match returns false before the reference is
                // used.
                if (sourceNode == null) {
                    sourceNode = rangeLayer.findMatching(currentNode);
                }
                targetNode = rangeLayer.findMatching(currentNode);
                if (targetNode == null) {
                    return false;
                }
                PerformerVisuals currentTrack = sourceNode.getTrack();
                PerformerVisuals checkTrack = targetNode.getTrack();
                if (currentTrack == null) {
                    // A node matches a reference without a track only when it lacks one too.
                    if (checkTrack != null) {
                        return false;
                    }
                } else if (currentTrack.sameAs(checkTrack) != true) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * True only when every performer of trackSource has a track on saved page 1 and no track on
     * each later saved page; any missing match gives false. Saved page 0 is not checked.
     */
    public boolean hasEmptyColumns(TrackList trackSource) {
        if (!hasCapture()) {
            return false;
        }

        Page sourceLayer = savedColumns.getTrack(1);
        if (sourceLayer == null) {
            return false;
        }

        Iterator sourceIt = trackSource.iterator();
        while (sourceIt.hasNext()) {
            Performer currentNode = (Performer) sourceIt.next();
            Performer rangeNode = sourceLayer.findMatching(currentNode);
            if (rangeNode == null) {
                return false;
            }
            PerformerVisuals currentPath = rangeNode.getTrack();
            if (currentPath == null) {
                return false;
            }
        }

        for (int n = 2; n < savedColumns.size(); n++) {
            Page rangeLayer = savedColumns.getTrack(n);
            sourceIt = trackSource.iterator();
            while (sourceIt.hasNext()) {
                Performer currentNode = (Performer) sourceIt.next();
                Performer rangeNode = rangeLayer.findMatching(currentNode);
                if (rangeNode == null) {
                    return false;
                }
                PerformerVisuals targetPath = rangeNode.getTrack();
                if (targetPath != null) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Gathers sourceNode's track from each saved page after the first: a copy where the performer
     * has one, null where not. Returns null without a capture, when any page lacks the performer
     * or when no page has a track. Example: capture 4-8 gives four entries, for pages 5 to 8.
     */
    public Vector collectValues(Performer sourceNode) {
        if (sourceNode == null) {
            return null;
        }

        if (!hasCapture()) {
            return null;
        }

        Vector valueList = new Vector();
        boolean isPoly = false;

        for (int n = 1; n < savedColumns.size(); n++) {
            Page rangeLayer = savedColumns.getTrack(n);
            Performer matchNode = rangeLayer.findMatching(sourceNode);
            if (matchNode == null) {
                return null;
            }
            if (matchNode.hasTrack() != true) {
                valueList.add(null);
            } else {
                isPoly = true;
                valueList.add(matchNode.copyTrack());
            }
        }

        if (!isPoly) {
            return null;
        }

        return valueList;
    }

    /**
     * Builds a preset from the current layout items only if they pass isUniformType, fail
     * hasEmptyColumns and the first item yields values from collectValues; otherwise returns null.
     * The label ends with displayLabel.
     */
    public VisualPreset createCountRange() {
        TrackList trackSource = host.getLayoutState().getCurrentItems();
        if (trackSource == null) {
            return null;
        }
        if (trackSource.isEmpty()) {
            return null;
        }
        if (isUniformType(trackSource) != true) {
            return null;
        }
        if (hasEmptyColumns(trackSource) == true) {
            return null;
        }

        Performer sourceNode = trackSource.getItem(0);
        Vector valueList = collectValues(sourceNode);
        if (valueList == null) {
            return null;
        }

        String baseLabel = LocalizedStrings.getString("countRangeWorker.CountRangeWorker.4");
        String label = baseLabel + displayLabel();
        return rangeHelper.createPreset(label, valueList);
    }

    /**
     * Example: capture 4-8 gives 4-8; after reset it reads -1--1.
     */
    public String rangeLabel() {
        return minIndex + "-" + maxIndex;
    }

    /**
     * Starts one past minIndex, so capture 4-8 reads 5-8, the pages that collectValues covers.
     */
    public String displayLabel() {
        return (minIndex + 1) + "-" + maxIndex;
    }

    public void addListener(RangeListener listenerObj) {
        listeners.add(listenerObj);
    }

    /**
     * Sends the caller's values; listeners run in turn on the calling thread and share one event
     * object.
     */
    private void notifyRange(int code, int newIndex, int oldIndex, int subType) {
        RangeEvent countEvent = new RangeEvent(this, code);
        countEvent.setValues(newIndex, oldIndex, subType);
        Iterator listenerIt = listeners.iterator();
        while (listenerIt.hasNext()) {
            RangeListener currentListener = (RangeListener) listenerIt.next();
            currentListener.onRangeChanged(countEvent);
        }
    }

    /**
     * Unlike notifyRange, this sends the current minIndex, maxIndex and direction. Codes used are
     * 5 from reset, 1 from selectRange and insertRange, and 2 from moveRange; notifyRange sends 3
     * from applyRange and 4 from resizeTransition.
     */
    private void notifyStep(int code) {
        RangeEvent subEvent = new RangeEvent(this, code);
        subEvent.setValues(minIndex, maxIndex, direction);
        Iterator listenerIt = listeners.iterator();
        while (listenerIt.hasNext()) {
            RangeListener currentListener = (RangeListener) listenerIt.next();
            currentListener.onRangeChanged(subEvent);
        }
    }
}
