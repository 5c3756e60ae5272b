package app.dallebex;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Mouse presses on the radial button go through forwardRadialPressed to onRadialPressed.
 */
class RadialStyleMouseAction extends MouseAdapter {

   final CloneToolPanel2 panel;

   RadialStyleMouseAction(CloneToolPanel2 panel) {
      this.panel = panel;
   }

   @Override
   public void mousePressed(MouseEvent event) {
      CloneToolPanel2.forwardRadialPressed(this.panel, event);
   }
}
