package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Same shared syncSelectAll handler as the other apply actions, here passing thirdCheckBox.
 */
class ApplyTranslationAction implements ActionListener {

   final PasteVisualsToolPanel panel;

   ApplyTranslationAction(PasteVisualsToolPanel panel) {
      this.panel = panel;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      this.panel.syncSelectAll(this.panel.thirdCheckBox);
   }
}
