/*
 * Header-button handler that collapses an expanded panel or expands a collapsed one, keeping the
 * button's selected state in step.
 */
package perspective;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MinimizeToolListener extends MouseAdapter {
   final PerspectivePanel owner;

   MinimizeToolListener(PerspectivePanel owner) {
      this.owner = owner;
   }

   @Override
   public void mousePressed(MouseEvent event) {
      // Presses that arrive while busy is set are dropped, including those during a canvas tool
      // release.
      if (owner.busy) {
         return;
      }
      owner.busy = true;
      if (owner.viewMode == 0) {
         owner.minimizeTool.setSelected(true);
         owner.setMinimized(true);
      }
      else {
         owner.minimizeTool.setSelected(false);
         owner.setMinimized(false);
         owner.canvas.refresh();
      }
      owner.busy = false;
   }
}
