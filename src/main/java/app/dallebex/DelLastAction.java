/*
 * Records "DelLast" with the clone panel's current sequence count each time the delete-last button
 * fires.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DelLastAction implements ActionListener {

   final CloneToolPanel2 panel;

   DelLastAction(CloneToolPanel2 panel) {
      this.panel = panel;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      this.panel.editor.record("DelLast", this.panel.getSequenceCount());
   }
}
