/*
 * Sends the clone count on key release through sendCloneKey, and routes key presses to the empty
 * ignoreKey handler.
 */
package app.dallebex;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class CloneKeyListener extends KeyAdapter {

   final BlockToolPanel owner;


   CloneKeyListener(BlockToolPanel panel) {
      this.owner = panel;
   }

   public void keyReleased(KeyEvent event) {
      this.owner.sendCloneKey(event);
   }

   public void keyPressed(KeyEvent event) {
      this.owner.ignoreKey(event);
   }

}
