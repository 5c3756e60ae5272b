/*
 * Records how far along one side of the resize box a performer sits, so pointAt can return the
 * matching point after the side's endpoints move.
 */
package app.tools;

import app.geom.Vector2;

class EdgeSegment {
   Vector2 start;
   Vector2 end;
   // fraction along the segment matching the performer's position
   float ratio;
   final ResizeTool tool;

   public EdgeSegment(ResizeTool tool, Vector2 start, Vector2 end, Vector2 inPerformerPosition) {
      this.tool = tool;
      this.start = start;
      this.end = end;
      float dx = end.x - start.x;
      float dy = end.y - start.y;
      // A vertical side has no x range, so the fraction comes from y instead.
      if (dx == 0.0F) {
         this.ratio = (inPerformerPosition.y - start.y) / dy;
      } else {
         this.ratio = (inPerformerPosition.x - start.x) / dx;
      }

   }

   public Vector2 pointAt() {
      return new Vector2(this.start.x + (this.end.x - this.start.x) * this.ratio, this.start.y + (this.end.y - this.start.y) * this.ratio);
   }
}
