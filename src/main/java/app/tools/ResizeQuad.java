/*
 * Ties one performer to the resize box: each side of the box is an EdgeSegment holding the
 * performer's fraction along it. cornerPoint crosses the line through the left and right side
 * points with the line through the top and bottom side points, using ResizeTool.intersection. draw
 * paints those same two lines in pixel coordinates.
 */
package app.tools;

import app.geom.Vector2;
import app.handles.BaseHandle;

import java.awt.Graphics;
import java.awt.Point;

class ResizeQuad {
   EdgeSegment leftEdge;
   EdgeSegment rightEdge;
   EdgeSegment topEdge;
   EdgeSegment bottomEdge;
   final ResizeTool tool;

   // the edges keep the live handles, so they follow the corners as they move
   public ResizeQuad(ResizeTool tool, BaseHandle topLeft, BaseHandle topRight, BaseHandle bottomRight, BaseHandle bottomLeft, Vector2 inPerformerPosition) {
      this.tool = tool;
      this.topEdge = new EdgeSegment(tool, topLeft, topRight, inPerformerPosition);
      this.rightEdge = new EdgeSegment(tool, topRight, bottomRight, inPerformerPosition);
      this.bottomEdge = new EdgeSegment(tool, bottomRight, bottomLeft, inPerformerPosition);
      this.leftEdge = new EdgeSegment(tool, bottomLeft, topLeft, inPerformerPosition);
   }

   public Vector2 cornerPoint() {
      Vector2 v1 = this.leftEdge.pointAt();
      Vector2 v2 = this.rightEdge.pointAt();
      Vector2 v3 = this.topEdge.pointAt();
      Vector2 v4 = this.bottomEdge.pointAt();
      // For a box not yet moved, the left and right points share the performer's y and the top and
      // bottom points share its x, so the crossing is, up to rounding, the performer's own
      // position.
      return this.tool.intersection(v1, v2, v3, v4);
   }

   public void draw(Graphics g) {
      Point v1 = this.tool.camera.toPixelCoords(this.leftEdge.pointAt());
      Point v2 = this.tool.camera.toPixelCoords(this.rightEdge.pointAt());
      Point v3 = this.tool.camera.toPixelCoords(this.topEdge.pointAt());
      Point v4 = this.tool.camera.toPixelCoords(this.bottomEdge.pointAt());
      g.drawLine(v1.x, v1.y, v2.x, v2.y);
      g.drawLine(v3.x, v3.y, v4.x, v4.y);
   }
}
