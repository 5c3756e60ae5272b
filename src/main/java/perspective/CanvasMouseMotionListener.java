/*
 * Forwards canvas drag events to the panel, where the tilt or hand tool turns them into camera
 * rotation.
 */
package perspective;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class CanvasMouseMotionListener extends MouseMotionAdapter {
   final PerspectivePanel owner;

   CanvasMouseMotionListener(PerspectivePanel owner) {
      this.owner = owner;
   }

   @Override
   public void mouseDragged(MouseEvent e) {
      owner.onToolDragged(e);
   }
}
