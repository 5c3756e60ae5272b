/*
 * Header-button handler that toggles the tilt tool after deselecting the hand and zoom tools, so
 * only one tool stays active; Alt-click resets the camera instead.
 */
package perspective;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class TiltToolListener extends MouseAdapter {
   final PerspectivePanel owner;

   TiltToolListener(PerspectivePanel owner) {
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
         owner.setZoomToolSelected(false);
         owner.setTiltToolSelected(!owner.tiltTool.isSelected());
      }
   }

}
