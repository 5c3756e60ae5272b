/*
 * Draws a free-form path from handles. A press lays the first handle, and while dragging a new
 * handle is laid each time the pointer moves further than the smoothness setting from the last
 * one. Shift-clicks insert a handle at the nearest vertex of the path or remove a clicked handle,
 * and panel commands drop the last handle, drop every other handle or smooth them. After each
 * change refreshOverlays rebuilds the path and spaces its positions by the panel's locked count or
 * interval, writing back whichever is unlocked. handleEnabled gates all editing with the mouse,
 * and panel commands switch it.
 */
package app.tools;

import app.tool.DrawTool;
import app.dallebex.FreeFormToolPanel;
import app.ui.SettingEvent;
import app.ui.SpacingPanel;
import app.stride.ui.StageMouseEvent;
import app.handles.BaseHandle;
import app.handles.PlaceHandle;
import R.LinkEndpoint;
import app.geom.PatternVector;
import app.geom.Vector2;
import app.core.LocalizedStrings;
import app.core.MainController;
import model2.DocumentController;

import java.awt.Cursor;

public class FreeFormTool extends DrawTool {

    /**
     * Built in startInteraction; it holds the spacing options, the smoothness and the relocation
     * box.
     */
    private FreeFormToolPanel freeFormPanel;
    /**
     * The last handle laid by a press; the drag distance is measured from it.
     */
    private BaseHandle dragHandle = null;
    /**
     * Whether presses and drags may add or remove handles; setHandlesEnabled keeps it in step with
     * the panel's editable state.
     */
    private boolean handleEnabled;
    /**
     * Set once a drag has laid a handle, and cleared on release.
     */
    private boolean dragging = false;

    /**
     * Registers as FreeFormTool with the pencil icon, display name and tooltip.
     */
    public FreeFormTool(DocumentController aSceneEditor, MainController aWorkspace) {
        super("FreeFormTool", aSceneEditor, aWorkspace);
        updateIcon(aWorkspace.getProfile().resolveImagePath("pencilTool.png"));
        displayName = LocalizedStrings.getString("tools.FreeFormTool.2"); //$NON-NLS-1$
        setToolTipText(LocalizedStrings.getString("tools.FreeFormTool.3")); //$NON-NLS-1$
    }

    /**
     * Needs at least three handles of kind 1. Going backwards from the second-to-last handle to
     * index 1, it removes every other handle of kind 1, so the first and last handles stay. The walk
     * starts before the last handle of kind 1, not before the list's last entry: the Move handles
     * marker (kind 16) is added after the handles.
     */
    private void deleteOddHandles() {
        if (elementStore.countMatching(1) < 3) {
            return;
        }
        boolean lOddHandle = true;
        // Example with five kind-1 handles at indices 0 to 4: the walk visits 3, 2 and 1, removes
        // 3 and 1, and leaves 0, 2 and 4.
        for (int i = elementStore.indexOfItem(elementStore.lastMatching(1)) - 1; i > 0; i--) {
            BaseHandle lHandle = elementStore.itemAt(i);
            if (!lHandle.hasKind(1)) {
                continue;
            }
            if (lOddHandle) {
                elementStore.remove(lHandle);
            }
            lOddHandle = !lOddHandle;
        }
        // The places follow the changed handles, as after a shift-click removal.
        refreshOverlays();
        editor.fireViewChanged();
    }

    private void removeLastHandle() {
        // Keeps at least two handles, so a path always remains; the places are rebuilt after the
        // removal.
        if (elementStore.countMatching(1) < 3) {
            return;
        }
        elementStore.remove(elementStore.lastMatching(1));
        refreshOverlays();
        editor.fireViewChanged();
    }

    // Moves each inner handle to the midpoint of its two neighbours.
    private void smoothHandles() {
        int lHandleCount = elementStore.countMatching(1);
        if (lHandleCount < 3) {
            return;
        }
        // The three-handle window slides along the list, so each midpoint uses the previous
        // handle's already moved location. Handles at x 0, 10, 0, 10 become 0, 0, 5, 10. With
        // fewer than three handles, nothing moves.
        BaseHandle lHandlePrev = null;
        BaseHandle lHandle = null;
        BaseHandle lHandleNext = null;
        for (int i = 0; i < lHandleCount; i++) {
            BaseHandle lCandidate = elementStore.itemAt(i);
            if (!lCandidate.hasKind(1)) {
                continue;
            }
            lHandlePrev = lHandle;
            lHandle = lHandleNext;
            lHandleNext = lCandidate;
            if (lHandlePrev != null) {
                Vector2 lPos = new Vector2(lHandleNext.getLocation().midpoint(lHandlePrev));
                lHandle.updateLocation(lPos, camera.toPixelCoords(lPos));
            }
        }
        refreshOverlays();
        editor.fireViewChanged();
    }

    private void setHandlesEnabled(boolean aState) {
        // Also makes the panel editable or not, so its controls match.
        handleEnabled = aState;
        freeFormPanel.setEditable(aState);
    }

    @Override
    public void refreshOverlays() {
        // Needs two handles to form a path. The locks decide where the count and spacing come
        // from. With both locked, both come from the panel. With only the count locked, the
        // spacing is the average for that count. With only the interval locked, the count is
        // derived from it. With neither locked, the page scale is the spacing and the count is
        // derived. An HV selection arranges by its own spacing instead. Unlocked values are then
        // written back, so the panel shows what was applied.
        if (elementStore.countMatching(1) < 2) {
            return;
        }
        SpacingPanel lCurveSpacing = freeFormPanel.curveOptions;
        selectionModel.loadFromDataSet();
        PatternVector lRawSpacing;
        int lIndex;
        if (lCurveSpacing.isPositionsLocked() & lCurveSpacing.isIntervalLocked()) {
            lRawSpacing = camera.toPlotPattern(lCurveSpacing.getIntervalSpacing());
            lIndex = lCurveSpacing.getPositions();
        } else if (lCurveSpacing.isPositionsLocked() & !lCurveSpacing.isIntervalLocked()) {
            lIndex = lCurveSpacing.getPositions();
            lRawSpacing = new PatternVector(selectionModel.averageSpacing(lIndex));
        } else if (!lCurveSpacing.isPositionsLocked() & lCurveSpacing.isIntervalLocked()) {
            lRawSpacing = camera.toPlotPattern(lCurveSpacing.getIntervalSpacing());
            lIndex = selectionModel.countForSpacing(lRawSpacing);
        } else {
            lRawSpacing = new PatternVector(editor.getCurrentPageScale());
            lIndex = selectionModel.countForSpacing(lRawSpacing);
        }
        if (lCurveSpacing.isHvSelected()) {
            selectionModel.arrange(lCurveSpacing.getHvSpacing(), lCurveSpacing.getHvOrientation());
        } else {
            selectionModel.applyMode(lIndex, lRawSpacing, lCurveSpacing.getAlignment());
        }
        if (!lCurveSpacing.isPositionsLocked()) {
            lCurveSpacing.setPositions(spatialModel.getCount());
        }
        if (!lCurveSpacing.isIntervalLocked()) {
            lCurveSpacing.setIntervalValue(camera.fromPlotUnits(selectionModel.averageSpacing(spatialModel.getCount())));
        }
        super.refreshOverlays();
    }

    @Override
    public void onPress(StageMouseEvent aCameraMouse) {
        // The base handler runs first, and a press it consumes changes nothing here.
        super.onPress(aCameraMouse);
        if (aCameraMouse.isConsumed()) {
            return;
        }
        if ((!hasActiveElement()) && !isTransformable()) {
            // The first press lays the first handle and makes it the drag anchor.
            if (elementStore.countMatching(1) == 0) {
                dragHandle = elementStore.addAt(aCameraMouse.getPosition(), aCameraMouse.getScreenPoint());
            } else if ((activeElement != null) && (activeElement.getKind() == 4)) {
                onPlaceClicked((PlaceHandle) activeElement);
            } else if (elementStore.countMatching(1) > 0) {
                if (aCameraMouse.isShift() && handleEnabled) {
                    // Shift inserts the new handle at the index of the path vertex nearest the hit
                    // point, so it joins the path there rather than at its end.
                    LinkEndpoint lEndpoint = selectionModel.nearestVertex(aCameraMouse.getHitPosition());
                    if (lEndpoint != null) {
                        dragHandle = elementStore.insertAt(lEndpoint.index, aCameraMouse.getPosition(),
                                                          aCameraMouse.getScreenPoint());
                        refreshOverlays();
                        updateRelocHandle();
                        if (isEmpty()) {
                            revert();
                        }
                    }
                } else if (handleEnabled) {
                    // A plain press appends a handle at the end and makes it the new drag anchor.
                    dragHandle = elementStore.addAt(aCameraMouse.getPosition(), aCameraMouse.getScreenPoint());
                    refreshOverlays();
                    if (isEmpty()) {
                        revert();
                    }
                    updateRelocHandle();
                }
            }
        } else {
            // Shift on an existing handle removes it. activeElement is cleared first, so nothing
            // keeps pointing at the removed handle.
            if ((activeElement != null) && (activeElement.getKind() == 1)) {
                if (aCameraMouse.isShift() && handleEnabled) {
                    BaseHandle lOldHandle = activeElement;
                    activeElement = null;
                    elementStore.remove(lOldHandle);
                    refreshOverlays();
                    if (isEmpty()) {
                        revert();
                    }
                    updateRelocHandle();
                }
            }
        }
    }

    @Override
    public void onDrag(StageMouseEvent aCameraMouse) {
        // Once a drag has laid a handle, any active element is dropped, elements flagged 4 are
        // removed, and that event goes no further.
        if ((activeElement != null) && dragging) {
            activeElement = null;
            elementStore.removeByFlags(4);
            return;
        }
        super.onDrag(aCameraMouse);
        if (activeElement != null) {
            // Drags on elements of kind 16 or 2 end after the base handler.
            if (activeElement.hasKind(16)) {
                return;
            }
            if (activeElement.hasKind(2)) {
                return;
            }
        }
        if (!hasActiveElement() && handleEnabled) {
            // Example with smoothness 5 and the anchor at (0,0): a pointer at (3,4) is exactly 5
            // away and lays nothing. At (3,5), about 5.83 away, it re-enters onPress, whose append
            // branch lays a handle and makes it the new anchor.
            if (dragHandle != null && dragHandle.distanceTo(aCameraMouse.getHitPosition()) > freeFormPanel.getSmoothness()) {
                dragging = true;
                onPress(aCameraMouse);
            }
            refreshOverlays();
        }
    }

    @Override
    public void onRelease(StageMouseEvent aCameraMouse) {
        // Clears the drag state, so the next drag is handled from the start.
        dragging = false;
        super.onRelease(aCameraMouse);
    }

    @Override
    public void onSettingChanged(SettingEvent aSetting) {
        // DelLastHandle and DelHalf are handled only here. Every other key goes to the base
        // handler first and is then checked against the keys below. Each editing command turns
        // handle editing back on, Clear turns it off, and Suspend sets it to the opposite of the
        // setting's value.
        if (aSetting.getKey() == "DelLastHandle") {
            removeLastHandle();
            setHandlesEnabled(true);
        } else if (aSetting.getKey() == "DelHalf") {
            deleteOddHandles();
            setHandlesEnabled(true);
        } else {
            super.onSettingChanged(aSetting);
        }
        if (aSetting.getKey() == "Clear") {
            setHandlesEnabled(false);
        }
        if (aSetting.getKey() == "SmoothShape") {
            smoothHandles();
            setHandlesEnabled(true);
        } else if (aSetting.getKey() == "Revert") {
            setHandlesEnabled(true);
        }
        if (aSetting.getKey() == "RelocHandle") {
            updateRelocHandle();
        }
        if (aSetting.getKey() == "Suspend") {
            setHandlesEnabled(!aSetting.getBoolValue());
        }
    }

    @Override
    public void onLockChanged(StageMouseEvent aStageMouse) {
        // Ticks the relocation box to match the snapping state, then shows or removes the
        // relocation element.
        freeFormPanel.relocCheck.setSelected(aStageMouse.isSnapping());
        updateRelocHandle();
    }

    private void updateRelocHandle() {
        // With relocation on, the element is created; otherwise elements flagged 16 are removed
        // and the view is refreshed.
        if (freeFormPanel.isRelocating()) {
            createElement();
        } else {
            elementStore.removeByFlags(16);
            editor.fireViewChanged();
        }
    }

    @Override
    public boolean startInteraction() {
        // Editing starts enabled, and the panel is set up in one of three ways depending on cursor
        // visibility and snapping.
        if (!super.startInteraction()) {
            return false;
        }
        freeFormPanel = new FreeFormToolPanel(panel);
        setToolCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
        elementStore.setShowBoundaries(true);
        spatialModel.setFlagsPartial(true, false);
        // Under the sketch lock the interval is fixed at 3.0 and the spacing controls are hidden.
        if (editor.isCursorVisible()) {
            freeFormPanel.curveOptions.setIntervalValue(3.0f);
            freeFormPanel.curveOptions.resetIntervalLock();
            freeFormPanel.curveOptions.hideAllControls();
        } else if (isSnapping()) {
            freeFormPanel.showExtras();
        } else {
            freeFormPanel.curveOptions.setPositions(overlay.current.size());
            freeFormPanel.curveOptions.refreshPositionsLock();
            freeFormPanel.expand();
        }
        // The alignment controls are shown exactly when the cursor is hidden.
        freeFormPanel.curveOptions.setAlignPanelVisible(!editor.isCursorVisible());
        handleEnabled = true;
        activate(freeFormPanel, LocalizedStrings.getString("tools.FreeFormTool.10")); //$NON-NLS-1$
        freeFormPanel.applyPath();
        enableKeys(true);
        // Other tools are dimmed according to the session's AllTools DimOthers setting, with false
        // passed as the fallback.
        refreshDisplay(workspace.getSessionState().isControlPanelEnabled("AllTools", "DimOthers", false));
        return true;
    }

    @Override
    public void resetInteraction() {
        // Refreshes the panel before the base reset.
        freeFormPanel.refresh();
        super.resetInteraction();
    }

    @Override
    public void finishInteraction() {
        if (!isRunning()) {
            return;
        }
        if (isSnapping()) {
            // When snapping, the symbol text and colour from the panel's morph buttons label the
            // spatial model before the base commit.
            spatialModel.setLabels(freeFormPanel.morphButtons.getSymbolText(), freeFormPanel.morphButtons.getColor());
        }
        super.finishInteraction();
    }
}
