package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards spinner actions to the panel's showError, passing the event on unchanged.
 */
class ToolPanelSpinnerAction implements ActionListener {

   final PasteVisualsToolPanel panel;

   ToolPanelSpinnerAction(PasteVisualsToolPanel panel) {
      this.panel = panel;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      this.panel.showError(event);
   }
}
