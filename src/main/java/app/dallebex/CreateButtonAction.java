package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards create button actions to the panel's showError, passing the event on unchanged.
 */
class CreateButtonAction implements ActionListener {

   final PasteVisualsToolPanel panel;

   CreateButtonAction(PasteVisualsToolPanel panel) {
      this.panel = panel;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      this.panel.showError(event);
   }
}
