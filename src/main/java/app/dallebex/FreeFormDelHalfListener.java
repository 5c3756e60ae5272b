/*
 * Logs a "DelHalf" event through the free-form panel's host; that panel attaches it to its
 * deleteLastButton.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FreeFormDelHalfListener implements ActionListener {
   final FreeFormToolPanel owner;

   FreeFormDelHalfListener(FreeFormToolPanel panel) {
      this.owner = panel;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      this.owner.host.logEvent("DelHalf");
   }
}
