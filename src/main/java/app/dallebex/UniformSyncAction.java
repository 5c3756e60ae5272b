package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Hands uniformCheckBox to syncSelectAll, so one shared handler serves all four checkbox actions.
 */
class UniformSyncAction implements ActionListener {

   final PasteVisualsToolPanel panel;

   UniformSyncAction(PasteVisualsToolPanel panel) {
      this.panel = panel;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      this.panel.syncSelectAll(this.panel.uniformCheckBox);
   }
}
