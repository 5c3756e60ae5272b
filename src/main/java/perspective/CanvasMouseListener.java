/*
 * Forwards mouse presses and releases on the 3D canvas to the panel, which acts on them according
 * to the selected tool.
 */
package perspective;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class CanvasMouseListener extends MouseAdapter {
   final PerspectivePanel owner;

   CanvasMouseListener(PerspectivePanel owner) {
      this.owner = owner;
   }

   @Override
   public void mousePressed(MouseEvent e) {
      owner.onToolPressed(e);
   }

   @Override
   public void mouseReleased(MouseEvent e) {
      owner.onToolReleased(e);
   }
}
