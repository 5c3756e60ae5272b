/*
 * On each action of the free-form panel's suspend button, records "Suspend" through the host along
 * with the button's current selected state.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FreeFormSuspendListener implements ActionListener {
   final FreeFormToolPanel owner;

   FreeFormSuspendListener(FreeFormToolPanel panel) {
      this.owner = panel;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      this.owner.host.record("Suspend", this.owner.suspendCheck.isSelected());
   }
}
