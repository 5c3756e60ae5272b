/*
 * Keeps no state of its own and hands the released KeyEvent over unchanged, so all handling and
 * any filtering of keys happens in RotateToolPanel.
 */
package app.dallebex;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Key releases go through RotateToolPanel.onAngleKey.
 */
class GateKeyAction extends KeyAdapter {

   final RotateToolPanel panel;

   GateKeyAction(RotateToolPanel panel) {
      this.panel = panel;
   }

   @Override
   public void keyReleased(KeyEvent event) {
      this.panel.onAngleKey(event);
   }
}
