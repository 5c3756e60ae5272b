/*
 * Lets the user resize the selected performers by moving four corner handles, kept at indexes 0 to
 * 3 of elementStore, around their bounding box. resetState builds those corners from the
 * performers' extent, records the starting diagonal, aspect ratio and spacing, and gives each
 * performer a ResizeQuad tied to the live corner handles. Drags, arrow keys and the panel's scale
 * and interval settings move the corners, and each path ends in updateHandles, which moves
 * performer i to the point its quad i now maps to. startInteraction must create the
 * ResizeToolPanel before resetState and the handlers run, since they all read it.
 */
package app.tools;

import app.core.LocalizedStrings;
import app.core.MainController;
import app.drill.Performer;
import app.geom.Vector2;
import app.handles.BaseHandle;
import app.handles.PlaceHandle;
import app.stride.ui.StageMouseEvent;
import app.tool.DrawTool2;
import app.dallebex.ResizeToolPanel;
import app.track.TrackEvent;
import app.ui.SettingEvent;
import model2.DocumentController;
import model2.DocumentEvent;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Vector;

public class ResizeTool extends DrawTool2 {
   /**
    * Created in startInteraction and null before it; resetState and the drag, key and setting
    * handlers all read it.
    */
   private ResizeToolPanel resizeMode;
   /**
    * Distance from corner 0 to corner 2 when the box was built; the scale shown is the current
    * corner distance over this, times 100, so it reads 100 right after a reset.
    */
   private double diagonalLength;
   private Vector2 diagonalVector;
   /**
    * Height over width of the box built in initHandles; proportional drags set the vertical step
    * to this times the horizontal one.
    */
   private float aspectRatio;
   /**
    * One ResizeQuad per spatialModel item, in the same order; updateHandles pairs quad i with item
    * i.
    */
   private Vector edges;
   /**
    * Corner locations read from handles 0 to 3 in initHandles; the scale and interval changes
    * compute the new corners from these.
    */
   private Vector2 topLeft, topRight, bottomRight, bottomLeft;
   /**
    * Average gap between consecutive performers times camera.getXGridRatio(); 0 when
    * overlay.current is empty.
    */
   private float spacing;
   /**
    * Spacing captured at the end of resetState; the interval field's value is divided by it.
    */
   private float initialSpacing;

   public ResizeTool(DocumentController documentController, MainController mainController) {
      super("ResizeTool", documentController, mainController);
      this.edges = new Vector();
      this.spacing = 0.0F;
      this.updateIcon(mainController.getProfile().resolveImagePath("resizeTool.png"));
      this.displayName = LocalizedStrings.getString("tools.ResizeTool.17");
      this.setToolTipText(LocalizedStrings.getString("tools.ResizeTool.2"));
      this.setEnabled(false);
   }

   /**
    * Drops any bridge handles from an earlier call by cutting the store back to the four corners.
    * When the panel shows bridges, it then adds one PlaceHandle per performer, tied to its
    * matching entry in overlay.backup. Each one is disabled, cannot be dragged and is marked not
    * drawn; the refresh and mode-change notice let the view pick them up.
    */
   private void rebuildBridges() {
      this.elementStore.setSize(4);
      if (this.resizeMode.isBridgesShown()) {
         for(int id = 0; id < this.spatialModel.getCount(); ++id) {
            Performer performer = this.spatialModel.getItem(id);
            Performer performerOrig = this.overlay.backup.findMatching(performer);
            int performerIndex = this.overlay.backup.indexOf(performerOrig);
            // performerIndex is the matching performer's index in overlay.backup, while id is its
            // index in spatialModel.
            PlaceHandle placeHandle = new PlaceHandle(this.editor, this.overlay.backup, performerIndex, id);
            placeHandle.setEnabled(false);
            placeHandle.setDragAllowed(false);
            placeHandle.setDrawn(false);
            this.elementStore.insertOrdered(placeHandle);
         }
      }

      this.elementStore.refreshAll();
      this.editor.fireModeChanged();
   }

   /**
    * Shows the current corner 0 to corner 2 distance as a percent of the starting diagonal; a
    * diagonal of 50 grown to 75 shows 150.
    */
   private void updateScalePercent() {
      BaseHandle topLeft = this.elementStore.itemAt(0);
      double hypLength = this.elementStore.itemAt(2).distanceTo(topLeft);
      double ratio = hypLength / this.diagonalLength * 100.0D;
      this.resizeMode.setScaleText(ratio);
   }

   /**
    * Walks spatialModel in order; on the first pass item 0 is measured against itself and adds 0,
    * so the sum covers the n − 1 gaps it is divided by. Items at x 0, 4 and 10 give 0 + 4 + 6 = 10
    * and an average of 5. With fewer than two items the old spacing is kept.
    */
   private void updateSpacing() {
      // With overlay.current empty the spacing is 0, and after a reset initialSpacing is then 0
      // too.
      if (this.overlay.current.isEmpty()) {
         this.spacing = 0.0F;
      } else {
         int numStartPos = this.spatialModel.getCount();
         if (numStartPos < 2) {
            return;
         }

         Performer prevPerformer = this.spatialModel.getItem(0);
         float sumDist = 0.0F;

         for(int i = 0; i < numStartPos; ++i) {
            Performer performer = this.spatialModel.getItem(i);
            sumDist += performer.position.distanceTo(prevPerformer.position);
            prevPerformer = performer;
         }

         float avgDist = sumDist / (float)(numStartPos - 1);
         // spacing stores the average times the x grid ratio, while fireScrolled gets the unscaled
         // average.
         this.spacing = avgDist * this.camera.getXGridRatio();
         this.editor.fireScrolled(avgDist, 0.0F);
      }
   }

   /**
    * A vertical pair becomes a very steep line: dy = 2 over dx 1e-6 gives 2,000,000, which the
    * intersection code can still solve.
    */
   private float slopeBetween(Vector2 p1, Vector2 p2) {
      float dy = p2.y - p1.y;
      float dx = p2.x - p1.x;
      // avoid division by zero for vertical lines
      if (dx == 0.0F) {
         dx = 1.0E-6F;
      }

      return dy / dx;
   }

   // x coordinate where the two lines cross
   private float intersectX(float slopeA, float slopeB, Vector2 start1, Vector2 end1, Vector2 start2, Vector2 end2) {
      // Setting slopeA·(x − start1.x) + start1.y equal to slopeB·(x − start2.x) + start2.y and
      // solving for x gives this; for y = x through (0, 0) and y = −x + 4 through (0, 4) it is (0
      // − 0 + 0 + 4) / (1 + 1) = 2.
      return (slopeA * start1.x - start1.y - slopeB * start2.x + start2.y) / (slopeA - slopeB);
   }

   private float intersectY(float slopeA, float slopeB, Vector2 start1, Vector2 end1, Vector2 start2, Vector2 end2) {
      // Puts the crossing x back into the first line's equation; with the lines above, 1 × (2 − 0)
      // + 0 gives y = 2.
      return slopeA * (this.intersectX(slopeA, slopeB, start1, end1, start2, end2) - start1.x) + start1.y;
   }

   /**
    * ResizeQuad calls this to map a performer into the moved box: each pair of points defines one
    * line, and the result is where the two lines cross, (2, 2) for y = x and y = −x + 4.
    */
   final Vector2 intersection(Vector2 start1, Vector2 end1, Vector2 start2, Vector2 end2) {
      float slopeA = this.slopeBetween(start1, end1);
      float slopeB = this.slopeBetween(start2, end2);
      float x = this.intersectX(slopeA, slopeB, start1, end1, start2, end2);
      float y = this.intersectY(slopeA, slopeB, start1, end1, start2, end2);
      return new Vector2(x, y);
   }

   /**
    * Must run after initHandles, since every quad keeps store items 0 to 3 as its corners; each
    * quad fixes its performer's fractions along the four sides when it is built, so later corner
    * moves carry the performer along.
    */
   private void rebuildEdges() {
      this.edges.removeAllElements();

      for(int id = 0; id < this.spatialModel.getCount(); ++id) {
         ResizeQuad resizeQuad = new ResizeQuad(this, this.elementStore.get(0), this.elementStore.get(1), this.elementStore.get(2), this.elementStore.get(3), this.spatialModel.getItem(id).position);
         this.edges.addElement(resizeQuad);
      }

   }

   /**
    * Divides the requested interval by the spacing captured at reset to get a growth factor, then
    * grows the box about its centre by half of (factor - 1) on each side. With an initial spacing
    * of 4, an interval of 6 and a width of 40, each side moves out by 10. An initial spacing of 0
    * gives no factor, so the box is left as it is.
    */
   private void applyIntervalChange() {
      if (this.initialSpacing == 0.0F) {
         return;
      }

      float intervalPercent = this.resizeMode.getIntervalValue();
      this.updateSpacing();
      float finalSpacing = intervalPercent / this.initialSpacing;
      finalSpacing -= 1.0F;
      float horizontalChange = finalSpacing * (this.topRight.x - this.topLeft.x) / 2.0F;
      float verticalChange = finalSpacing * (this.bottomLeft.y - this.topLeft.y) / 2.0F;
      Vector2 newTopLeft = new Vector2(this.topLeft.x - horizontalChange, this.topLeft.y - verticalChange);
      Vector2 newTopRight = new Vector2(this.topRight.x + horizontalChange, this.topRight.y - verticalChange);
      Vector2 newBottomRight = new Vector2(this.bottomRight.x + horizontalChange, this.bottomRight.y + verticalChange);
      Vector2 newBottomLeft = new Vector2(this.bottomLeft.x - horizontalChange, this.bottomLeft.y + verticalChange);
      this.elementStore.itemAt(0).moveToLocation(newTopLeft);
      this.elementStore.itemAt(1).moveToLocation(newTopRight);
      this.elementStore.itemAt(2).moveToLocation(newBottomRight);
      this.elementStore.itemAt(3).moveToLocation(newBottomLeft);
      this.selectionModel.clear();
      this.selectionModel.addVertex(this.elementStore.get(0));
      this.updateHandles();
      // The scale field is updated here because this change came from the interval field.
      this.updateScalePercent();
   }

   /**
    * Reads the scale field as a percent and grows the box about its centre: 100 leaves it as it
    * is, and 150 gives 0.5, so a box 40 wide gains 10 on each side and ends 60 wide. Values under
    * 100 shrink it the same way. The new spacing is then written back to the interval field.
    */
   private void applyScaleChange() {
      float scaleValue = this.resizeMode.getScaleValue();
      scaleValue -= 100.0F;
      scaleValue /= 100.0F;
      float horizontalChange = scaleValue * (this.topRight.x - this.topLeft.x) / 2.0F;
      float verticalChange = scaleValue * (this.bottomLeft.y - this.topLeft.y) / 2.0F;
      Vector2 newTopLeft = new Vector2(this.topLeft.x - horizontalChange, this.topLeft.y - verticalChange);
      Vector2 newTopRight = new Vector2(this.topRight.x + horizontalChange, this.topRight.y - verticalChange);
      Vector2 newBottomRight = new Vector2(this.bottomRight.x + horizontalChange, this.bottomRight.y + verticalChange);
      Vector2 newBottomLeft = new Vector2(this.bottomLeft.x - horizontalChange, this.bottomLeft.y + verticalChange);
      this.elementStore.itemAt(0).moveToLocation(newTopLeft);
      this.elementStore.itemAt(1).moveToLocation(newTopRight);
      this.elementStore.itemAt(2).moveToLocation(newBottomRight);
      this.elementStore.itemAt(3).moveToLocation(newBottomLeft);
      this.selectionModel.clear();
      this.selectionModel.addVertex(this.elementStore.get(0));
      this.updateHandles();
      this.resizeMode.setIntervalValue(this.spacing);
   }

   /**
    * Every corner change ends here: each performer in spatialModel moves to the crossing point of
    * the quad at its index, then the editor and store are refreshed and spacing is recomputed from
    * the new positions. It relies on edges and spatialModel holding items in the same order, as
    * rebuildEdges sets them up.
    */
   private void updateHandles() {
      this.selectionModel.clear();
      this.selectionModel.addVertex(this.elementStore.get(0));

      for(int i = 0; i < this.edges.size(); ++i) {
         ResizeQuad resizeQuad = (ResizeQuad)this.edges.elementAt(i);
         Performer performer = this.spatialModel.getItem(i);
         performer.setPositionAndRefresh(resizeQuad.cornerPoint(), this.camera);
      }

      this.editor.firePerformerCountChanged();
      this.elementStore.refreshAll();
      this.updateSpacing();
   }

   /**
    * Finds the performers' extent: top and right collect the smallest and largest x, bottom and
    * left the smallest and largest y. The ±32000 starting values are replaced by any position
    * inside that range; with no performers they stay as they are.
    */
   private void initHandles() {
      int numPerformers = this.spatialModel.getCount();
      float top = 32000.0F;
      float right = -32000.0F;
      float bottom = 32000.0F;
      float left = -32000.0F;

      for(int i = 0; i < numPerformers; ++i) {
         Performer performer = this.spatialModel.getItem(i);
         if (performer.position.x < top) {
            top = performer.position.x;
         }

         if (performer.position.x > right) {
            right = performer.position.x;
         }

         if (performer.position.y < bottom) {
            bottom = performer.position.y;
         }

         if (performer.position.y > left) {
            left = performer.position.y;
         }
      }

      // keep the bounding box from collapsing to zero width or height
      if (top == right) {
         // A lone performer at x = 10 gives an x range of 5 to 15, so the box is 10 wide and
         // aspectRatio has a non-zero width to divide by.
         top -= 5.0F;
         right += 5.0F;
      }

      if (bottom == left) {
         bottom -= 5.0F;
         left += 5.0F;
      }

      // Corners go in at fixed indexes: 0 at (min x, min y), 1 at (max x, min y), 2 at (max x, max
      // y), 3 at (min x, max y); the drag, scale and interval code all assume this order.
      this.elementStore.clear();
      this.elementStore.addItem(new Vector2(top, bottom));
      this.elementStore.addItem(new Vector2(right, bottom));
      this.elementStore.addItem(new Vector2(right, left));
      this.elementStore.addItem(new Vector2(top, left));
      this.selectionModel.clear();
      this.selectionModel.addVertex(this.elementStore.get(0));
      this.topLeft = this.elementStore.itemAt(0).getLocation();
      this.topRight = this.elementStore.itemAt(1).getLocation();
      this.bottomRight = this.elementStore.itemAt(2).getLocation();
      this.bottomLeft = this.elementStore.itemAt(3).getLocation();
      // A box 40 wide and 20 tall gives a diagonal of about 44.7 and an aspect ratio of 0.5.
      this.diagonalVector = this.bottomRight.minus(this.topLeft);
      this.diagonalLength = this.bottomRight.distanceTo(this.topLeft);
      this.aspectRatio = this.diagonalVector.y / this.diagonalVector.x;
   }

   /**
    * Moves all four corners by the same vector, so the performers translate without resizing; the
    * interval field then shows the spacing updateHandles just computed.
    */
   private void shiftCorners(Vector2 v) {
      for(int i = 0; i < 4; ++i) {
         BaseHandle handle = this.elementStore.itemAt(i);
         handle.addTo(v);
      }

      this.updateHandles();
      this.resizeMode.setIntervalValue(this.spacing);
   }

   /**
    * Interpolates between overlay.backup and overlay.current: for each index from nextIndex, every
    * performer with a match in backup is placed the progressFor fraction of the way from its
    * backup position to its current one. When the document is valid only beginSelect runs, and
    * when startIndex equals endIndex with force set only startPerformer runs.
    */
   @Override
   public void updateDisplay(boolean force) {
      if (this.editor.isDocumentValid()) {
         this.editor.beginSelect(this.endIndex);
      } else if (this.endIndex == this.startIndex && force) {
         this.editor.startPerformer(this.endIndex, this.rangeDirection);
      } else {
         this.editor.beginSelect(this.endIndex);

         // nextIndex(-1) gives the first index and -1 ends the walk.
         for(int index = this.nextIndex(-1); index != -1; index = this.nextIndex(index)) {
            float percent = this.progressFor(index);

            for(int i = 0; i < this.spatialModel.getCount(); ++i) {
               Performer starting = this.overlay.current.getItem(i);
               Performer performer = this.overlay.backup.findMatching(starting);
               if (performer != null) {
                  Vector2 origPosition = performer.position;
                  Vector2 targetPosition = starting.position;
                  // A fraction of 0.25 from (0, 0) to (8, 4) gives (2, 1).
                  Vector2 deltaPosition = new Vector2(origPosition.x + (targetPosition.x - origPosition.x) * percent, origPosition.y + (targetPosition.y - origPosition.y) * percent);
                  Performer endingPerformer = this.spatialModel.findMatching(performer);
                  endingPerformer.setPositionAndPoint(deltaPosition, this.camera.toPixelCoords(deltaPosition));
               }
            }

            if (index == this.endIndex && force) {
               this.editor.startPerformer(index, this.rangeDirection);
            } else {
               this.editor.beginSelect(index);
            }
         }

         super.updateDisplay(force);
      }
   }

   /**
    * Rebuilds the tool from the performers as they are now, and the order matters:
    * selectModelItems runs before initHandles measures spatialModel's items, rebuildBridges cuts
    * the store back to the corners initHandles just added, rebuildEdges ties each quad to those
    * corners, and initialSpacing is taken only after updateSpacing has measured the fresh layout.
    * Scaling is disabled when overlay.current is empty.
    */
   @Override
   public void resetState() {
      this.overlay.backupCurrent();
      this.overlay.current.setIndex(this.endIndex);
      this.overlay.backup.setIndex(this.startIndex);
      this.overlay.backupCurrent();
      this.overlay.current.sortDefault();
      this.elementStore.clear();
      this.spatialModel.selectModelItems();
      this.initHandles();
      this.rebuildBridges();
      this.rebuildEdges();
      this.createElement();
      this.elementStore.setShowBoundaries(true);
      this.spatialModel.setFlagsPartial(!this.resizeMode.isSymbolsShown(), this.resizeMode.isSymbolsShown());
      this.selectionModel.setVisible(true);
      this.overlay.setAllSelected(false);
      this.updateSpacing();
      this.initialSpacing = this.spacing;
      this.resizeMode.setIntervalValue(this.spacing);
      this.resizeMode.setScaleEnabled(!this.overlay.current.isEmpty());
   }

   /**
    * Arrow commands shift the whole box by camera.toPlotUnits(1.0F) along one axis, negative for
    * LEFT and UP; updateHandles runs at the end for every command, arrow or not.
    */
   @Override
   public void onKeyAction(String command) {
      this.panel.logAction("EditToolArrowKeys");
      super.onKeyAction(command);
      if (command == "LEFT") {
         this.shiftCorners(new Vector2(-this.camera.toPlotUnits(1.0F), 0.0F));
      }

      if (command == "RIGHT") {
         this.shiftCorners(new Vector2(this.camera.toPlotUnits(1.0F), 0.0F));
      }

      if (command == "UP") {
         this.shiftCorners(new Vector2(0.0F, -this.camera.toPlotUnits(1.0F)));
      }

      if (command == "DOWN") {
         this.shiftCorners(new Vector2(0.0F, this.camera.toPlotUnits(1.0F)));
      }

      this.updateHandles();
   }

   /**
    * ShowBridges rebuilds the bridge handles, ScaleChanged and IntervalChanged resize the box from
    * the panel's fields, ShowSymbols resets the model flags from the panel, and ShowMap, Scale,
    * Stretch, Slant and Distort only re-place the performers.
    */
   @Override
   public void onSettingChanged(SettingEvent se) {
      super.onSettingChanged(se);
      if (se.getKey() == "ShowBridges") {
         this.rebuildBridges();
      }

      if (se.getKey() == "ShowMap") {
         this.updateHandles();
      }

      if (se.getKey() == "ScaleChanged") {
         this.applyScaleChange();
      }

      if (se.getKey() == "IntervalChanged") {
         this.applyIntervalChange();
      }

      if (se.getKey() == "Scale") {
         this.updateHandles();
      }

      if (se.getKey() == "Stretch") {
         this.updateHandles();
      }

      if (se.getKey() == "Slant") {
         this.updateHandles();
      }

      if (se.getKey() == "Distort") {
         this.updateHandles();
      }

      if (se.getKey() == "ShowSymbols") {
         this.spatialModel.setFlagsPartial(!this.resizeMode.isSymbolsShown(), this.resizeMode.isSymbolsShown());
         this.updateHandles();
      }

   }

   /**
    * super.onDrag runs first; a drag of an element of kind 16 then only re-places the performers,
    * while a corner drag moves the other corners by the panel's mode before updateHandles
    * re-places them.
    */
   @Override
   public void onDrag(StageMouseEvent e) {
      super.onDrag(e);
      if (this.activeElement != null && this.activeElement.hasKind(16)) {
         this.updateHandles();
      } else if (this.hasActiveElement()) {
         int activeIndex = this.elementStore.indexOfItem(this.activeElement);
         BaseHandle topLeft = this.elementStore.itemAt(0);
         BaseHandle topRight = this.elementStore.itemAt(1);
         BaseHandle bottomRight = this.elementStore.itemAt(2);
         BaseHandle bottomLeft = this.elementStore.itemAt(3);
         // Scale mode keeps an axis-aligned rectangle: one neighbour of the dragged corner takes
         // its y, the other takes its x, and the diagonally opposite corner stays put.
         if (this.resizeMode.getMode() == this.resizeMode.MODE_SCALE) {
            if (activeIndex == 0) {
               topRight.moveToLocation(new Vector2(topRight.x, this.activeElement.y));
               bottomLeft.moveToLocation(new Vector2(this.activeElement.x, bottomLeft.y));
            } else if (activeIndex == 1) {
               topLeft.moveToLocation(new Vector2(topLeft.x, this.activeElement.y));
               bottomRight.moveToLocation(new Vector2(this.activeElement.x, bottomRight.y));
            } else if (activeIndex == 2) {
               bottomLeft.moveToLocation(new Vector2(bottomLeft.x, this.activeElement.y));
               topRight.moveToLocation(new Vector2(this.activeElement.x, topRight.y));
            } else if (activeIndex == 3) {
               bottomRight.moveToLocation(new Vector2(bottomRight.x, this.activeElement.y));
               topLeft.moveToLocation(new Vector2(this.activeElement.x, topLeft.y));
            }
         } else if (this.resizeMode.getMode() == this.resizeMode.MODE_NONE) {
            // Proportional mode ties the vertical drag to the horizontal one through the initial
            // aspect ratio and moves the other corners to mirror it, so the shape keeps its
            // proportions; each drag step goes on from where the last one left the corner.
            Vector2 selectionCenter = this.activeElement.getCurrentPosition();
            Vector2 displacement = this.activeElement.getSelectedOffset();
            if (activeIndex == 0) {
               // With aspectRatio 0.5, a horizontal offset of 2 on corner 0 gives a vertical one
               // of 1; corner 0 moves by (2, 1) and corners 1, 2 and 3 by (−2, 1), (−2, −1) and
               // (2, −1), so opposite sides move in by equal amounts and the centre stays fixed.
               displacement.y = this.aspectRatio * displacement.x;
               topLeft.moveToLocation(new Vector2(selectionCenter.x + displacement.x, selectionCenter.y + displacement.y));
               topRight.moveToLocation(new Vector2(topRight.x - displacement.x, topRight.y + displacement.y));
               bottomRight.moveToLocation(new Vector2(bottomRight.x - displacement.x, bottomRight.y - displacement.y));
               bottomLeft.moveToLocation(new Vector2(bottomLeft.x + displacement.x, bottomLeft.y - displacement.y));
            }

            if (activeIndex == 1) {
               // Corners 1 and 3 lie on the other diagonal, so the vertical step takes the
               // opposite sign.
               displacement.y = -this.aspectRatio * displacement.x;
               topLeft.moveToLocation(new Vector2(topLeft.x - displacement.x, topLeft.y + displacement.y));
               topRight.moveToLocation(new Vector2(selectionCenter.x + displacement.x, selectionCenter.y + displacement.y));
               bottomRight.moveToLocation(new Vector2(bottomRight.x + displacement.x, bottomRight.y - displacement.y));
               bottomLeft.moveToLocation(new Vector2(bottomLeft.x - displacement.x, bottomLeft.y - displacement.y));
            }

            if (activeIndex == 2) {
               displacement.y = this.aspectRatio * displacement.x;
               topLeft.moveToLocation(new Vector2(topLeft.x - displacement.x, topLeft.y - displacement.y));
               topRight.moveToLocation(new Vector2(topRight.x + displacement.x, topRight.y - displacement.y));
               bottomRight.moveToLocation(new Vector2(selectionCenter.x + displacement.x, selectionCenter.y + displacement.y));
               bottomLeft.moveToLocation(new Vector2(bottomLeft.x - displacement.x, bottomLeft.y + displacement.y));
            }

            if (activeIndex == 3) {
               displacement.y = -this.aspectRatio * displacement.x;
               topLeft.moveToLocation(new Vector2(topLeft.x + displacement.x, topLeft.y - displacement.y));
               topRight.moveToLocation(new Vector2(topRight.x - displacement.x, topRight.y - displacement.y));
               bottomRight.moveToLocation(new Vector2(bottomRight.x - displacement.x, bottomRight.y + displacement.y));
               bottomLeft.moveToLocation(new Vector2(selectionCenter.x + displacement.x, selectionCenter.y + displacement.y));
            }

            // The scale text is the new corner 0 to corner 2 distance over the starting diagonal,
            // as in updateScalePercent.
            double hypLength = bottomRight.distanceTo(topLeft);
            double ratio = hypLength / this.diagonalLength * 100.0D;
            this.resizeMode.setScaleText(ratio);
            this.resizeMode.setIntervalValue(this.spacing);
         } else if (this.resizeMode.getMode() == this.resizeMode.MODE_STRETCH) {
            // Stretch mode moves the next corner in order, 0 to 1, 1 to 2, 2 to 3 and 3 to 0, by
            // getSelectedOffset(), so the side shared with the dragged corner shifts as a whole.
            Vector2 displacement = this.activeElement.getSelectedOffset();
            if (activeIndex == 0) {
               topRight.moveToLocation(new Vector2(topRight.x + displacement.x, topRight.y + displacement.y));
            } else if (activeIndex == 1) {
               bottomRight.moveToLocation(new Vector2(bottomRight.x + displacement.x, bottomRight.y + displacement.y));
            } else if (activeIndex == 2) {
               bottomLeft.moveToLocation(new Vector2(bottomLeft.x + displacement.x, bottomLeft.y + displacement.y));
            } else if (activeIndex == 3) {
               topLeft.moveToLocation(new Vector2(topLeft.x + displacement.x, topLeft.y + displacement.y));
            }
         }

         this.updateHandles();
      }

   }

   /**
    * When flagged, marks every overlay item selected, turns boundaries off unless bridges are
    * previewed, clears the model flags, hides the selection and redraws; otherwise it restores the
    * boundaries, the selection and the symbol flags from the panel, as resetState sets them.
    */
   @Override
   public void applyFlag(TrackEvent e) {
      super.applyFlag(e);
      if (this.isFlagged()) {
         this.overlay.setAllSelected(true);
         if (this.previewBridgesShown()) {
            this.elementStore.updateFlagged(1);
         } else {
            this.elementStore.setShowBoundaries(false);
         }

         this.spatialModel.setFlagsPartial(false, false);
         this.selectionModel.setVisible(false);
         this.updateDisplay(false);
      } else {
         this.overlay.setAllSelected(false);
         this.elementStore.setShowBoundaries(true);
         this.elementStore.setFlagged(Integer.MAX_VALUE, true);
         this.selectionModel.setVisible(true);
         this.spatialModel.setFlagsPartial(!this.resizeMode.isSymbolsShown(), this.resizeMode.isSymbolsShown());
      }

   }

   /**
    * Draws only when the panel's revert box is checked: each quad's two crossing lines, in light
    * gray, over the painted view.
    */
   @Override
   public void onPostPaint(DocumentEvent e) {
      boolean revertChecked = this.resizeMode.isRevertChecked();
      if (!revertChecked) {
         return;
      }

      Graphics g = e.getGraphics();
      g.setColor(Color.lightGray);

      for(int i = 0; i < this.edges.size(); ++i) {
         ResizeQuad resizeQuad = (ResizeQuad)this.edges.elementAt(i);
         resizeQuad.draw(g);
      }

   }

   /**
    * Stores the panel's mode in the session under ResizeTool and ResizeMode; loadResizeMode reads
    * it back, with 0 when nothing was stored.
    */
   private void saveResizeMode() {
      this.workspace.getSessionState().setControlPanelInt("ResizeTool", "ResizeMode", this.resizeMode.getMode());
   }

   private void loadResizeMode() {
      this.resizeMode.setMode(this.workspace.getSessionState().getControlPanelInt("ResizeTool", "ResizeMode", 0));
   }

   /**
    * Returns false without building anything when the superclass refuses. The panel must exist
    * before resetState, which reads it; reset is offered only when isValidTarget is false, and the
    * saved mode is loaded after the panel is activated.
    */
   @Override
   public boolean startInteraction() {
      if (!super.startInteraction()) {
         return false;
      } else {
         this.resizeMode = new ResizeToolPanel(this.panel);
         this.resizeMode.setResetEnabled(!this.isValidTarget());
         this.resetState();
         this.activate(this.resizeMode, LocalizedStrings.getString("tools.ResizeTool.17"));
         this.enableKeys(true);
         this.loadResizeMode();
         this.refreshDisplay(this.workspace.getSessionState().isControlPanelEnabled("AllTools", "DimOthers", false));
         return true;
      }
   }

   @Override
   public void resetInteraction() {
      this.resizeMode.refresh();
      super.resetInteraction();
   }

   @Override
   public void finishInteraction() {
      this.saveResizeMode();
      super.finishInteraction();
   }
}
