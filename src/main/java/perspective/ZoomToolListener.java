/*
 * Header-button handler that toggles the zoom tool after deselecting the hand and tilt tools, so
 * only one tool stays active; Alt-click resets the camera instead.
 */
package perspective;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ZoomToolListener extends MouseAdapter {
   final PerspectivePanel owner;

   ZoomToolListener(PerspectivePanel owner) {
      this.owner = owner;
   }

   @Override
   public void mousePressed(MouseEvent e) {
      // Does nothing while the panel is collapsed.
      if (owner.viewMode == 1) {
         return;
      }
      if (e.isAltDown()) {
         owner.canvas.resetCamera();
      }
      else {
         owner.setHandToolSelected(false);
         owner.setTiltToolSelected(false);
         owner.setZoomToolSelected(!owner.zoomTool.isSelected());
      }
   }
}
