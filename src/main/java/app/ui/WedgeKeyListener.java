/*
 * Selects the interval lock on any non-arrow key release and records the panel's clone count under
 * "Wedge" on every release.
 */
package app.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import app.util.Utils;

class WedgeKeyListener extends KeyAdapter {
   final SpacingPanel panel;

   WedgeKeyListener(SpacingPanel panel) {
      this.panel = panel;
   }

   @Override
   public void keyReleased(KeyEvent ke) {

      if (!Utils.isArrowKey(ke.getKeyCode()))
         panel.intervalLock.select();

      panel.controller.record("Wedge", panel.getCloneCount());
   }
}
