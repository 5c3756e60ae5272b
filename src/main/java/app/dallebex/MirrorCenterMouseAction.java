package app.dallebex;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Mouse presses go through RotateToolPanel's access$400 bridge.
 */
class MirrorCenterMouseAction extends MouseAdapter {

   final RotateToolPanel panel;

   MirrorCenterMouseAction(RotateToolPanel panel) {
      this.panel = panel;
   }

   @Override
   public void mousePressed(MouseEvent event) {
      RotateToolPanel.access$400(this.panel, event);
   }
}
