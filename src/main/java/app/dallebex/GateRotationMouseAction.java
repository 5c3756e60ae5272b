package app.dallebex;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Mouse presses go through RotateToolPanel's access$300 bridge.
 */
class GateRotationMouseAction extends MouseAdapter {

   final RotateToolPanel panel;

   GateRotationMouseAction(RotateToolPanel panel) {
      this.panel = panel;
   }

   @Override
   public void mousePressed(MouseEvent event) {
      RotateToolPanel.access$300(this.panel, event);
   }
}
