package app.tools;

import app.dallebex.PasteToolPanel;
import app.dallebex.PasteMode;

import app.track.TrackEvent;

import app.ui.SettingEvent;

import app.stride.ui.StageMouseEvent;

import app.tool.DrawTool;
import app.tool.PasteToolDialog;

import app.drill.Performer;
import app.drill.TrackList;
import app.drill.SheetEntry;
import app.drill.PageTabList;
import app.drill.ViewMode;
import app.drill.PerformerStatus;
import app.drill.Drill;
import app.drill.DrillRecord;
import app.drill.Page;

import app.geom.Vector2;

import app.handles.AngleProtractor;
import app.handles.BaseHandle;
import app.handles.PlaceHandle;

import app.core.MainController;
import app.core.DisplayUtil;
import app.core.LocalizedStrings;

import R.MessageDialog;

import model2.CellSelection;
import model2.DocumentController;
import model2.DocumentEvent;
import model2.PerformerFilter;

import clipboard.LayoutState;

import java.awt.Cursor;
import java.util.Vector;

public class PasteTool extends DrawTool {

    private PasteToolPanel pasteOptions;

    private boolean diffMatch = false;

    private LayoutState pasteSettings;

    private AngleProtractor selectionHandle;

    private TrackList startList, endList, originalList;

    private int lowIndex, highIndex;

    private boolean invertedHorz = false,
            invertedVert = false,
            mirroredX = false;

    private Vector pastedPerformers = new Vector();

    private PasteToolDialog transitionState = new PasteToolDialog(this);

    private boolean enabled = true;

    private boolean locked = false;

    private Vector2 handleOrigin;

    public PasteTool(DocumentController al, MainController dd) {
        super("PasteTool", al, dd);


        pasteSettings = dd.getLayoutState();

        setVisible(false);

    }

    /**
     * Mirrors the handles horizontally around the centre of the selection.
     */
    private void flipHorizontal() {

        // Each call toggles the flag and reflects every handle, so two calls in a row restore the
        // original positions.
        invertedHorz = !invertedHorz;

        Vector2 center = elementStore.centroid(1);

        int n = elementStore.countMatching(1);

        for (int i = 0; i < n; i++) {
            BaseHandle e = elementStore.itemAt(i);
            // Twice the distance from the centre; subtracting it reflects the point, e.g. centre
            // 10, x 14 gives d 8 and a new x of 6.
            float d = (e.x - center.x) * 2;
            e.moveToLocation(new Vector2(e.x - d, e.y));
        }


        refreshOverlays();

    }

    /**
     * Mirrors the handles around the horizontal middle of the stage.
     */
    private void mirrorAcrossCenterLine() {
        // Toggled on every call, matching the reflection below, which undoes itself when applied
        // twice.
        mirroredX = !mirroredX;

        int n = elementStore.countMatching(1);

        for (int i = 0; i < n; i++) {
            BaseHandle e = elementStore.itemAt(i);
            // Negating x reflects around x = 0, so this assumes the stage's horizontal middle sits
            // at the origin.
            e.moveToLocation(new Vector2(-e.x, e.y));
        }


        refreshOverlays();



    }

    /**
     * Mirrors the handles vertically around the centre of the selection.
     */
    private void flipVertical() {
        invertedVert = !invertedVert;

        Vector2 center = elementStore.centroid(1);

        int n = elementStore.countMatching(1);

        for (int i = 0; i < n; i++) {
            BaseHandle e = elementStore.itemAt(i);
            // Same reflection as the horizontal case, on y: centre 5, y 2 gives d -6 and a new y
            // of 8.
            float d = (e.y - center.y) * 2;
            e.moveToLocation(new Vector2(e.x, e.y - d));
        }


        refreshOverlays();
    }

    private void useNewPerformers() {


        setNewPerformerMode(true);

        spatialModel.linkAll();
        spatialModel.setAllActive(false);

        elementStore.removeByFlags(4);
    }

    private void useSketchPaste() {

        setNewPerformerMode(true);

        spatialModel.linkAll();
        spatialModel.setAllActive(true);


        elementStore.removeByFlags(4);

    }

    private void useFixedMatch() {

        setNewPerformerMode(false);

        overlay.current.clear();
        overlay.backup.clear();

        // New numbers the copies afresh (linkAll); the exchange gives the layer back the copied
        // performers with their own ids.
        spatialModel.beginExchange();
        spatialModel.endExchange();

        overlay.current.setIndex(-1);
        // Only the source tracks are pointed at a count; the target index of -1 leaves the target
        // tracks unbound before the fixed match is built.
        overlay.backup.setIndex(startIndex);

        // The fixed match: the copies themselves are the targets, and the backup holds the same
        // performers at the start count as their places.
        overlay.selectAllFromSource();
        overlay.backupCurrent();
        overlay.current.notifyChanged();

        overlay.current.sortDefault();
        overlay.backup.sortDefault();

        revert();

        // Each copy is its own place: a handle's slot is the copy with its place's id (revert pairs
        // the i-th copy with slot i, and a key sort of equal keys need not give both one order).
        for (PlaceHandle h : (Vector<PlaceHandle>) elementStore.collectMatching(4))
            h.setPlaceRef(spatialModel.indexOf(spatialModel.findById(h.getPlace().getId())));
    }

    private void useEditableMatch() {

        setNewPerformerMode(false);


        overlay.current.clear();
        overlay.backup.clear();

        // The match is made again from the selection handed to the tool: its editable performers
        // are the targets, and the backup holds them at the start count for the place handles.
        overlay.pasteClipboard();

        // The editable match binds both sides, target to the end count and source to the start
        // count, unlike the fixed match which leaves the target at -1.
        overlay.current.setIndex(endIndex);
        overlay.backup.setIndex(startIndex);

        overlay.matchEditable();
        overlay.backupCurrent();

        overlay.current.notifyChanged();

        overlay.current.sortDefault();
        overlay.backup.sortDefault();

        revert();
    }

    /**
     * Records, for every selected item, which performer it was copied from,
     * which one it is pasted onto and the offset between the two.
     */
    private void recordPasted() {


        // The exchange is opened and closed straight away, before the selection is read below.
        spatialModel.beginExchange();
        spatialModel.endExchange();

        Vector selected = elementStore.collectMatching(4);

        pastedPerformers.clear();

        for (PlaceHandle e : (Vector<PlaceHandle>) selected) {

            // A handle whose slot holds no copy (unplaced, or more targets than copies) takes no
            // place at the finish (DrawTool.resetPositions), so it carries no transition either.
            Performer copy = spatialModel.getItem(e.getPlaceRef());
            if (copy == null) {
                continue;
            }

            // One entry per selected item; the list is cleared first so entries from an earlier
            // call never pile up.
            PerformerOffset view = new PerformerOffset(this);

            view.fromIndex = copy.getId();

            // The place index points into the backup list (PlaceHandle.getPlace), not at an id.
            view.toIndex = e.getPlace().getId();

            Performer listed = originalList.getItem(e.getPlaceRef());

            // Offset is the current position minus the position captured when the interaction
            // started, so it holds how far the performer has moved since then.
            view.offset = spatialModel.findById(view.fromIndex).position.minus(listed.position);

            pastedPerformers.add(view);

        }

    }

    @Override
	public void refreshOverlays() {

        int l = elementStore.countMatching(1);

        // With more handles than performers, the loop below would index past the model, so it
        // stops here as soon as any performer exists.
        if (l > spatialModel.size()) {

            for (int i = 0; i < l; i++) {
                if (spatialModel.getItem(i) != null) {

                    spatialModel.beginExchange();
                    return;
                }
            }
        }


        // Each handle i is paired with performer i, so this relies on the handle order matching
        // the model order.
        for (int i = 0; i < l; i++) {

            BaseHandle e = elementStore.itemAt(i);

            e.setEnabled(false);

            Performer m = spatialModel.get(i);

            m.setPositionAndRefresh(e, camera);

        }

        super.refreshOverlays();
    }

    /**
     *
     * @param e
     */
    @Override
	public void applyFlag(TrackEvent e) {

        super.applyFlag(e);

        if (isFlagged()) {

            // The transition is only recorded and replayed when the include-transition option is
            // on.
            if (busy) {
                recordPasted();
                copyTransition(true);
            }

        } else {


            if (pasteOptions.isSameMatchSelected()) {
                useFixedMatch();
            }

        }
    }

    @Override
	public void onPostPaint(DocumentEvent e) {
        // While a transition paste is pending, removals are swallowed so the recorded performer
        // mapping stays valid.
        if (busy && isFlagged()) {
            return;
        }

        super.onPostPaint(e);
    }

    @Override
	public void onPress(StageMouseEvent e) {
        super.onPress(e);
        if (e.isConsumed()) {
            return;
        }


        if (!hasActiveElement()) {
            if (!isTransformable()) {

                if (activeElement != null) {
                    if (activeElement.getKind() == 4) {
                        onPlaceClicked((PlaceHandle) activeElement);
                    }
                }
            }
        }
    }

    @Override
	public void onSettingChanged(SettingEvent e) {

        super.onSettingChanged(e);


        // Keys are compared with ==, so this matches only when the event carries the same interned
        // string constant.
        if (e.getKey() == "NewPerformers") {
            useNewPerformers();
        }

        if (e.getKey() == "FixedMatch") {
            useFixedMatch();
        }

        if (e.getKey() == "EditableMatch") {
            useEditableMatch();
        }

        if (e.getKey() == "Cancel") {
            cancelInteraction();
        }

        if (e.getKey() == "InvertHorz") {
            flipHorizontal();
        }

        if (e.getKey() == "InvertVert") {
            flipVertical();
        }

        if (e.getKey() == "HorzMidStage") {
            mirrorAcrossCenterLine();
        }

        if (e.getKey() == "PasteAsSketch") {
            useSketchPaste();
        }

        if (e.getKey() == "IncludeTransition") {

            // Re-read on every toggle; the dialog is opened only when the option turns on.
            busy = pasteOptions.isOptionAndEnabled();

            if (busy) {
                transitionState.showDialog();
            }

        }

    }

    /**
     * Enables the paste options that fit the current selection and picks the
     * default paste mode.
     */
    private void enableOptions() {


        boolean hasSelection = !pasteSettings.isEmpty()
                && (!spatialModel.isEmpty() || !isEmpty());

        // Locations are usable only when the clipboard covers every performer on the target
        // tracks.
        boolean showLocations = displayOptions.getPerformerStatusIn(overlay.current, ViewMode.Locations) == PerformerStatus.AllPerformers;

        boolean showDirections = overlay.current.hasDirections() || hasDirections(pasteSettings.getCurrentItems());

        boolean srcFrames = overlay.current.matches(spatialModel);

        boolean allFrames = spatialModel.getGroupState(endIndex) == PerformerFilter.All;


        boolean rangeMode = pasteSettings.hasRange();
        boolean newPerformers = pasteSettings.isCurrent();


        boolean pasteEnabled = hasSelection;

        // Same-match needs an editable match, full locations, no directions, matching frames and
        // the same drill.
        boolean sameEnabled = diffMatch && showLocations && !showDirections && srcFrames && newPerformers;

        boolean sketchEnabled = diffMatch && showLocations && !showDirections;

        boolean fixedEnabled = true;

        // When the filter at the end count covers all performers, same-match is allowed whatever
        // the checks above gave.
        if (allFrames) {
            sameEnabled = true;
        }


        boolean transitionEnabled = !diffMatch && !pasteSettings.isCurrent();
        boolean updateEnabled = true;

        boolean exclusiveMode = sketchEnabled && rangeMode;

        pasteOptions.setOptionsEnabled(pasteEnabled, sameEnabled, sketchEnabled, fixedEnabled, transitionEnabled, updateEnabled, exclusiveMode);


        PasteMode m;


        // Directions take priority and always force sketch mode; the branches below run only when
        // there are none.
        if (showDirections) {
            m = PasteMode.Sketch;
        } else if (!sketchEnabled) {
            m = PasteMode.New;
        } else if (sameEnabled || sketchEnabled) {
            m = PasteMode.DiffMatch;
        } else {

            m = PasteMode.New;

            if (m == PasteMode.New && !hasSelection && sketchEnabled) {
                m = PasteMode.Sketch;
            }


        }


        pasteOptions.selectMode(m);


        pasteOptions.setCountText(endIndex);

    }

    /** True when any of the copied performers has a direction set. */
    private static boolean hasDirections(TrackList items) {
        if (items == null) {
            return false;
        }
        for (Performer p : (Iterable<Performer>) items) {
            if (p.getHeading() != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     *
     * @param horz
     * @param vert
     */
    private void alignPerformers(boolean horz, boolean vert) {

        if (!horz && !vert) {
            return;
        }


        overlay.current.setIndex(endIndex);


        // Walks from the first count towards the last in either direction; e.g. first 8, last 5
        // gives step -1 and visits 8, 7, 6, 5.
        int d = pasteSettings.getStartIndex() > pasteSettings.getEndIndex() ? -1 : 1;


        int start = endIndex;

        // Inclusive bound, so a span of 0 still processes one count.
        for (int c = 0; c <= pasteSettings.getSpan(); c++) {

            spatialModel.selectGroupAt(start);

            for (Performer m : (Iterable<Performer>) overlay.current) {


                Vector2 p = m.position;


                Performer pm = spatialModel.findById(m.getId());

                if (pm == null) {
                    continue;
                }

                Vector2 pp = pm.position;


                // Adds twice the gap between the track position and the model position, so the
                // performer ends up reflected to the far side of the track position.
                float diffY = !vert ? 0 : (p.y - pp.y) * 2;
                float diffX = !horz ? 0 : (p.x - pp.x) * 2;

                pm.position.y += diffY;
                pm.position.x += diffX;


            }


            // Each count is committed after its performers are adjusted, before moving on to the
            // next count.
            editor.beginSelect(start);

            start += d;
        }

    }

    /**
     * Shifts the pasted performers by the distance the selection handle was moved.
     */
    private void applyHandleOffset() {



        // Offset is measured from the handle centre captured at start, so a handle that was never
        // moved yields zero and nothing changes.
        Vector2 m = selectionHandle.minus(handleOrigin);

        if (m.isZero()) {
            return;
        }

        overlay.current.setIndex(pasteSettings.getStartIndex());


        int d = pasteSettings.getStartIndex() > pasteSettings.getEndIndex() ? -1 : 1;


        int start = pasteSettings.getStartIndex();

        for (int c = 0; c <= pasteSettings.getSpan(); c++) {

            spatialModel.selectGroupAt(start);

            for (Performer p : (Iterable<Performer>) overlay.current) {

                Vector2 pos = p.position;

                Performer pm = spatialModel.findById(p.getId());

                if (pm == null) {
                    continue;
                }

                Vector2 pmPos = pm.position;

                pm.position = pm.position.plus(m);

            }


            editor.beginSelect(start);

            start += d;
        }
    }

    /**
     * Copies the positions of the transition onto the pasted performers.
     *
     * @param update
     */
    private void copyTransition(boolean update) {

        Drill d = null;
        
        // A different drill's transition is read from clipboard text; if parsing fails the error
        // is shown and nothing is copied.
        if (!pasteSettings.isCurrent()) {
            
            d = new Drill();
            String str = pasteSettings.getDocumentName();
            try {
                d.read(str);
            } catch (Exception e) {
                e.printStackTrace();
                
                MessageDialog.showInfo(DisplayUtil.getMainFrame(), "Sorry, there was a problem importing the transition for the drill.");
                return;
            }
        }
         

        int from = pasteSettings.getStartIndex(),
                too = pasteSettings.getEndIndex(),
                step;

        int poffset = endIndex;

        // Equal counts mean there is no transition to copy, and the mirroring and handle shift
        // below are skipped too.
        if (from == too) {
            return;
        }

        boolean forward = true;

        boolean inverted = from > too;

        if (inverted) {


            step = -1;
        } else {
            step = 1;
        }

        int curr = from;

        // The loop checks for the last count before processing it, so the to-count itself is still
        // copied.
        while (forward) {

            if (curr == too) {
                forward = false;
            }

            Page pageProof = d != null ? d.getPage(curr) : editor.getPage(curr);

            // The target count advances in step with the source count, starting at the end index,
            // so the transition is laid down in the same direction.
            spatialModel.selectGroupAt(poffset);

            for (PerformerOffset pv : (Vector<PerformerOffset>) pastedPerformers) {

                Performer m = pageProof.findById(pv.fromIndex);

                Performer pm = spatialModel.findById(pv.toIndex);

                // Source position plus the offset recorded in recordPasted keeps each pasted
                // performer's relative placement.
                pm.position = m.position.plus(pv.offset);

            }

            editor.beginSelect(poffset);


            curr += step;

            poffset += step;

        }

        // Mirroring runs after the copy loop, because it reflects the positions just written.
        alignPerformers(transitionState.isOption1Selected(), transitionState.isOption2Selected());

        // The offsets already hold the copies' move (the handles carry the copies), so
        // applyHandleOffset's shift by the selection handle is not added again.

        if (update) {
            PageTabList tabList = editor.getDocument().getStepList().copyForSectionIndex(tabLayer);

            if (transitionState.isOption3Selected()) {

                SheetEntry lp = tabList.getTabBefore(lowIndex);

                if (lp != null) {
                    workspace.getRangeWorker().interpolate((TrackList) overlay.current, startList, lowIndex, lp.index, 0);
                }
            }

            if (transitionState.isOption4Selected()) {

                SheetEntry tp = tabList.getTabAfterOnSub(highIndex, tabLayer);

                if (tp != null) {
                    // The next tab must lie after the end count; otherwise a message is shown and
                    // nothing is built.
                    if (tp.index <= highIndex) {

                        MessageDialog.showInfo(DisplayUtil.getMainFrame(), LocalizedStrings.getString("countRangeWorker.CountRangeWorker.2") + highIndex + ".");

                    } else {

                        // The counts are extended up to the next tab before the end transition is
                        // built across them.
                        editor.getDocument().setCountGridSize(Math.max(editor.getPageCount(), tp.index + 1));

                        // The tab's own count is loaded before it is written, so the set keeps its places.
                        spatialModel.selectGroupAt(tp.index);
                        editor.beginSelect(tp.index);

                        workspace.getRangeWorker().interpolate((TrackList) overlay.current, endList, highIndex, tp.index, 0);
                    }
                }
            }

        }

        // Clamped at 0 so a start index of 0 does not refresh from count -1.
        editor.layoutPage(Math.max(startIndex - 1, 0), endIndex);

    }

    @Override
	public boolean startInteraction() {
        if (!super.startInteraction()) {
            return false;
        }

        setToolCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));

        pasteOptions = new PasteToolPanel(panel);

        diffMatch = overlay.matchEditable();

        if (diffMatch) {
            overlay.current.notifyChanged();
        }

        spatialModel.beginExchange();
        // A snapshot taken between exchange calls; recordPasted measures offsets against it.
        originalList = new TrackList(spatialModel);
        spatialModel.endExchange();

        // The two indices are ordered so the start is never after the end, whichever way the range
        // was selected.
        lowIndex = Math.min(endIndex, startIndex);
        highIndex = Math.max(endIndex, startIndex);

        startList = new TrackList(editor.getPage(lowIndex));
        endList = new TrackList(editor.getPage(highIndex));

        // The options must be enabled and a default mode chosen before the selected mode is read
        // below.
        enableOptions();

        if (pasteOptions.isNewSelected()) {
            useNewPerformers();
        } else if (pasteOptions.isDiffMatchSelected()) {
            useEditableMatch();
        } else if (pasteOptions.isSameMatchSelected()) {
            useFixedMatch();
        } else {
            useSketchPaste();
        }


        activate(pasteOptions, LocalizedStrings.getString("tools.PasteTool.9"));


        elementStore.setShowBoundaries(true);

        spatialModel.setFlagsPartial(true, false);

        // One hidden handle (kind 1) on each copy: the mirror buttons reflect them and
        // refreshOverlays puts copy i on handle i.
        for (int i = 0; i < spatialModel.size(); i++)
            elementStore.addItem(spatialModel.get(i).position);

        elementStore.setRenderFlag(1, false);

        elementStore.setFlagged(1, false);

        selectionHandle = createElement();

        // Captured once at start; applyHandleOffset measures the handle's movement from this point.
        handleOrigin = selectionHandle.getLocation();

        transitionState = new PasteToolDialog(this);

        pasteOptions.refresh();

        busy = pasteOptions.isOptionAndEnabled();

        setFeedbackEnabled(true);
        enableKeys(false);

        return true;
    }

    @Override
	public void finishInteraction() {
        if (!isRunning()) {
            return;
        }

        spatialModel.setEditing(false);

        // Paste as sketch carries the items into the sketch layer; new performers take the symbol
        // and colour of the performer panel, which the panel shows only in that mode.
        if (pasteOptions.isSketchSelected()) {
            editor.setCursorVisible(true);
            spatialModel.clearDirections();
        } else if (pasteOptions.isNewSelected()) {
            spatialModel.setLabels(pasteOptions.getSelectedPerformerName(), pasteOptions.getSelectedColor());
        }

        // The drill keeps its cast; each copy brings its performer's record under the copy's own id
        // (New numbers the copies afresh; they stand in the clipboard's order).
        if (pasteOptions.isOptionSelected()) {
            annotations.syncWithStore();
            TrackList copied = pasteSettings.getCurrentItems();
            for (int i = 0; i < Math.min(copied.size(), spatialModel.size()); i++) {
                DrillRecord r = pasteSettings.getCurrentSources().findByIdAuto(copied.getItem(i).getId());
                if (r == null) {
                    continue;
                }
                spatialModel.get(i).assignIdIfUnset(editor.getDocument());
                DrillRecord c = new DrillRecord(spatialModel.get(i).getId(), r.getLabel(), r.getName(), r.getDetail(), r.getStyle());
                c.setExtra(r.getExtra());
                c.setPlacement(r.getPlacement());
                c.symbol = r.symbol;
                annotations.remove(annotations.findEntry(c.getId()));
                annotations.addEntry(c);
            }
            annotations.commit();
        }

        // The mapping is recorded before the superclass finishes and the transition is replayed
        // after.
        if (busy) {
            recordPasted();
        }


        // The base finish empties the selection, which the transition's options read.
        CellSelection targets = overlay.current.copy2();
        super.finishInteraction();

        if (busy) {
            overlay.current.copyFrom(targets);
            copyTransition(true);
            // The base finish committed the edit before the transition was written: its redo state
            // is taken again, so Edit > Redo brings the paste back with its transition.
            history.getUndoStack().lastElement().createRedoFile();

            resetInteraction();
            editor.updateViewport();
        }

    }
}
