package app.dallebex;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Hands key releases to the panel so arrow keys are filtered out.
 */
class StrideKeyListener extends KeyAdapter {
   final CounterMarchToolPanel owner;

   StrideKeyListener(CounterMarchToolPanel panel) {
      this.owner = panel;
   }

   @Override
   public void keyReleased(KeyEvent event) {
      this.owner.onKeyReleased(event);
   }
}
