/*
 * On a completed mouse click, only logs "GateRotation" through the rotate panel's owner; it
 * records no value and changes no control.
 */
package app.dallebex;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class GateRotationClickAction extends MouseAdapter {

   final RotateToolPanel panel;

   GateRotationClickAction(RotateToolPanel panel) {
      this.panel = panel;
   }

   @Override
   public void mouseClicked(MouseEvent event) {
      this.panel.owner.logEvent("GateRotation");
   }
}
