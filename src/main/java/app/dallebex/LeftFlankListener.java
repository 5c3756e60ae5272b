/*
 * Logs a "flank" event through the counter-march panel's host whenever the left flank button fires
 * an action.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LeftFlankListener implements ActionListener {
   final CounterMarchToolPanel owner;

   LeftFlankListener(CounterMarchToolPanel panel) {
      this.owner = panel;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      this.owner.host.logEvent("flank");
   }
}
