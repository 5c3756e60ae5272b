package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Same shared syncSelectAll handler as the other sync actions, here passing equipmentMovesCheckBox.
 */
class EquipmentMovesSyncAction implements ActionListener {

   final PasteVisualsToolPanel panel;

   EquipmentMovesSyncAction(PasteVisualsToolPanel panel) {
      this.panel = panel;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      this.panel.syncSelectAll(this.panel.equipmentMovesCheckBox);
   }
}
