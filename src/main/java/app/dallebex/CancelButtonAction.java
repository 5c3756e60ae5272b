/*
 * Listener that only logs a "Cancel" event through the panel's frame; it changes no panel state or
 * option state.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelButtonAction implements ActionListener {

   final PasteVisualsToolPanel panel;

   CancelButtonAction(PasteVisualsToolPanel panel) {
      this.panel = panel;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      this.panel.frame.logEvent("Cancel");
   }
}
