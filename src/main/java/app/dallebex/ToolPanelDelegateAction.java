package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes every action event straight to the panel's handleAction, unchanged.
 */
class ToolPanelDelegateAction implements ActionListener {

   final PasteVisualsToolPanel panel;

   ToolPanelDelegateAction(PasteVisualsToolPanel panel) {
      this.panel = panel;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      this.panel.onPaste(event);
   }
}
