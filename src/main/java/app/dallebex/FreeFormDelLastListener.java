/*
 * Logs a "DelLastHandle" event through the free-form panel's host; that panel attaches it to its
 * smoothCheck toggle.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FreeFormDelLastListener implements ActionListener {
   final FreeFormToolPanel owner;

   FreeFormDelLastListener(FreeFormToolPanel panel) {
      this.owner = panel;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      this.owner.host.logEvent("DelLastHandle");
   }
}
