/*
 * Selects the interval lock on non-arrow key releases and records getIntervalValue under
 * "Interval" on every release.
 */
package app.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import app.util.Utils;

class IntervalPositionKeyListener extends KeyAdapter {
   final SpacingPanel panel;

   IntervalPositionKeyListener(SpacingPanel panel) {
      this.panel = panel;
   }

   @Override
   public void keyReleased(KeyEvent ke) {
      if (!Utils.isArrowKey(ke.getKeyCode()))
         panel.intervalLock.select();
      panel.controller.record("Interval", panel.getIntervalValue());
   }

}
