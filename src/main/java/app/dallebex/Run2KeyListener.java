/*
 * Forwards each key release to BlockToolPanel.sendRun2, after any typed character has reached the
 * field.
 */
package app.dallebex;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class Run2KeyListener extends KeyAdapter {

   final BlockToolPanel owner;


   Run2KeyListener(BlockToolPanel panel) {
      this.owner = panel;
   }

   public void keyReleased(KeyEvent event) {
      this.owner.sendRun2(event);
   }

}
