/*
 * Any non-arrow key release selects the interval lock, while arrow keys leave the lock as it is.
 * getPositions is recorded under "Interval" on every release.
 */
package app.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import app.util.Utils;

class IntervalKeyListener extends KeyAdapter {
   final SpacingPanel panel;


   IntervalKeyListener(SpacingPanel panel) {
      this.panel = panel;
   }


   @Override
   public void keyReleased(KeyEvent ke) {
      if (!Utils.isArrowKey(ke.getKeyCode()))
         panel.intervalLock.select();
      panel.controller.record("Interval", panel.getPositions());
   }

}
