/*
 * On every key release in the clone count field, records "Clone" with the panel's current sequence
 * count, so each keystroke sends the value again.
 */
package app.dallebex;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class CloneKeyAction extends KeyAdapter {

   final CloneToolPanel2 panel;

   CloneKeyAction(CloneToolPanel2 panel) {
      this.panel = panel;
   }

   @Override
   public void keyReleased(KeyEvent event) {
      this.panel.editor.record("Clone", this.panel.getSequenceCount());
   }
}
