/*
 * Forwards every key release in the counter-march stride field to the owning panel's
 * onKeyReleased, which skips arrow keys before logging.
 */
package app.dallebex;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class CounterMarchStrideKeyListener extends KeyAdapter {
   final CounterMarchToolPanel owner;

   CounterMarchStrideKeyListener(CounterMarchToolPanel panel) {
      this.owner = panel;
   }

   @Override
   public void keyReleased(KeyEvent event) {
      this.owner.onKeyReleased(event);
   }
}
