package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Same shared access$1800 handler as the other apply actions, here passing fourthCheckBox.
 */
class ApplyMoveAction implements ActionListener {

   final PasteVisualsToolPanel panel;

   ApplyMoveAction(PasteVisualsToolPanel panel) {
      this.panel = panel;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      PasteVisualsToolPanel.access$1800(this.panel, this.panel.fourthCheckBox);
   }
}
