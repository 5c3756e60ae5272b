/*
 * Records the clone panel's DimOthers box state with the editor on each action; the session-state
 * copy is written in CloneToolPanel2.refresh.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DimOthersAction implements ActionListener {

   final CloneToolPanel2 panel;

   DimOthersAction(CloneToolPanel2 panel) {
      this.panel = panel;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      this.panel.editor.record("DimOthers", this.panel.dimOthersBox.isSelected());
   }
}
