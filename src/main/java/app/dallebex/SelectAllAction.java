package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to the panel through its selectAll handler.
 */
class SelectAllAction implements ActionListener {

   final PasteVisualsToolPanel panel;

   SelectAllAction(PasteVisualsToolPanel panel) {
      this.panel = panel;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      this.panel.selectAll(event);
   }
}
