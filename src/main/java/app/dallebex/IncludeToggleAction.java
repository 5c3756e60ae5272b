/*
 * Hands each action event to PasteVisualsToolPanel.onIncludeToggled unchanged; the listener itself
 * reads no control and keeps no state.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class IncludeToggleAction implements ActionListener {

   final PasteVisualsToolPanel panel;

   IncludeToggleAction(PasteVisualsToolPanel panel) {
      this.panel = panel;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      this.panel.onIncludeToggled(event);
   }
}
