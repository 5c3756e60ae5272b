/*
 * Provides a drawing tool that places, selects, moves, resizes, rotates, restyles, duplicates and
 * deletes rectangular image items on the document's marker layer. Placing an item takes two
 * presses. The first press creates the item with a corner-0 handle, and the second sets corner 1
 * in createShape. Handles are tied to items by refPrimary holding the item's stamp and
 * refSecondary holding the corner index. Each edit updates the item, updates its PropState in
 * shapes, and then calls flushShapes to write the layer back to the page at endIndex.
 * startInteraction builds the panel and handles, and finishInteraction runs refreshShapes,
 * resetFirst, removeExtras, linkShapes and syncSizes in that order.
 */
package app.tools;

import app.dallebex.PropsToolPanel;

import app.track.TrackEvent;

import app.ui.SettingEvent;

import app.drill.ImageItem;
import app.drill.PropList;

import app.drill.Element;

import app.drill.ElementList;

import app.drill.Performer;

import app.drill.TaskCategory;

import app.geom.Vector2;

import app.handles.BaseHandle;

import app.handles.PointMarker;

import app.handles.AngleProtractor;

import app.tool.ToolButton;

import app.stride.ui.StageMouseEvent;

import model2.DocumentController;

import model2.MarkerLayer;

import model2.DocumentEvent;

import app.core.MainController;

import app.core.LocalizedStrings;

import app.util.Utils;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Most members dereference propertyEditor, which is only created in startInteraction, so they
 * assume an interaction is running.
 */
public class PropsTool extends ToolButton {
    private PropsToolPanel propertyEditor = null;
    /**
     * Item being placed or edited. A null corners[1] means it is still between the first and
     * second placement press.
     */
    private ImageItem selectedShape = null;
    /**
     * Handle for corner 0 of selectedShape (refSecondary 0). selectShape finds it again by the
     * item's stamp.
     */
    private BaseHandle startHandle = null;
    /**
     * Handle for corner 1 of selectedShape (refSecondary 1).
     */
    private BaseHandle endHandle = null;
    /**
     * Red marker on the performer the item is attached to. It is kept in elementStore with flag 8
     * so setHighlight can remove it.
     */
    private PointMarker highlight = null;
    /**
     * Rotation handle rebuilt by createElement at the item's centre and removed by
     * clearRotateHandle through flag 16.
     */
    private AngleProtractor rotateHandle = null;
    /**
     * True while the pointer is over the rotation handle. onHover repaints only when this value
     * changes.
     */
    private boolean hovered = false;
    /**
     * Group 4 extracted from the editor's marker layer at startIndex when an interaction starts.
     */
    ElementList snapshot2;

    /**
     * PropState records looked up by item. Their start geometry, rotation, carrier and style
     * values drive flushShapes, refreshShapes, linkShapes, resetToSize and syncSizes.
     */
    private final PropStateMap shapes = new PropStateMap(this);
    /**
     * Used as a working buffer. copyGroup(page, 4) is called before its items are read or changed,
     * and addGroupToPageAll(page, timeline) afterwards.
     */
    MarkerLayer timeline;

    /**
     * Reorders the corners so corner 0 holds the minimum x and y and corner 1 the maximum. For
     * example, (3,1) and (1,4) become (1,1) and (3,4). Nothing happens if either corner is null.
     */
    void normalizeCorners(ImageItem shape) {
        Vector2 first = shape.corners[0];
        Vector2 second = shape.corners[1];
        if (first == null) {
            return;
        }
        if (second == null) {
            return;
        }

        shape.corners[0] = new Vector2(Math.min(first.x, second.x), Math.min(first.y, second.y));
        shape.corners[1] = new Vector2(Math.max(first.x, second.x), Math.max(first.y, second.y));
    }

    /**
     * Caches the document's marker layer, then sets the icon, the localized display name and the
     * tooltip.
     */
    public PropsTool(DocumentController doc, MainController controller) {
        super("PropsTool", 16, doc, controller);
        this.timeline = doc.getMarkerLayer();
        this.updateIcon(controller.getProfile().resolveImagePath("propTool.png"));
        this.displayName = LocalizedStrings.getString("tools.PropsToolV7.0");
        this.setToolTipText(LocalizedStrings.getString("tools.PropsToolV7.5"));
        this.setEnabled(true);
    }

    /**
     * Same first placement step as beginPlace, plus an initial rotation in radians. duplicateShape
     * uses it so the copy keeps the source rotation. It does nothing unless endIndex equals
     * startIndex.
     */
    private void beginPlaceWithRotation(Vector2 location, float rad) {
        if (this.endIndex != this.startIndex) {
            return;
        }
        // deselectAll discards any half-placed item before a new one is created.
        this.deselectAll();
        Vector2 trackLoc = this.camera.snapToGrid(location);
        Point p = this.camera.toPixelCoords(trackLoc);
        this.selectedShape = this.timeline.createItemAt(trackLoc);

        // The start handle is tied to the new item by its stamp, and refSecondary 0 marks it as
        // corner 0. selectShape, startHandleAt and removeHandlesFor rely on this pairing.
        this.startHandle = this.elementStore.addAt(trackLoc, p);
        this.startHandle.refPrimary = this.selectedShape.getStamp();
        this.startHandle.refSecondary = 0;

        // Corner 0 is taken from the handle's location rather than trackLoc, so the item and its
        // handle agree on the snapped point.
        this.selectedShape.setCorner(0, this.startHandle.getLocation(), this.camera);
        this.selectedShape.thickness = this.propertyEditor.getShapeHeight();
        this.selectedShape.style = (byte) this.propertyEditor.getShapeCode();
        this.selectedShape.setFlags(this.propertyEditor.getShapeId());
        // Rotation is applied before addRecord so the new record captures it.
        this.selectedShape.setRotation(rad);

        // The record is created while corner 1 is still null. createShape later completes the
        // item.
        this.shapes.addRecord(this.selectedShape);

        // The carrier and duplicate options stay off until the second press gives the item its
        // full rectangle.
        this.propertyEditor.setCarrierUsed(false);
        this.propertyEditor.setDuplicateEnabled(false);
    }

    /**
     * First placement press. It snaps the pointer to the grid, creates the item there, and copies
     * thickness, style and flags from the panel.
     */
    private void beginPlace(Vector2 location) {
        if (this.endIndex != this.startIndex) {
            return;
        }
        this.deselectAll();
        Vector2 trackLoc = this.camera.snapToGrid(location);
        Point p = this.camera.toPixelCoords(trackLoc);

        this.selectedShape = this.timeline.createItemAt(trackLoc);

        // The handle's refPrimary/refSecondary pair (stamp, 0) lets selectShape, startHandleAt and
        // removeHandlesFor find it.
        this.startHandle = this.elementStore.addAt(trackLoc, p);
        this.startHandle.refPrimary = this.selectedShape.getStamp();
        this.startHandle.refSecondary = 0;

        this.selectedShape.setCorner(0, this.startHandle.getLocation(), this.camera);
        this.selectedShape.thickness = this.propertyEditor.getShapeHeight();
        this.selectedShape.style = (byte) this.propertyEditor.getShapeCode();
        this.selectedShape.setFlags(this.propertyEditor.getShapeId());

        this.shapes.addRecord(this.selectedShape);
        this.propertyEditor.setCarrierUsed(false);
        this.propertyEditor.setDuplicateEnabled(false);
    }

    /**
     * New items can only be started when endIndex is 0, and beginPlace also requires endIndex to
     * equal startIndex.
     */
    private void handlePressCreate(StageMouseEvent s) {
        if (this.endIndex != 0) {
            return;
        }
        this.beginPlace(s.getHitPosition());
    }

    /**
     * Second placement step. It adds a corner-1 handle at the snapped location and completes the
     * rectangle. Image styles then override the size.
     */
    private void createShape(Vector2 loc) {
        Vector2 trackLoc = this.camera.snapToGrid(loc);
        Point p = this.camera.toPixelCoords(trackLoc);
        BaseHandle handle = this.elementStore.addAt(trackLoc, p);

        handle.refPrimary = this.selectedShape.getStamp();
        handle.refSecondary = 1;

        this.selectedShape.setCorner(1, handle.getLocation(), this.camera);
        this.endHandle = handle;

        // The end handle becomes active only when endIndex is 0.
        this.endHandle.setActive((this.endIndex == 0));
        this.propertyEditor.setRotation(0f, false);

        // Reorders the handles so the start handle holds the minimum corner even if the second
        // press was above or left of the first.
        this.clampHandles();

        // Styles above 63 are image presets with a fixed size from imageSize. For example, style
        // 67 with corner 0 at (10,2) gives extent 2.34375 x 0.78125 and corner 1 at (12.34375,
        // 2.78125), and the end handle is moved there.
        if (this.selectedShape.style > 63) {
            Vector2 extent = this.imageSize(this.selectedShape.style);
            this.selectedShape.loadImage(this.imagePath(this.selectedShape.style), this.sceneView.getFrame());
            this.shapes.updateRecordWeight(this.selectedShape);
            this.selectedShape.setExtent(extent, this.camera);
            this.selectedShape.corners[1] = this.selectedShape.corners[0].plus(extent);
            this.endHandle.moveToLocation(this.selectedShape.corners[0].plus(extent));

            this.createElement();
            this.updateOutline(this.selectedShape.corners[0]);
            this.pickCarrierAt(this.selectedShape.corners[0]);
            this.editor.fireRulerChanged();
            this.editor.fireClosed();
            this.editor.fireModeChanged();
        }

        // The item is added to the layer and the layer group is written to the page at endIndex
        // only after its geometry is final.
        this.shapes.restoreRecord(this.selectedShape);
        this.timeline.addItem(this.selectedShape);
        this.editor.getDocument().addGroupToPageAll(this.endIndex, this.timeline);
        this.propertyEditor.setDuplicateEnabled(true);

    }

    private void handlePressPlace(StageMouseEvent s) {
        this.createShape(s.getHitPosition());
    }

    /**
     * Puts the start handle on the minimum corner and the end handle on the maximum, and copies
     * both into the item. For example, start (5,1) and end (2,4) become start (2,1) and end (5,4).
     * If the handles are already near those points, nothing is changed or redrawn.
     */
    private void clampHandles() {
        Vector2 min = new Vector2(Math.min(this.startHandle.x, this.endHandle.x), Math.min(this.startHandle.y, this.endHandle.y));
        Vector2 max = new Vector2(Math.max(this.startHandle.x, this.endHandle.x), Math.max(this.startHandle.y, this.endHandle.y));

        if (this.startHandle.isNear(min) && this.endHandle.isNear(max)) {
            return;
        }

        this.startHandle.moveToLocation(min);
        this.endHandle.moveToLocation(max);
        this.selectedShape.setCorner(0, this.startHandle, this.camera);
        this.selectedShape.setCorner(1, this.endHandle, this.camera);
        this.updateOutline(null);
        this.createElement();
    }

    /**
     * Creates corner handles for every layer element with flag 4, one per non-null corner, linked
     * by the element's stamp and the corner index. startInteraction calls this after clearing the
     * records.
     */
    private void rebuildHandles() {
        int listCount = this.timeline.size();
        for (int j = 0; j < listCount; ++j) {
            Element e = this.timeline.elementAt(j);
            if (!e.hasFlag(4)) {
                continue;
            }

            ImageItem shape = (ImageItem) e;
            for (int k = 0; k < 2; ++k) {
                if (shape.corners[k] == null) {
                    continue;
                }
                BaseHandle cornerHandle = this.elementStore.addItem(shape.corners[k]);
                cornerHandle.refPrimary = e.getStamp();
                cornerHandle.refSecondary = k;
            }
        }
    }

    /**
     * Restores the selected item's recorded start position, rotation and extent, and shifts corner
     * 1 and the end handle by the same offset as corner 0. It does nothing for a half-placed item
     * or an item without a record.
     */
    private void resetToSize() {
        if (this.selectedShape == null) {
            return;
        }
        if (this.selectedShape.corners[1] == null) {
            return;
        }

        PropState state = this.shapes.getRecord(this.selectedShape);
        if (state == null) {
            return;
        }
        System.out.println("Size: " + state.deltaStart);
        System.out.println("Size Stop: " + state.stopSize);

        Vector2 startPos = state.startPos;
        // The offset must be computed before setCorner changes corners[0]. For example, a recorded
        // start of (4,4) and a current corner 0 of (6,5) give an offset of (-2,-1).
        Vector2 delta = state.startPos.minus(this.selectedShape.corners[0]);
        this.startHandle.moveToLocation(startPos);
        this.selectedShape.setCorner(0, startPos, this.camera);

        this.selectedShape.corners[1].x += delta.x;
        this.selectedShape.corners[1].y += delta.y;
        this.selectedShape.rotation = state.startAlpha;
        // setExtent then applies the recorded size on top of the shifted corners.
        this.selectedShape.setExtent(state.deltaStart, this.camera);
        this.endHandle.addTo(delta);
        this.shapes.updateRecord(this.selectedShape, true);
        this.updateOutline(startPos);
        this.createElement();
        // Carrier matching uses the restored position, and flushShapes writes the result to the
        // page.
        this.pickCarrierAt(startPos);
        this.flushShapes();
    }

    /**
     * Removes the item from the layer and from the page at endIndex before dropping its handles
     * and its record.
     */
    private void deleteShape() {
        if (this.selectedShape == null) {
            return;
        }
        this.timeline.removeItem(this.selectedShape);

        // removeAllMatching takes a list, so the single item is wrapped in one.
        ElementList list = new ElementList();
        list.add(this.selectedShape);
        PropList props = this.editor.getDocument().getGroupList(this.endIndex);
        if (props != null) {
            props.removeAllMatching(list);
        }
        // Handles and the record are removed before deselectAll, so deselectAll does not look for
        // them again.
        this.removeHandlesFor(this.selectedShape.getStamp());
        this.shapes.removeRecord(this.selectedShape);
        this.deselectAll();
    }

    /**
     * Places a copy offset by (5,5) through the same two placement steps as a user press, keeping
     * the rotation and, when the index is not -1, the image index of the source.
     */
    private void duplicateShape() {
        // The image index is read before the placement steps replace selectedShape with the copy.
        int ind = this.selectedShape.getImageIndex();
        if (this.selectedShape == null) {
            return;
        }
        System.out.println("Rotation: " + this.selectedShape.getRotation());
        Vector2 delta = new Vector2(5f, 5f);

        Vector2 pos = this.selectedShape.corners[0].addTo(delta);
        Vector2 posTwo = this.selectedShape.corners[1].addTo(delta);
        this.beginPlaceWithRotation(pos, this.selectedShape.getRotation());
        // createShape completes the copy, using the shifted corner 1 as its second point.
        this.createShape(posTwo);
        if (ind != -1) {
            this.selectedShape.setImageIndex(ind);
            this.shapes.updateRecordWeight(this.selectedShape);
            this.editor.fireClosed();
        }
    }

    /**
     * Returns the fixed width and height for an image style. Styles not listed keep the default
     * 1.5 x 1.5. For example, style 77 gives 12.5 x 1.875, and styles 69, 73 and 74 share 1.25 x
     * 0.625.
     */
    private Vector2 imageSize(int shape) {
        Vector2 corner = new Vector2(1.5f, 1.5f);

        if (shape == 64) // accessories

        {
            corner.x = 1.5625f;
            corner.y = .625f;
        }
        if (shape == 65) // bass drum
        {
            corner.x = 1.25f;
            corner.y = .9375f;
        }
        if (shape == 66) // gong
        {
            corner.x = 1.875f;
            corner.y = .859375f;
        }
        if (shape == 67) // marimba
        {
            corner.x = 2.34375f;
            corner.y = .78125f;
        }
        if (shape == 68) // xylophone
        {
            corner.x = 1.5625f;
            corner.y = .78125f;
        }
        if (shape == 69) // speaker
        {
            corner.x = 1.25f;
            corner.y = .625f;
        }
        if (shape == 73) // subwoofer
        {
            corner.x = 1.25f;
            corner.y = .625f;
        }
        if (shape == 74) // pedal glockenspiel
        {
            corner.x = 1.25f;
            corner.y = .625f;
        }
        if (shape == 70) // timpani
        {
            corner.x = 2.5f;
            corner.y = 1.40625f;
        }
        if (shape == 71) // vibraphone
        {
            corner.x = 1.40625f;
            corner.y = .78125f;
        }
        if (shape == 72) // keyboard
        {
            corner.x = 1.5625f;
            corner.y = .625f;
        }
        if (shape == 77) // small pit
        {
            corner.x = 12.5f;
            corner.y = 1.875f;
        }
        if (shape == 78) // medium pit
        {
            corner.x = 16.5625f;
            corner.y = 1.875f;
        }
        if (shape == 79) // large pit
        {
            corner.x = 19.375f;
            corner.y = 2.5f;
        }
        if (shape == 80) // large pit
        {
            corner.x = 19.375f;
            corner.y = 3.4375f;
        }
        if (shape == 76) // drum set
        {
            corner.x = 1.875f;
            corner.y = 1.5625f;
        }
        if (shape == 75) // tubular bells
        {
            corner.x = .9375f;
            corner.y = .78125f;
        }
        return corner;
    }

    /**
     * Builds the image file path for a style from the profile's images directory. A style not
     * listed leaves nPath at its initial value.
     */
    private String imagePath(int img) {
        String nPath = "";
        if (img == 64) {
            nPath = this.propertyEditor.getDocument().getController().getProfile().getImagesDir() + "accessories.png";
        } else if (img == 65) {
            nPath = this.propertyEditor.getDocument().getController().getProfile().getImagesDir() + "bassdrum.png";
        } else if (img == 66) {
            nPath = this.propertyEditor.getDocument().getController().getProfile().getImagesDir() + "gong.png";
        } else if (img == 67) {
            nPath = this.propertyEditor.getDocument().getController().getProfile().getImagesDir() + "marimba.png";
        } else if (img == 68) {
            nPath = this.propertyEditor.getDocument().getController().getProfile().getImagesDir() + "xylophone.png";
        } else if (img == 69) {
            nPath = this.propertyEditor.getDocument().getController().getProfile().getImagesDir() + "speaker.png";
        } else if (img == 73) {
            nPath = this.propertyEditor.getDocument().getController().getProfile().getImagesDir() + "subwoofer.png";
        } else if (img == 70) {
            nPath = this.propertyEditor.getDocument().getController().getProfile().getImagesDir() + "timpani.png";
        } else if (img == 71) {
            nPath = this.propertyEditor.getDocument().getController().getProfile().getImagesDir() + "vibraphone.png";
        } else if (img == 74) {
            nPath = this.propertyEditor.getDocument().getController().getProfile().getImagesDir() + "pedalglockenspiel.png";
        } else if (img == 72) {
            nPath = this.propertyEditor.getDocument().getController().getProfile().getImagesDir() + "keyboard.png";
        } else if (img == 76) {
            nPath = this.propertyEditor.getDocument().getController().getProfile().getImagesDir() + "drumset.png";
        } else if (img == 75) {
            nPath = this.propertyEditor.getDocument().getController().getProfile().getImagesDir() + "tubularbells.png";
        } else if (img == 77) {
            nPath = this.propertyEditor.getDocument().getController().getProfile().getImagesDir() + "smallpit.png";
        } else if (img == 78) {
            nPath = this.propertyEditor.getDocument().getController().getProfile().getImagesDir() + "mediumpit.png";
        } else if (img == 79) {
            nPath = this.propertyEditor.getDocument().getController().getProfile().getImagesDir() + "largepit1.png";
        } else if (img == 80) {
            nPath = this.propertyEditor.getDocument().getController().getProfile().getImagesDir() + "largepit2.png";
        }
        return nPath;
    }

    /**
     * Makes the item with the given stamp the selection. It loads the item's style, height,
     * rotation and carrier into the panel, and re-finds its two handles.
     */
    private void selectShape(long stamp) {
        // Clears the previous selection first, which also discards a half-placed item.
        this.deselectAll();

        this.selectedShape = (ImageItem) this.timeline.findById(stamp);

        if (this.selectedShape == null) {
            this.propertyEditor.setCarrierUsed(false);
            return;
        }

        this.shapes.recordChange(this.selectedShape);
        // The carrier option is shown as on exactly when the item has a layerId other than -1.
        this.propertyEditor.setCarrierUsed(this.selectedShape.layerId != -1);
        this.propertyEditor.setShapeAndHeight(this.selectedShape.style, this.selectedShape.thickness);
        this.propertyEditor.setDuplicateEnabled(true);

        // Rotation is shown in degrees only on index 0. Other indices show 0.
        if (this.endIndex == 0) {
            this.propertyEditor.setRotation((float) Math.toDegrees(this.selectedShape.getRotation()), false);
        } else {
            this.propertyEditor.setRotation(0f, false);
        }
        this.updateCarrier(this.selectedShape.layerId);

        // Only handles of kind 1 carrying this stamp are considered. refSecondary 0 becomes the
        // start handle and any other value the end handle.
        for (int j = 0; j < this.elementStore.size(); ++j) {
            BaseHandle handle = this.elementStore.itemAt(j);
            if (handle.hasKind(1)) {
                if (handle.refPrimary == stamp) {
                    if (handle.refSecondary == 0) {
                        this.startHandle = handle;
                    } else {
                        this.endHandle = handle;
                    }
                }
            }
        }

        this.updateOutline(null);
        this.createElement();
    }

    /**
     * Clears the selection state, the highlight and the rotation handle. A half-placed item
     * (corners[1] null) is removed completely, together with its handles, its layer entry and its
     * record.
     */
    private void deselectAll() {
        if (this.selectedShape != null && this.selectedShape.corners[1] == null) {
            this.removeHandlesFor(this.selectedShape.getStamp());
            this.timeline.removeItem(this.selectedShape);
            this.shapes.removeRecord(this.selectedShape);
        }

        this.selectionModel.clear();
        this.startHandle = null;
        this.endHandle = null;
        this.selectedShape = null;
        this.setHighlight(null);
        this.clearRotateHandle();
        this.propertyEditor.setDuplicateEnabled(false);
    }

    /**
     * Removes every element with flag 16 from the store, along with the reference to the rotation
     * handle.
     */
    private void clearRotateHandle() {
        this.rotateHandle = null;
        this.elementStore.removeByFlags(16);
    }

    private void removeHandlesFor(long stamp) {
        // Iterates from the end so removing a handle does not shift the indices that are still to
        // be visited.
        for (int j = this.elementStore.size() - 1; j >= 0; --j) {
            BaseHandle handle = this.elementStore.itemAt(j);
            if (handle.refPrimary == stamp) {
                this.elementStore.remove(handle);
            }
        }
    }

    /**
     * Returns the stamp of the first layer element with flag 4, or -1 if there is none.
     * startInteraction uses it to preselect an item.
     */
    private long firstSelectedId() {
        int listCount = this.timeline.size();
        for (int j = 0; j < listCount; ++j) {
            Element e = this.timeline.elementAt(j);
            if (e.hasFlag(4)) {
                return e.getStamp();
            }
        }
        return -1;
    }

    /**
     * Rebuilds the selection outline as a closed five-vertex loop around the item. For a
     * half-placed item, ref acts as the opposite corner. For example, corner 0 at (1,1) and ref
     * (3,2) give (1,1), (1,2), (3,2), (3,1), (1,1). With no ref, the outline stays empty.
     */
    private void updateOutline(Vector2 ref) {
        if (this.selectedShape == null) {
            return;
        }
        this.selectionModel.clear();
        if (this.selectedShape.corners[1] == null) {
            if (ref != null) {
                this.selectionModel.addVertex(this.selectedShape.corners[0]);
                this.selectionModel.addVertex(new Vector2(this.selectedShape.corners[0].x, ref.y));
                this.selectionModel.addVertex(ref);
                this.selectionModel.addVertex(new Vector2(ref.x, this.selectedShape.corners[0].y));
                this.selectionModel.addVertex(this.selectedShape.corners[0]);
            }
        } else {
            this.selectionModel.addVertex(this.selectedShape.corners[0]);
            this.selectionModel.addVertex(new Vector2(this.selectedShape.corners[0].x, this.selectedShape.corners[1].y));
            this.selectionModel.addVertex(this.selectedShape.corners[1]);
            this.selectionModel.addVertex(new Vector2(this.selectedShape.corners[1].x, this.selectedShape.corners[0].y));
            this.selectionModel.addVertex(this.selectedShape.corners[0]);
        }
    }

    /**
     * A trackId of -1 clears the highlight. Otherwise the performer is looked up by the selected
     * item's layerId and highlighted.
     */
    private void updateCarrier(long trackId) {
        if (trackId != -1) {
            Performer t = this.spatialModel.findById(this.selectedShape.layerId);
            this.setHighlight(t);
        } else {
            this.setHighlight(null);
        }
    }

    private void setHighlight(Performer t) {
        // Existing flag-8 markers are removed before a new red marker is inserted, so an old
        // highlight does not remain after the carrier changes.
        this.elementStore.removeByFlags(8);
        if (t != null) {
            this.highlight = (PointMarker) this.elementStore.insertOrdered(new PointMarker(this.editor, t.position, 8, Color.red));
        } else {
            this.highlight = null;
        }
    }

    /**
     * Attaches the item to the first performer found at pos, if the carrier option is on, an item
     * is selected, and that performer is not busy.
     */
    private void pickCarrierAt(Vector2 pos) {
        if (!this.propertyEditor.isCarrierUsed() | this.selectedShape == null) {
            return;
        }
        Performer t = this.spatialModel.findByFirstMatch(pos);
        if (t == null) {
            return;
        }

        if (!t.isBusy()) {
            this.applyCarrier(t);
        }
    }

    /**
     * With a performer, stores its id on the item and the record and highlights it. With null,
     * sets the carrier id to -1 and removes the highlight.
     */
    private void applyCarrier(Performer set) {
        if (this.selectedShape == null || set == null) {
            if (set == null) {
                this.selectedShape.layerId = -1;
                this.setHighlight(null);
                this.shapes.setRecordSource(this.selectedShape, -1);
            }
        } else {
            this.selectedShape.layerId = set.getId();
            this.setHighlight(set);
            this.shapes.setRecordSource(this.selectedShape, set.getId());
        }
    }

    /**
     * Finds an item rectangle containing the pixel point by pairing each corner-0 handle with the
     * corner-1 handle of the same stamp. It tests the point inclusively between their centres and
     * returns the first matching start handle in store order, or null if there is none.
     */
    private BaseHandle startHandleAt(Point hitPos) {
        for (int j = 0; j < this.elementStore.size(); ++j) {
            BaseHandle startCorner = this.elementStore.itemAt(j);
            if (startCorner.refSecondary != 0) {
                continue;
            }
            for (int k = 0; k < this.elementStore.size(); ++k) {
                BaseHandle trackCorner = this.elementStore.itemAt(k);
                if (trackCorner.refSecondary != 1) {
                    continue;
                }
                if (trackCorner.refPrimary != startCorner.refPrimary) {
                    continue;
                }

                Point p1 = startCorner.getCenter();
                Point p2 = trackCorner.getCenter();
                if (hitPos.x >= p1.x & hitPos.x <= p2.x & hitPos.y >= p1.y & hitPos.y <= p2.y) {
                    return startCorner;
                }
            }
        }
        return null;
    }

    /**
     * Moves both handles by the same offset so corner 0 lands on the highlighted performer while
     * the item keeps its size.
     */
    private void snapToHighlight() {
        if (this.highlight == null) {
            return;
        }
        Vector2 delta = this.highlight.minus(this.startHandle.getLocation());
        this.startHandle.addTo(delta);
        this.endHandle.addTo(delta);
        this.selectedShape.setCorner(0, this.startHandle, this.camera);
        this.selectedShape.setCorner(1, this.endHandle, this.camera);
        this.updateOutline(null);
        this.createElement();
    }

    /**
     * When the track event leaves this tool flagged, all pages are refreshed without firing a
     * close event.
     */
    @Override
    public void applyFlag(TrackEvent s) {
        super.applyFlag(s);
        if (this.isFlagged()) {
            this.refreshShapes(false);
        }
    }

    /**
     * Reloads the group at endIndex, applies each record's final state to its item, and writes the
     * group back to that page.
     */
    private void flushShapes() {
        this.timeline.copyGroup(this.endIndex, 4);
        for (Enumeration elements = this.shapes.elements(); elements.hasMoreElements();) {
            PropState s = (PropState) elements.nextElement();
            s.applyFinal();
        }
        this.editor.getDocument().addGroupToPageAll(this.endIndex, this.timeline);
    }

    /**
     * Writes the endIndex page when endIndex equals startIndex. It then loads each index yielded
     * by nextIndex, applies each record interpolated at that index's progress rate, and writes it
     * back. A true flag also fires a close event afterwards.
     */
    public void refreshShapes(boolean flag) {
        if (this.endIndex == this.startIndex) {
            this.flushShapes();
        }
        for (int j = this.nextIndex(-1); j != -1; j = this.nextIndex(j)) {
            float rate = this.progressFor(j);
            this.timeline.copyGroup(j, 4);
            for (Enumeration elements = this.shapes.elements(); elements.hasMoreElements();) {
                PropState state = (PropState) elements.nextElement();
                state.applyInterpolation(rate);
            }
            this.editor.getDocument().addGroupToPageAll(j, this.timeline);
        }
        if (flag) {
            this.editor.fireClosed();
        }
    }

    /**
     * Only in direction 1, carries moved items forward page by page after endIndex. The walk stops as
     * soon as no item still matches its initial geometry on a page.
     */
    private void linkShapes() {
        if (this.rangeDirection != 1) {
            return;
        }
        Vector<PropState> list = new Vector<PropState>();
        list.addAll(this.shapes.values());
        // The edited items at endIndex are the source that copyShape copies from.
        ElementList oldList = this.timeline.extractGroup(this.endIndex, 4);
        for (int j = this.endIndex + 1; j < this.editor.getPageCount(); ++j) {
            this.timeline.copyGroup(j, 4);
            boolean copiedAny = false;
            Vector<PropState> copied = new Vector<PropState>();
            for (PropState state : list) {
                if (!state.moved) {
                    continue;
                }
                long stamp = state.propId;
                ImageItem oldShape = (ImageItem) oldList.findById(stamp);
                ImageItem shape = (ImageItem) this.timeline.findById(stamp);
                // An item is carried forward only if it still has the record's initial geometry on
                // this page.
                if (!this.matchesShape(state, shape)) {
                    continue;
                }
                this.copyShape(oldShape, shape);
                copied.add(state);
                copiedAny = true;
            }
            // Only the records copied on this page are checked on the next one, so each item's
            // chain ends at the first page where it differs.
            list = copied;
            if (list.isEmpty()) {
                break;
            }
            if (copiedAny) {
                this.editor.getDocument().addGroupToPageAll(j, this.timeline);
            }
        }
    }

    /**
     * Returns false when the record has no initial item or start position, or the item is missing.
     * Otherwise the result is true only when the item's corners and rotation equal the initial
     * item's.
     */
    private boolean matchesShape(PropState state, ImageItem shape) {
        if (state.initialProp == null) {
            return false;
        }
        if (state.startPos == null || shape == null) {
            return false;
        }

        if (!state.initialProp.corners[0].equalsPoint(shape.corners[0])) {
            return false;
        }
        if (!state.initialProp.corners[1].equalsPoint(shape.corners[1])) {
            return false;
        }
        if (state.initialProp.rotation != shape.rotation) {
            return false;
        }
        if (!state.deltaStart.equalsPoint(shape.corners[1].minus(shape.corners[0]))) {
            return true;
        }
        return true;
    }

    /**
     * Copies the corners into new Vector2 objects so the two pages do not share corner instances,
     * then copies rotation and thickness and calls reset.
     */
    private void copyShape(ImageItem oldShape, ImageItem newShape) {
        newShape.corners[0] = new Vector2(oldShape.corners[0]);
        newShape.corners[1] = new Vector2(oldShape.corners[1]);
        newShape.rotation = oldShape.rotation;
        newShape.thickness = oldShape.thickness;
        newShape.reset();
    }

    /**
     * Always removes the old rotation handle first. A new one is placed at the rectangle's centre
     * only for a fully placed item while relocation is shown. For example, corners (2,2) and (6,4)
     * give a centre of (4,3). The angle is the negated item rotation.
     */
    @Override
    public AngleProtractor createElement() {
        this.clearRotateHandle();
        if (this.selectedShape == null) {
            return null;
        }
        if (this.selectedShape.corners[1] == null) {
            return null;
        }
        if (!this.propertyEditor.isRelocationShown()) {
            return null;
        }

        Vector2 center = new Vector2((this.selectedShape.corners[0].x + this.selectedShape.corners[1].x) / 2f, (this.selectedShape.corners[0].y + this.selectedShape.corners[1].y) / 2f);
        this.rotateHandle = new AngleProtractor(this.editor, center);
        this.rotateHandle.setAngle(-this.selectedShape.rotation);
        this.elementStore.add(this.rotateHandle);
        return this.rotateHandle;
    }

    /**
     * Paints the selected item in red. If the rotation handle exists and relocation is shown, it
     * draws the handle, with a translucent white halo while hovered.
     */
    @Override
    public void onPrePaint(DocumentEvent s) {
        if (!this.isRunning()) {
            return;
        }

        Graphics g = s.getGraphics();
        if (this.selectedShape != null) {
            g.setColor(Color.red);
            this.selectedShape.paint(s.getGraphics(), camera);
        }
        if (this.rotateHandle != null && this.propertyEditor.isRelocationShown()) {
            if (this.hovered) {
                Rectangle rect = new Rectangle(this.rotateHandle.getBounds());
                // The halo extends past the handle bounds by 1.6 times the sample spacing. For
                // example, a spacing of 5 grows each side by 8 pixels.
                int offset = (int) Math.round(this.elementStore.getSampleSpacing() * 1.6);
                rect.grow(offset, offset);

                Graphics2D g2 = (Graphics2D) g;
                g.setColor(Color.white);
                g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.6f));
                g2.fillOval(rect.x, rect.y, rect.width, rect.height);
                g.setColor(Color.LIGHT_GRAY);
                g.drawOval(rect.x, rect.y, rect.width, rect.height);
            }
            this.rotateHandle.drawSelection(g);
        }
    }

    @Override
    public void onPress(StageMouseEvent s) {
        super.onPress(s);
        if (s.isConsumed()) {
            return;
        }

        // A press on a kind-16 handle (the rotation handle) is left for onDrag.
        if (this.activeElement != null && this.activeElement.hasKind(16)) {
            return;
        }
        boolean hit = false;
        BaseHandle hitCorner = this.startHandleAt(s.getPoint());
        // hit is true when the press hit an existing item's rectangle. Otherwise an active
        // handle picks the item, and any other press either starts, places or deselects.
        if (!(hit = (hitCorner != null))) {
            if (this.hasActiveElement() || hit) {
                if (this.activeElement == null && hit) {
                    this.activeElement = hitCorner;
                }
                // Pressing the item that is already selected keeps the selection and its handles
                // as they are.
                if (this.selectedShape != null) {
                    if (this.selectedShape.getStamp() == this.activeElement.refPrimary) {
                        return;
                    }
                    this.selectShape(this.activeElement.refPrimary);
                } else {
                    this.selectShape(this.activeElement.refPrimary);
                }
                return;
            }
            // A completed selection is dropped so this press can start a new item. A half-placed
            // item is kept for the second press.
            if (this.selectedShape != null && this.selectedShape.corners[1] != null) {
                this.deselectAll();
            }
            // With no item, this press starts placement. With a half-placed item, it sets corner
            // 1.
            if (this.selectedShape == null) {
                this.handlePressCreate(s);
            } else if (this.selectedShape.corners[1] == null) {
                this.handlePressPlace(s);
            }
        } else {
            if (this.activeElement == null && hit) {
                this.activeElement = hitCorner;
            }
            if (this.selectedShape != null) {
                if (this.selectedShape.getStamp() == this.activeElement.refPrimary) {
                    return;
                }
                this.selectShape(this.activeElement.refPrimary);
            } else {
                this.selectShape(this.activeElement.refPrimary);
            }
        }
    }

    /**
     * While an item is half-placed, its outline follows the pointer as the opposite corner and no
     * rotation handle is shown.
     */
    @Override
    public void onHover(StageMouseEvent s) {
        if (this.selectedShape == null) {
            return;
        }
        if (this.selectedShape.corners[1] == null) {
            this.updateOutline(s.getPosition());
            this.clearRotateHandle();
        }
        boolean wasHovered = this.hovered;
        if (this.rotateHandle != null) {
            // Hover counts either a hit on the handle shape or a point inside its bounds.
            this.hovered = (this.rotateHandle.hitTest(s.getPoint()) | this.rotateHandle.getBounds().contains(s.getPoint()));
        } else {
            this.hovered = false;
        }
        if (wasHovered != this.hovered) {
            this.sceneView.getPlanCanvas().repaint();
        }
    }

    /**
     * Dragging the rotation handle rotates or moves the item. Dragging a corner handle resizes or
     * moves the item, and each path flushes the page afterwards.
     */
    @Override
    public void onDrag(StageMouseEvent s) {
        // Rotation-handle drags skip super.onDrag and return early, so the corner branch below
        // does not also run.
        if (this.activeElement != null && this.activeElement.hasKind(16)) {
            AngleProtractor protractor = (AngleProtractor) this.activeElement;
            if (protractor.isFixed()) {
                protractor.setAngleToward(s.getPoint());
                // The rotation shown is the negated handle angle minus the recorded alpha, in
                // degrees, rounded to 2 places, because the handle stores the negated rotation.
                this.propertyEditor.setRotation(Utils.roundFloat((float) Math.toDegrees(-protractor.getAngle() - this.shapes.getRecordAlpha(this.selectedShape)), 2), true);
                this.shapes.updateRecord(this.selectedShape, true);
            }
            // When the handle itself is selected, both corner handles move by its drag offset, so
            // the whole item is moved.
            if (protractor.isSelected()) {
                protractor.moveToLocation(s.getPosition());
                new Vector2(s.getPosition()).translate((this.selectedShape.corners[0].x + this.selectedShape.corners[1].x) / 2f, (this.selectedShape.corners[0].y + this.selectedShape.corners[1].y) / 2f);
                Vector2 delta = protractor.getSelectedOffset();
                this.startHandle.addTo(delta);
                this.endHandle.addTo(delta);
                this.selectionModel.addPoint(delta);
                this.selectedShape.setCorner(0, this.startHandle, this.camera);
                this.selectedShape.setCorner(1, this.endHandle, this.camera);
                this.shapes.updateRecord(this.selectedShape, true);
                this.pickCarrierAt(this.startHandle);
            }
            this.flushShapes();
            return;
        }
        // super.onDrag runs first and moves the active handle, so its getSelectedOffset is current
        // for the corner branch.
        super.onDrag(s);
        if (this.hasActiveElement()) {
            if (this.activeElement.hasKind(1)) {
                Vector2 trackLoc = s.getPosition();
                this.selectedShape.setCorner((int) this.activeElement.refSecondary, trackLoc, this.camera);
                // Dragging corner 0 moves corner 1 and the end handle by the same offset, so the
                // item moves instead of resizing.
                if (this.activeElement.refSecondary == 0 && this.selectedShape.corners[1] != null) {
                    Vector2 delta = this.activeElement.getSelectedOffset();
                    this.selectedShape.corners[1].x += delta.x;
                    this.selectedShape.corners[1].y += delta.y;
                    this.endHandle.addTo(delta);
                }
                // Dragging corner 1 takes the corner from the handle's own location.
                if (this.activeElement.refSecondary == 1) {
                    this.selectedShape.setCorner(1, this.activeElement.getLocation(), this.camera);
                }
                this.shapes.updateRecord(this.selectedShape, true);
                this.updateOutline(trackLoc);
                this.createElement();
                this.pickCarrierAt(trackLoc);
            }
            this.flushShapes();
        }
    }

    @Override
    public void onRelease(StageMouseEvent s) {
        // After a drag the corners may have crossed. The handles are reordered into minimum and
        // maximum and their corner indices reassigned, so corner 0 is again the start handle for
        // startHandleAt and selectShape.
        if (this.selectedShape != null && this.selectedShape.corners[1] != null) {
            Vector2 vecA = this.startHandle.getLocation();
            Vector2 vecB = this.endHandle.getLocation();
            this.startHandle.moveToLocation(new Vector2(Math.min(vecA.x, vecB.x), Math.min(vecA.y, vecB.y)));
            this.endHandle.moveToLocation(new Vector2(Math.max(vecA.x, vecB.x), Math.max(vecA.y, vecB.y)));
            this.startHandle.refSecondary = 0;
            this.endHandle.refSecondary = 1;

            this.selectedShape.setCorner(0, this.startHandle, this.camera);
            this.selectedShape.setCorner(1, this.endHandle, this.camera);
            // Passes false here, while the drag paths pass true.
            this.shapes.updateRecord(this.selectedShape, false);
            this.updateOutline(null);
            this.createElement();

            // With the carrier option on, the finished item snaps its corner 0 onto the
            // highlighted performer.
            if (this.propertyEditor.isCarrierUsed()) {
                this.snapToHighlight();
            }
            this.flushShapes();
        }
        super.onRelease(s);
    }

    /**
     * A range change keeps the tool enabled but cancels the current interaction.
     */
    @Override
    public void applyRange(TrackEvent s) {
        super.applyRange(s);
        this.setEnabled(true);
        this.cancelInteraction();
    }

    /**
     * Dispatches panel setting changes for the selected item by key. Most branches update its
     * record and then flush the page at endIndex. Nothing happens when no item is selected.
     */
    @Override
    public void onSettingChanged(SettingEvent s) {
        super.onSettingChanged(s);
        if (this.selectedShape == null) {
            return;
        }

        if (s.getKey() == "New Image") {
            this.selectedShape.loadImage(s.getStringValue(), this.sceneView.getFrame());
            this.shapes.updateRecordWeight(this.selectedShape);
            this.editor.fireClosed();
            this.flushShapes();
        }

        // The copy becomes the selection, so its rotation handle is built afterwards.
        if (s.getKey() == "Duplicate") {
            this.duplicateShape();
            this.createElement();
            this.editor.fireClosed();
        }

        if (s.getKey() == "Delete") {
            this.deleteShape();
            this.editor.fireClosed();
        }

        if (s.getKey() == "Reset") {
            this.resetToSize();
            this.editor.fireClosed();
        }

        if (s.getKey() == "Height") {
            this.selectedShape.thickness = s.getFloatValue();
            this.shapes.updateRecord(this.selectedShape, false);
            this.flushShapes();
        }

        if (s.getKey() == "ShowRelocation") {
            this.createElement();
            this.editor.fireClosed();
            this.editor.fireModeChanged();
        }

        // A new shape takes its flags and height from the panel. When an end handle exists and the
        // style is above 63, the item is resized to the preset image size exactly as in
        // createShape.
        if (s.getKey() == "Image Shape Changed") {
            int shape = s.getIntValue();
            this.selectedShape.setStyle(shape);
            this.selectedShape.setFlags(this.propertyEditor.getShapeId());
            this.selectedShape.thickness = this.propertyEditor.getShapeHeight();

            if (shape > 63 && this.endHandle != null) {
                Vector2 extent = this.imageSize(this.selectedShape.style);
                this.selectedShape.loadImage(this.imagePath(this.selectedShape.style), this.sceneView.getFrame());
                this.shapes.updateRecordWeight(this.selectedShape);
                this.selectedShape.setExtent(extent, this.camera);
                this.selectedShape.corners[1] = this.selectedShape.corners[0].plus(extent);
                this.endHandle.moveToLocation(this.selectedShape.corners[0].plus(extent));

                this.createElement();
                this.updateOutline(this.selectedShape.corners[0]);
                this.pickCarrierAt(this.selectedShape.corners[0]);
                this.editor.fireRulerChanged();
                this.editor.fireClosed();
                this.editor.fireModeChanged();

            }

            this.editor.getDocument().addGroupToPageAll(this.endIndex, this.timeline);
            this.shapes.updateRecord(this.selectedShape, false);
            this.flushShapes();
        }

        // Turning the carrier off detaches the item. Turning it on either picks a performer at
        // corner 0 (when none is stored) or re-highlights the stored one.
        if (s.getKey() == "Carrier Used") {
            if (!this.propertyEditor.isCarrierUsed()) {
                this.applyCarrier(null);
                this.setHighlight(null);
            } else if (this.selectedShape.layerId == -1) {
                this.pickCarrierAt(this.selectedShape.corners[0]);
            } else {
                this.updateCarrier(this.selectedShape.layerId);
            }
            this.editor.fireModeChanged();
        }

        if (s.getKey() == "Rotate") {
            // Rotation is the recorded start angle plus the panel value in degrees converted to
            // radians. For example, a recorded 0.5 rad plus 90 degrees gives about 2.0708 rad, and
            // the handle gets the negated value.
            this.selectedShape.setRotation(this.shapes.getRecordAlpha(this.selectedShape) + (float) Math.toRadians(s.getFloatValue()));
            if (this.rotateHandle != null) {
                this.rotateHandle.setAngle(-(this.shapes.getRecordAlpha(this.selectedShape) + (float) Math.toRadians(s.getFloatValue())));
            }
            this.shapes.updateRecord(this.selectedShape, true);
            this.flushShapes();
        }
    }

    @Override
    public void setEnabled(boolean flag) {
        // The tool is forced off unless the display options make it the label owner for
        // TaskCategory.Props.
        if (!this.displayOptions.isLabelOwner(TaskCategory.Props)) {
            flag = false;
        }
        super.setEnabled(flag);
    }

    /**
     * Sets up an editing session. Each step depends on the ones before it: the panel must exist
     * before selectShape uses it, records are cleared before handles are rebuilt, and
     * selectedShape is nulled so selectShape's deselectAll does not touch a stale item.
     */
    @Override
    public boolean startInteraction() {
        if (!super.startInteraction()) {
            return false;
        }
        this.propertyEditor = new PropsToolPanel(this.panel);
        this.propertyEditor.setEditMode(this.endIndex, startIndex);
        this.activate(this.propertyEditor, LocalizedStrings.getString("tools.PropsToolV7.14"));
        this.setToolCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
        this.elementStore.setShowBoundaries(true);
        this.timeline.setVisible(true);
        this.selectionModel.setVisible(true);
        this.timeline.copyGroup((this.endIndex), 4);

        this.snapshot2 = this.editor.getMarkerLayer().extractGroup(this.startIndex, 4);

        // Flag 4 at endIndex is turned off while editing, and resetInteraction turns it back on.
        this.timeline.setFlagAt(this.endIndex, 4, false);
        this.shapes.clear();
        this.rebuildHandles();
        this.spatialModel.selectGroupAt((this.endIndex));
        this.selectedShape = null;
        this.enableKeys(false);
        this.selectShape(this.firstSelectedId());
        return true;
    }

    @Override
    public void resetInteraction() {
        // Restores the flag cleared in startInteraction before the tool is deactivated.
        this.timeline.setFlagAt(this.endIndex, 4, true);
        this.deactivate();
        super.resetInteraction();
    }

    /**
     * Only in direction 1 on index 0, loads the page-0 group and then clears the layer.
     */
    private void resetFirst() {
        if (this.rangeDirection != 1) {
            return;
        }
        if (this.endIndex != 0) {
            return;
        }

        this.timeline.copyGroup(0, 4);
        this.timeline.clear();

    }

    /**
     * Only in direction 1 on index 0, copies each record's carrier, style, image index, flags and
     * height to the matching item on every page.
     */
    private void syncSizes() {
        if (this.rangeDirection != 1) {
            return;
        }
        if (this.endIndex != 0) {
            return;
        }
        for (int j = 0; j < this.editor.getPageCount(); ++j) {
            boolean changed = false;
            this.timeline.copyGroup(j, 4);
            for (Enumeration trk = this.shapes.elements(); trk.hasMoreElements();) {
                PropState s = (PropState) trk.nextElement();
                ImageItem shape = (ImageItem) this.timeline.findById(s.propId);
                if (shape != null) {
                    // The carrier change is detected before the item's layerId is overwritten with
                    // the record's.
                    boolean layerChanged = (shape.layerId != s.sourceId);
                    shape.layerId = s.sourceId;
                    if (s.isChanged() || layerChanged) {
                        shape.setStyle(s.fillStyle);
                        shape.setImageIndex(s.weight);
                        shape.setFlags(s.lineStyle);
                        shape.thickness = s.scale;
                        changed = true;
                    }
                    // Once set, changed stays true for the rest of that page, so each later record
                    // found on the page also triggers a write.
                    if (changed) {
                        this.editor.getDocument().addGroupToPageAll(j, this.timeline);
                    }
                }
            }
        }
    }

    /**
     * Only in direction 1 on index 0, collects page-1 elements that are absent from the page-0 snapshot
     * and removes them from every page.
     */
    private void removeExtras() {
        if (this.rangeDirection != 1) {
            return;
        }
        if (this.endIndex != 0) {
            return;
        }
        // Nothing is removed when the document has a single page.
        if (this.editor.getPageCount() != 1) {
            // The page-0 items are extracted before the layer is reloaded with page 1, so the two
            // can be compared by stamp.
            ElementList oldList = this.timeline.extractGroup(0, 4);
            this.timeline.copyGroup(1, 4);
            ElementList newElements = new ElementList();

            for (int j = 0; j < this.timeline.size(); ++j) {
                Element elem = this.timeline.elementAt(j);
                if (oldList.findById(elem.getStamp()) == null) {
                    newElements.add(elem);
                }
            }
            if (!newElements.isEmpty()) {
                for (int page = 0; page < this.editor.getPageCount(); ++page) {
                    PropList props = this.editor.getDocument().getGroupList(page);
                    if (props != null) {
                        props.removeAllMatching(newElements);
                    }
                }
            }

        }
    }

    /**
     * Completes a session. The pages are first refreshed by interpolation, and then the
     * direction-1 cleanups (resetFirst, removeExtras, linkShapes, syncSizes) run before the base
     * class finishes.
     */
    @Override
    public void finishInteraction() {
        if (!this.isRunning()) {
            return;
        }

        this.refreshShapes(true);
        this.resetFirst();
        this.removeExtras();
        this.linkShapes();
        this.syncSizes();

        super.finishInteraction();
    }
}
