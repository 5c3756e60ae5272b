package app.dallebex;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Mouse presses on the linear button go through forwardLinearPressed to onLinearPressed.
 */
class LinearStyleMouseAction extends MouseAdapter {

   final CloneToolPanel2 panel;

   LinearStyleMouseAction(CloneToolPanel2 panel) {
      this.panel = panel;
   }

   @Override
   public void mousePressed(MouseEvent event) {
      CloneToolPanel2.forwardLinearPressed(this.panel, event);
   }
}
