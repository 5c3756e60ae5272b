/*
 * Forwards each key release to BlockToolPanel.sendRise2, after any typed character has reached the
 * field.
 */
package app.dallebex;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class Rise2KeyListener extends KeyAdapter {

   final BlockToolPanel owner;


   Rise2KeyListener(BlockToolPanel panel) {
      this.owner = panel;
   }

   public void keyReleased(KeyEvent event) {
      this.owner.sendRise2(event);
   }

}
