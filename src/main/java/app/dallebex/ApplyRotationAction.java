package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Hands firstCheckBox to syncSelectAll, so one shared handler serves all four checkbox actions.
 */
class ApplyRotationAction implements ActionListener {

   final PasteVisualsToolPanel panel;

   ApplyRotationAction(PasteVisualsToolPanel panel) {
      this.panel = panel;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      this.panel.syncSelectAll(this.panel.firstCheckBox);
   }
}
