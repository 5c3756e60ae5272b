/*
 * Turns each click on the counter-march panel's apply toggle into a "Revert" event logged through
 * the owning panel's host.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CounterMarchRevertListener implements ActionListener {
   final CounterMarchToolPanel owner;

   CounterMarchRevertListener(CounterMarchToolPanel panel) {
      this.owner = panel;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      this.owner.host.logEvent("Revert");
   }
}
