package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes every action event straight to the panel's onPaste, unchanged.
 */
class PasteButtonAction implements ActionListener {

   final PasteVisualsToolPanel panel;

   PasteButtonAction(PasteVisualsToolPanel panel) {
      this.panel = panel;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      this.panel.onPaste(event);
   }
}
