/*
 * Logs a "step" event through the counter-march panel's host on every key release in stepField,
 * arrow keys included.
 */
package app.dallebex;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class StepKeyListener extends KeyAdapter {
   final CounterMarchToolPanel owner;

   StepKeyListener(CounterMarchToolPanel panel) {
      this.owner = panel;
   }

   @Override
   public void keyReleased(KeyEvent event) {
      this.owner.host.logEvent("step");
   }
}
