/*
 * Lays places along a path built from a stored sketch. startInteraction either loads the sketch at
 * once from the library model's first selected cell at endIndex or, after an optional section
 * prompt, waits for a stage press to pick the performer to load it from. loadSketch turns that
 * performer's group on the endIndex page into the tool's handles and redraws. refreshOverlays
 * builds the path from the handles, or from the selection's vertices while snapping, and then
 * either fits it to the anchors or spaces it by the panel's positions and interval.
 * finishInteraction commits the edits, then backs up the overlay selection and notifies its
 * listeners.
 */
package app.tools;

import app.core.LocalizedStrings;
import app.core.MainController;
import app.dialogs.SketchSegmentDialog;
import app.drill.Performer;
import app.drill.TrackList;
import app.geom.PatternVector;
import app.handles.PlaceHandle;
import app.stride.ui.StageMouseEvent;
import app.tool.DrawTool;
import app.dallebex.SketchToolPanel;
import app.track.TrackEvent;
import app.ui.SpacingPanel;
import model2.DocumentController;
import model2.DocumentEvent;
import model2.SketchController;

public class SketchTool extends DrawTool {
    private SketchToolPanel sketchPanel;
    /**
     * Set when the start finds no protected row at endIndex. Only a load that gets past
     * loadSketch's checks clears it, and until then each press tries a load.
     */
    private boolean awaitingSketchLoad = false;
    /**
     * The group taken from the endIndex page. It stays null until a load succeeds, and
     * finishInteraction skips it while it is null.
     */
    private TrackList activeSketch = null;
    private SketchController sketchLibrary;

    public SketchTool(DocumentController document, MainController app) {
        super("SketchTool", document, app);
        updateIcon(app.getProfile().resolveImagePath("sketchTool.png"));
        setToolTipText(LocalizedStrings.getString("tools.sketchTool.0"));
        displayName = LocalizedStrings.getString("tools.sketchTool.0");
        sketchLibrary = document.getCursorLayer();
    }

    @Override
    public void refreshOverlays() {
        Object e = null;
        if (isSnapping()) {
            selectionModel.setVertices(overlay.current);
        } else {
            // The ruler runs through the sketch's handles, and the places are laid along it.
            selectionModel.loadFromDataSet();
        }
        // Points-to-places fits the path to the anchors and leaves the spacing controls alone.
        // Otherwise the pattern is spaced using the average spacing for the panel's position
        // count.
        if (sketchPanel.isPointsToPlaces()) {
            selectionModel.fitToAnchors();
        } else {
            SpacingPanel c = sketchPanel.controls;
            int pos = c.getPositions();
            PatternVector pt = new PatternVector(selectionModel.averageSpacing(pos));
            selectionModel.applyMode(pos, pt, c.getAlignment());
            // Unlocked fields are written back from the result. Positions gets the spatial model's
            // count, and the interval gets the average spacing for that count, converted out of
            // plot units.
            if (!c.isPositionsLocked()) {
                c.setPositions(spatialModel.getCount());
            }
            if (!c.isIntervalLocked()) {
                c.setIntervalValue(camera.fromPlotUnits(selectionModel.averageSpacing(spatialModel.getCount())));
            }
        }
        super.refreshOverlays();
    }

    @Override
    public void onLockChanged(StageMouseEvent e) {
        sketchPanel.relocCheck.setSelected(e.isSnapping());
        updateRelocHandle();
    }

    private void updateRelocHandle() {
        // With relocation enabled a handle is created. Otherwise the handles matching flags 16 are
        // removed and the editor is told of the flush.
        if (sketchPanel.isRelocEnabled()) {
            createElement();
        } else {
            elementStore.removeByFlags(16);
            editor.fireFlushed();
        }
    }

    private void updateEnabled() {
        // The tool is disabled when any selected item is satisfied or the row at endIndex has no
        // sketch performers to load, and stays enabled only for a non-empty selection.
        if (overlay.current.anySatisfied()) {
            setEnabled(false);
            return;
        }
        if (!sketchLibrary.isRowLocked(endIndex)) {
            setEnabled(false);
            return;
        }
        setEnabled(!overlay.current.isEmpty());
    }

    private void promptSketchSection() {
        // The section dialog appears only when the session's SelectSketchSection prompt is
        // enabled. Otherwise the method returns silently.
        if (!workspace.getSessionState().isPromptEnabled("SelectSketchSection")) {
            return;
        }
        SketchSegmentDialog dialog = new SketchSegmentDialog(sceneView.getFrame(), workspace);
        dialog.setVisible(true);
    }

    private void loadSketch(Performer sketch) {
        // A null performer, or one whose isFailed() is false, returns with nothing changed and
        // awaitingSketchLoad still set.
        if (sketch == null) {
            return;
        }
        if (!sketch.isFailed()) {
            return;
        }
        awaitingSketchLoad = false;
        overlay.current.isEmpty();
        // The overlay selection is backed up before its index moves to startIndex.
        overlay.backupCurrent();
        overlay.current.setIndex(startIndex);
        // Holds the performers on the endIndex page that belong to the group of the sketch's
        // current shape.
        activeSketch = editor.getPage(endIndex).filterByGroup(sketch.getCurrentShape());
        sketchPanel.controls.setPositions(overlay.current.size());
        sketchPanel.expand();
        activeSketch.sortDefault();
        // The sketch's points become the handles the ruler is drawn through.
        elementStore.loadFrom(activeSketch);
        // The overlays are refreshed only after the handles are loaded. Revert and the relocation
        // handle come after that.
        refreshOverlays();
        revert();
        updateRelocHandle();
    }

    @Override
    public void onPress(StageMouseEvent e) {
        super.onPress(e);
        // While waiting for a sketch, a press picks the performer to load it from
        if (awaitingSketchLoad) {
            loadSketch(editor.getPage(endIndex).findByFirstMatch(e.getHitPosition()));
        }
        // The load attempt comes before this check, so it happens even when the base consumed the
        // press.
        if (e.isConsumed()) {
            return;
        }
        if (hasActiveElement() || isTransformable()) {
            return;
        }
        // Zero or one matching handle ends the press. Only with two or more can a clicked place
        // handle go on to onPlaceClicked.
        if (elementStore.countMatching(1) == 0) {
            return;
        }
        if (elementStore.countMatching(1) == 1) {
            return;
        }
        if (activeElement != null && activeElement.getKind() == 4) {
            onPlaceClicked((PlaceHandle) activeElement);
        }
    }

    @Override
    public void applyRange(TrackEvent e) {
        // A range change cancels any running interaction, then re-checks enablement for the new
        // endIndex.
        super.applyRange(e);
        cancelInteraction();
        updateEnabled();
    }

    @Override
    public void onSelectionChanged(DocumentEvent e) {
        // After the base handling, every selection change re-checks whether the tool may be
        // enabled.
        super.onSelectionChanged(e);
        updateEnabled();
    }

    @Override
    public boolean startInteraction() {
        if (!super.startInteraction()) {
            return false;
        }
        // History recording is switched off for this run, and snapping starts off.
        history.setRecording(false);
        setSnapping(false);
        sketchPanel = new SketchToolPanel(panel);
        elementStore.setShowBoundaries(true);
        spatialModel.setFlagsPartial(true, false);
        // A protected row at endIndex loads at once. Otherwise the tool waits for a press.
        if (sketchLibrary.isRowProtected(endIndex)) {
            loadSketch(sketchLibrary.firstSelectedCell(endIndex));
        } else {
            promptSketchSection();
            awaitingSketchLoad = true;
        }
        // The position count is set from the selection size here, and again in loadSketch once a
        // load succeeds.
        sketchPanel.controls.setPositions(overlay.current.size());
        sketchPanel.controls.refreshPositionsLock();
        sketchPanel.expand();
        // The alignment panel is hidden when the editor is read-only.
        sketchPanel.controls.setAlignPanelVisible(!editor.isReadOnly());
        activate(sketchPanel, LocalizedStrings.getString("dalleBex.SketchToolPanel.0"));
        sketchPanel.stopTool();
        enableKeys(true);
        return true;
    }

    @Override
    public void resetInteraction() {
        super.resetInteraction();
        sketchPanel.refresh();
    }

    @Override
    public void finishInteraction() {
        // A tool that is not running returns without committing anything.
        if (!isRunning()) {
            return;
        }
        // When display options are enabled the sketch group is reset; otherwise all of it is
        // selected. Nothing is done to it when no sketch was loaded.
        if (activeSketch != null && displayOptions.isEnabled()) {
            activeSketch.resetAll();
        } else if (activeSketch != null) {
            activeSketch.selectAll();
        }
        editor.commitEdits();
        // The places go to the selected performers: the sketch lock goes off, or DrawTool would
        // write them as new sketch points.
        editor.setCursorVisible(false);
        super.finishInteraction();
        // After the base finish, the overlay selection is backed up and its listeners are
        // notified.
        overlay.backupCurrent();
        overlay.current.notifyChanged();
    }
}
