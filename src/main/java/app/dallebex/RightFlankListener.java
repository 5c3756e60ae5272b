/*
 * Logs a "flank" event through the counter-march panel's host whenever the right flank button
 * fires an action.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RightFlankListener implements ActionListener {
   final CounterMarchToolPanel owner;

   RightFlankListener(CounterMarchToolPanel panel) {
      this.owner = panel;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      this.owner.host.logEvent("flank");
   }
}
