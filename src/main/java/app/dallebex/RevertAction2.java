/*
 * Only logs "Revert" through the rotate panel's owner; nothing is read from the panel's controls
 * and nothing is recorded.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RevertAction2 implements ActionListener {

   final RotateToolPanel panel;

   RevertAction2(RotateToolPanel panel) {
      this.panel = panel;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      this.panel.owner.logEvent("Revert");
   }
}
