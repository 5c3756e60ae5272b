/*
 * On each key release, enables cloning only when the clone amount is above zero. It then records
 * that amount under "Clone", even when it is zero or negative.
 */
package app.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class CloneKeyListener extends KeyAdapter {
   final SpacingPanel panel;
   
   CloneKeyListener(SpacingPanel panel) {
      this.panel = panel;
   }
   
   @Override
   public void keyReleased(KeyEvent ke) {
      if (panel.getCloneAmount() > 0)
         panel.setCloneEnabled(true);
      else
         panel.setCloneEnabled(false);
      panel.controller.record("Clone",panel.getCloneAmount());
   }

}
