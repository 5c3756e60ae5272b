/*
 * Lets the user lay rectangular floor covers with two clicks, one for each corner, and then move,
 * resize, tint, image and delete them, with one active cover at a time. Each cover in coverLayer
 * is tied to two handles in elementStore through refPrimary, which holds the cover stamp, and
 * refSecondary, which is 0 or 1. onPress, loadCover and startHandleAt use that pair to find a
 * cover from a click, and onRelease sorts the pair into top-left and bottom-right. With the
 * carrier option on, a cover is bound to a performer through targetId, and the rectangle is moved
 * so its first corner sits on the red marker drawn at that performer. startInteraction builds the
 * panel and handles before loading the first flagged cover; finishInteraction drops deleted covers
 * from every page and writes the layer onto each.
 */
package app.tools;

import app.tool.ToolButton;
import app.dallebex.FloorCoverToolPanel;
import app.track.TrackEvent;
import app.ui.SettingEvent;
import app.stride.ui.StageMouseEvent;
import app.handles.BaseHandle;
import app.handles.PointMarker;
import app.drill.Element;
import app.drill.HyperlinkElement;
import app.drill.Performer;
import app.drill.Drill;
import app.drill.PropList;
import app.geom.Vector2;
import app.core.LocalizedStrings;
import app.core.MainController;
import model2.DocumentController;
import model2.DocumentEvent;
import model2.MarkerLayer;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Point;

public class FloorCoverTool extends ToolButton {

    /**
     * The editor's marker layer, which holds all covers while the tool runs; finishInteraction
     * copies it onto every page.
     */
    private MarkerLayer coverLayer;
    /**
     * Built in startInteraction, so every method that reads it needs the tool to have started. Its
     * transparency is a percent, and it also carries the carrier checkbox.
     */
    private FloorCoverToolPanel transparencySlider = null;
    /**
     * Covers removed by deleteCover during this run; finishInteraction strips covers that match
     * these from each page.
     */
    private MarkerLayer undoList = null;
    /**
     * Covers laid by createCover during this run.
     */
    private MarkerLayer coverList = null;
    /**
     * The cover being edited, or null. Every switch to another cover goes through finishCover
     * first.
     */
    private HyperlinkElement currentCover = null;
    /**
     * Corner handle tagged refSecondary 0; after onRelease it holds the smaller x and the smaller
     * y.
     */
    private BaseHandle firstHandle = null;
    /**
     * Corner handle tagged refSecondary 1; it stays null until the second click of a new cover.
     */
    private BaseHandle secondHandle = null;
    /**
     * The red marker at the bound performer, or null when none is shown; applyHandlePositions
     * snaps the rectangle to it.
     */
    private PointMarker carrierPreview = null;

    /**
     * Registers under the name FloorCoverTool and sets its icon, display name and tooltip. Covers
     * live in the editor's marker layer for the tool's whole life.
     */
    public FloorCoverTool(DocumentController aSceneEditor, MainController aWorkspace) {
        super("FloorCoverTool", 16, aSceneEditor, aWorkspace);
        coverLayer = aSceneEditor.getMarkerLayer();
        updateIcon(aWorkspace.getProfile().resolveImagePath("floorCoverTool.png"));
        displayName = LocalizedStrings.getString("tools.FloorCoverTool.0"); //$NON-NLS-1$
        setToolTipText(LocalizedStrings.getString("tools.FloorCoverTool.3")); //$NON-NLS-1$
        setEnabled(true);
    }

    /**
     * Starts a new cover at the press point with only its first corner and handle; the next press
     * in onPress adds the second. Calling finishCover first commits or drops the previous cover.
     * The carrier option is turned off for the new cover. Its opacity is the slider percent capped
     * at 1, so 75 gives 0.75 and 120 gives 1.
     */
    private void createCover(StageMouseEvent aStageMouse) {
        finishCover();
        currentCover = coverLayer.addLabelAt(aStageMouse.getPosition());
        coverList.addElement(currentCover);
        // The first handle of a cover has refSecondary 0 and the second has 1; loadCover,
        // startHandleAt and onDrag use this pair, together with refPrimary set to the cover stamp,
        // to find the handles again.
        BaseHandle lHandle = elementStore.addAt(aStageMouse.getPosition(), aStageMouse.getScreenPoint());
        lHandle.refPrimary = currentCover.getStamp();
        lHandle.refSecondary = 0;
        currentCover.setCorner(0, lHandle.getLocation(), camera);
        firstHandle = lHandle;
        transparencySlider.setCarrierUsed(false);
        currentCover.opacity = transparencySlider.getTransparency() / 100f;
        if (currentCover.opacity > 1f) {
            currentCover.opacity = 1f;
        }
    }

    /**
     * Lets go of the active cover and clears the outline, but leaves the cover and its handles in
     * the layer; deleteCover removes those before calling this.
     */
    private void discardCover() {
        if (currentCover == null) {
            return;
        }
        selectionModel.clear();
        firstHandle = null;
        secondHandle = null;
        currentCover = null;
    }

    /**
     * Makes the cover with the given stamp active and brings the panel in line with it. The
     * carrier box is ticked when targetId is not -1, and an opacity of 0.4 shows as 40. Its
     * handles are found among kind-1 handles by refPrimary: refSecondary 0 marks the first, and
     * any other value marks the second. When no cover has the stamp, no cover is active and the
     * carrier box is unticked.
     */
    private void loadCover(long aStamp) {
        finishCover();
        currentCover = (HyperlinkElement) coverLayer.findById(aStamp);
        if (currentCover == null) {
            transparencySlider.setCarrierUsed(false);
            return;
        }
        transparencySlider.setCarrierUsed(currentCover.targetId != -1);
        transparencySlider.setTransparency(Math.round(currentCover.opacity * 100f));
        showCarrier(currentCover.targetId);
        for (int i = 0; i < elementStore.size(); i++) {
            BaseHandle lHandle = elementStore.itemAt(i);
            if (lHandle.hasKind(1)) {
                if (lHandle.refPrimary == aStamp) {
                    if (lHandle.refSecondary == 0) {
                        firstHandle = lHandle;
                    } else {
                        secondHandle = lHandle;
                    }
                }
            }
        }
        // A null position is only safe here while the cover has a second corner. If corners[1] is
        // null, rebuildOutline reads aPosition.y.
        rebuildOutline((Vector2) null);
    }

    /**
     * Writes the slider value back into the active cover before letting go of it, and always
     * removes the carrier marker, even when no cover was active. A cover whose second corner was
     * never laid is dropped.
     */
    private void finishCover() {
        // A cover with only its first corner is incomplete, so it is deleted, which also records
        // it in undoList.
        if (currentCover != null && currentCover.corners[1] == null) deleteCover();
        if (currentCover != null) {
            // Same percent-to-opacity conversion and cap as in createCover.
            currentCover.opacity = transparencySlider.getTransparency() / 100f;
            if (currentCover.opacity > 1f) {
                currentCover.opacity = 1f;
            }
        }
        currentCover = null;
        // Passing null removes the carrier marker and clears carrierPreview.
        showCarrierHighlight(null);
    }

    private void removeHandles(long aStamp) {
        // Removes every handle whose refPrimary is the stamp. The walk runs from the end, so
        // removing an entry does not shift the entries still to be visited.
        for (int i = elementStore.size() - 1; i >= 0; i--) {
            BaseHandle lHandle = elementStore.itemAt(i);
            if (lHandle.refPrimary == aStamp) {
                elementStore.remove(lHandle);
            }
        }
    }

    private long findCarrierId() {
        // Returns the stamp of the first marker in coverLayer flagged 8, or -1 when none is;
        // startInteraction opens that cover.
        int coverCount = coverLayer.size();
        for (int i = 0; i < coverCount; i++) {
            Element lMarker = coverLayer.get(i);
            if (lMarker.hasFlag(8)) {
                return lMarker.getStamp();
            }
        }
        return -1;
    }

    private void linkHandles() {
        // Treats each marker flagged 8 as a cover and gives it one handle for each corner it has,
        // tagged with its stamp and corner index. This lets covers already in the layer be picked
        // and dragged. It must run before loadCover, which looks these handles up.
        int coverCount = coverLayer.size();
        for (int i = 0; i < coverCount; i++) {
            Element lMarker = coverLayer.get(i);
            if (lMarker.hasFlag(8)) {
                HyperlinkElement lCover = (HyperlinkElement) lMarker;
                for (int lIterator = 0; lIterator < 2; lIterator++) {
                    if (lCover.corners[lIterator] != null) {
                        BaseHandle lHandle = elementStore.addItem(lCover.corners[lIterator]);
                        lHandle.refPrimary = lMarker.getStamp();
                        lHandle.refSecondary = lIterator;
                    }
                }
            }
        }
    }

    private void deleteCover() {
        // Removes the active cover and its handles from the layer and stops editing it. The cover
        // is kept in undoList so that finishInteraction also strips it from the pages. Without an
        // active cover nothing happens.
        if (currentCover == null) {
            return;
        }
        undoList.add(currentCover);
        coverLayer.remove(currentCover);
        removeHandles(currentCover.getStamp());
        discardCover();
    }

    private void rebuildOutline(Vector2 aPosition) {
        // Redraws the active cover's outline as a closed path of five vertices that ends back at
        // the first corner. Before the second corner is laid, aPosition serves as the opposite
        // corner: with corner (2,3) and pointer (5,7) the path is (2,3), (2,7), (5,7), (5,3),
        // (2,3). Once both corners exist, aPosition is not read.
        if (currentCover == null) {
            return;
        }
        selectionModel.clear();
        if (currentCover.corners[1] == null) {
            selectionModel.addVertex(currentCover.corners[0]);
            selectionModel.addVertex(new Vector2(currentCover.corners[0].x, aPosition.y));
            selectionModel.addVertex(aPosition);
            selectionModel.addVertex(new Vector2(aPosition.x, currentCover.corners[0].y));
            selectionModel.addVertex(currentCover.corners[0]);
        } else {
            selectionModel.addVertex(currentCover.corners[0]);
            selectionModel.addVertex(new Vector2(currentCover.corners[0].x,
                                  currentCover.corners[1].y));
            selectionModel.addVertex(currentCover.corners[1]);
            selectionModel.addVertex(new Vector2(currentCover.corners[1].x,
                                  currentCover.corners[0].y));
            selectionModel.addVertex(currentCover.corners[0]);
        }
    }


    private void showCarrier(long aStamp) {
        // Highlights the performer that the active cover is bound to through targetId, so an
        // active cover is required.
        showCarrierHighlight(spatialModel.findById(currentCover.targetId));
    }

    private void showCarrierHighlight(Performer aPerformer) {
        // Replaces the carrier marker: elements flagged 8 are removed, then a red point marker
        // flagged 8 is inserted at the performer's position and kept in carrierPreview. With null,
        // only the removal happens.
        elementStore.removeByFlags(8);
        if (aPerformer != null) {
            carrierPreview = (PointMarker) elementStore.insertOrdered(new PointMarker(editor,
                                                                       aPerformer.position,
                                                                       8,
                                                                       Color.red));
        } else {
            carrierPreview = null;
        }
    }

    private void updateCarrierAt(Vector2 aPosition) {
        // With the carrier option on and a cover active, binds the cover to the performer that
        // spatialModel finds at the position; if none is found, setCarrier unbinds it.
        if (transparencySlider.isCarrierUsed() && (currentCover != null)) {
            setCarrier(spatialModel.findByFirstMatch(aPosition));
        }
    }

    private void setCarrier(Performer aPerformer) {
        // A performer sets targetId to its id and moves the marker there; null sets targetId to -1
        // and removes the marker.
        if ((currentCover != null) && (aPerformer != null)) {
            currentCover.targetId = aPerformer.getId();
            showCarrierHighlight(aPerformer);
        } else if (aPerformer == null) {
            currentCover.targetId = -1;
            showCarrierHighlight(null);
        }
    }

    // Returns the top-left handle of the cover rectangle containing the point.
    private BaseHandle startHandleAt(Point aPoint) {
        // Pairs each refSecondary-0 handle with the refSecondary-1 handle of the same cover and
        // tests the point in screen pixels against their centres, edges included. The test treats
        // the first handle as the minimum corner, which onRelease ensures. When rectangles
        // overlap, the first pair in store order wins, and null means the point lies in no
        // rectangle.
        for (int i = 0; i < elementStore.size(); i++) {
            BaseHandle lHandle = elementStore.itemAt(i);
            if (lHandle.refSecondary != 0) {
                continue;
            }
            for (int iterator = 0; iterator < elementStore.size(); iterator++) {
                BaseHandle lOtherHandle = elementStore.itemAt(iterator);
                if (lOtherHandle.refSecondary != 1) {
                    continue;
                }
                if (lOtherHandle.refPrimary != lHandle.refPrimary) {
                    continue;
                }
                Point lTopLeft = lHandle.getCenter();
                Point lBottomRight = lOtherHandle.getCenter();
                if (aPoint.x < lTopLeft.x) {
                    continue;
                }
                if (aPoint.x > lBottomRight.x) {
                    continue;
                }
                if (aPoint.y < lTopLeft.y) {
                    continue;
                }
                if (aPoint.y > lBottomRight.y) {
                    continue;
                }
                return lHandle;
            }
        }
        return null;
    }

    private void applyHandlePositions() {
        // Moves both handles by one offset, so the first corner lands on the carrier marker and
        // the size is kept. For example, marker (10,10), first (4,6) and second (8,9) give offset
        // (6,4) and corners (10,10) and (14,13). Without a marker nothing moves.
        if (carrierPreview == null) {
            return;
        }
        Vector2 lOffset = carrierPreview.minus(firstHandle.getLocation());
        firstHandle.addTo(lOffset);
        secondHandle.addTo(lOffset);
        currentCover.setCorner(0, firstHandle, camera);
        currentCover.setCorner(1, secondHandle, camera);
        rebuildOutline((Vector2) null);
    }

    @Override
    public void onPrePaint(DocumentEvent e) {
        // While the tool runs, draws the active cover in red over the stage.
        if (!isRunning()) {
            return;
        }
        if (currentCover != null) {
            e.getGraphics().setColor(Color.red);
            currentCover.paint(e.getGraphics(), camera);
        }
    }

    @Override
    public boolean isAvailable() {
        // Unavailable on a read-only editor. Otherwise it is available outside a shared session,
        // and inside one only to the session's owner.
        if (editor.isReadOnly()) {
            return false;
        }
        if (!displayOptions.isSessionActive()) {
            return true;
        }
        if (displayOptions.isOwner()) {
            return true;
        }
        return false;
    }

    @Override
    public void onPress(StageMouseEvent aStageMouse) {
        // The base handler runs first, and a press it consumes changes nothing here.
        super.onPress(aStageMouse);
        if (aStageMouse.isConsumed()) {
            return;
        }
        // startHandleAt works in screen pixels, so getPoint is used here, while new handles take
        // the stage position.
        BaseHandle lPanel = startHandleAt(aStageMouse.getPoint());
        boolean lHoveringARect = (lPanel != null);
        if (lHoveringARect == true) {
            activeElement = lPanel;
        }
        // On empty ground, a complete cover is let go first so that the next branch starts a new
        // one. A cover still missing its second corner gets that corner here instead.
        if ((!hasActiveElement()) && !lHoveringARect) {
            if (currentCover != null) {
                if (currentCover.corners[1] != null) {
                    finishCover();
                }
            }
            if (currentCover == null) {
                createCover(aStageMouse);
            } else if (currentCover.corners[1] == null) {
                // Second click: lays the handle tagged 1 and fixes the rectangle, and onRelease
                // then sorts the two corners.
                BaseHandle lHandle = elementStore.addAt(aStageMouse.getPosition(), aStageMouse.getScreenPoint());
                lHandle.refPrimary = currentCover.getStamp();
                lHandle.refSecondary = 1;
                currentCover.setCorner(1, lHandle.getLocation(), camera);
                secondHandle = lHandle;
            }
        } else {
            // A press inside a cover's rectangle switches to that cover; pressing the cover that
            // is already active changes nothing.
            if (currentCover != null) {
                if (currentCover.getStamp() == activeElement.refPrimary) {
                    return;
                }
                loadCover(activeElement.refPrimary);
            } else {
                loadCover(activeElement.refPrimary);
            }
        }
    }

    @Override
    public void onHover(StageMouseEvent aStageMouse) {
        // While the second corner is missing, the outline follows the pointer.
        if (currentCover == null) {
            return;
        }
        if (currentCover.corners[1] == null) {
            rebuildOutline(aStageMouse.getPosition());
        }
    }

    @Override
    public void onDrag(StageMouseEvent aStageMouse) {
        // Dragging applies only to covers that have both corners. The dragged corner follows the
        // pointer. When that corner is the first, the same offset also moves the second corner and
        // its handle, so the whole rectangle moves instead of being resized. The carrier binding
        // is then updated to the performer under the pointer.
        if (currentCover.corners[1] == null) {
            return;
        }
        super.onDrag(aStageMouse);
        if (hasActiveElement()) {
            currentCover.setCorner((int) activeElement.refSecondary, aStageMouse.getPosition(), camera);
            if (activeElement.refSecondary == 0) {
                Vector2 lOffset = activeElement.getSelectedOffset();
                currentCover.corners[1].x += lOffset.x;
                currentCover.corners[1].y += lOffset.y;
                secondHandle.addTo(lOffset);
            }
            rebuildOutline(aStageMouse.getPosition());
            updateCarrierAt(aStageMouse.getPosition());
        }
    }

    @Override
    public void onRelease(StageMouseEvent aStageMouse) {
        if (currentCover != null) {
            if (currentCover.corners[1] != null) {
                // Sorts the corners so that the first handle is the top-left (minimum) and the
                // second is the bottom-right (maximum). startHandleAt relies on this order.
                Vector2 lTopLeft = firstHandle.getLocation();
                Vector2 lBottomRight = secondHandle.getLocation();
                // Example: a first handle at (8,2) and a second at (3,6) become (3,2) and (8,6).
                firstHandle.moveToLocation(new Vector2(Math.min(lTopLeft.x, lBottomRight.x),
                                                       Math.min(lTopLeft.y, lBottomRight.y)));
                secondHandle.moveToLocation(new Vector2(Math.max(lTopLeft.x, lBottomRight.x),
                                                        Math.max(lTopLeft.y, lBottomRight.y)));
                firstHandle.refSecondary = 0;
                secondHandle.refSecondary = 1;
                currentCover.setCorner(0, firstHandle, camera);
                currentCover.setCorner(1, secondHandle, camera);
                rebuildOutline((Vector2) null);
                // With the carrier option on, the sorted rectangle is then moved onto the carrier
                // marker.
                if (transparencySlider.isCarrierUsed()) {
                    applyHandlePositions();
                }
            }
        }
        super.onRelease(aStageMouse);
    }

    @Override
    public void applyRange(TrackEvent aEvent) {
        // The tool stays enabled only while getLeftCount is 0, and any interaction in progress is
        // cancelled.
        super.applyRange(aEvent);
        setEnabled(aEvent.getLeftCount() == 0);
        cancelInteraction();
    }

    @Override
    public void onSettingChanged(SettingEvent aEvent) {
        // Panel changes apply to the active cover and are ignored when there is none.
        super.onSettingChanged(aEvent);
        if (currentCover == null) {
            return;
        }
        if (aEvent.getKey() == "New Image") {
            currentCover.chooseImage(aEvent.getStringValue(), sceneView.getFrame());
            editor.updateViewport();
        }
        if (aEvent.getKey() == "Delete") {
            // After deleteCover there is no active cover, so no later branch may touch it for this
            // key.
            deleteCover();
            editor.updateViewport();
        }
        if (aEvent.getKey() == "Transparency") {
            // The panel sends the percent it shows; the cover's opacity runs from 0 to 1.
            currentCover.opacity = Math.min(aEvent.getFloatValue() / 100f, 1f);
            editor.updateViewport();
        }
        if (aEvent.getKey() == "Carrier Used") {
            // Turning the option off unbinds the cover. Turning it on keeps an existing target, or
            // binds the cover to the performer at its first corner.
            if (!transparencySlider.isCarrierUsed()) {
                setCarrier(null);
            } else {
                if (currentCover.targetId == -1) {
                    updateCarrierAt(currentCover.corners[0]);
                } else {
                    showCarrier(currentCover.targetId);
                }
            }
        }
    }

    @Override
    public boolean startInteraction() {
        // Order matters here: the panel must exist before loadCover reads it, and linkHandles must
        // create the handles before loadCover searches for them.
        if (!super.startInteraction()) {
            return false;
        }
        transparencySlider = new FloorCoverToolPanel(panel);
        activate(transparencySlider, LocalizedStrings.getString("tools.FloorCoverTool.8")); //$NON-NLS-1$
        setToolCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
        elementStore.setShowBoundaries(true);
        coverLayer.setVisible(true);
        selectionModel.setVisible(true);
        // copyGroup and setFlagAt both work on endIndex with flag 8, and resetInteraction sets
        // that flag back to true.
        coverLayer.copyGroup(endIndex, 8);
        coverLayer.setFlagAt(endIndex, 8, false);
        linkHandles();
        spatialModel.selectGroupAt(endIndex);
        currentCover = null;
        // Fresh lists for each run, so deletions and additions from an earlier run are not applied
        // again.
        undoList = new MarkerLayer(editor);
        coverList = new MarkerLayer(editor);
        enableKeys(false);
        // Opens the first flagged cover, if any, as the active one.
        loadCover(findCarrierId());
        return true;
    }

    @Override
    public void resetInteraction() {
        coverLayer.setFlagAt(endIndex, 8, true);
        transparencySlider.refresh();
        deactivate();
        super.resetInteraction();
    }

    @Override
    public void finishInteraction() {
        if (!isRunning()) {
            return;
        }
        // Runs first, so an incomplete cover is deleted and the slider value is written before the
        // pages are updated.
        finishCover();
        // Floor covers stand on every page: on each, the deleted covers leave and the new and
        // changed ones are written over it (matched by stamp).
        Drill drill = editor.getDocument();
        for (int page = 0; page < drill.getPageCount(); page++) {
            PropList covers = drill.getGroupList(page);
            if (covers != null) {
                covers.removeAllMatching(undoList);
            }
            drill.addGroupToPageAll(page, coverLayer);
        }
        super.finishInteraction();
    }
}
