/*
 * Records RotateToolPanel's DimOthers box state as "DimOthers" through the panel's owner each time
 * the box fires; nothing goes to session state.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DimOthersToggleAction implements ActionListener {

   final RotateToolPanel panel;

   DimOthersToggleAction(RotateToolPanel panel) {
      this.panel = panel;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      this.panel.owner.record("DimOthers", this.panel.dimOthersBox.isSelected());
   }
}
