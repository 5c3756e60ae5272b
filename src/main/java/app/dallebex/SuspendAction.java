/*
 * Records suspendBox's selection as "Suspend" with the clone panel's editor each time the box
 * fires; no session state is written.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SuspendAction implements ActionListener {

   final CloneToolPanel2 panel;

   SuspendAction(CloneToolPanel2 panel) {
      this.panel = panel;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      this.panel.editor.record("Suspend", this.panel.suspendBox.isSelected());
   }
}
