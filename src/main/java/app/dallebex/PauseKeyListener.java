/*
 * Logs a "pause" event through the counter-march panel's host on every key release in pauseField,
 * arrow keys included.
 */
package app.dallebex;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class PauseKeyListener extends KeyAdapter {
   final CounterMarchToolPanel owner;

   PauseKeyListener(CounterMarchToolPanel panel) {
      this.owner = panel;
   }

   @Override
   public void keyReleased(KeyEvent event) {
      this.owner.host.logEvent("pause");
   }
}
