package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to the panel through the static access$1900 bridge.
 */
class ToolPanelItemAction implements ActionListener {

   final PasteVisualsToolPanel panel;

   ToolPanelItemAction(PasteVisualsToolPanel panel) {
      this.panel = panel;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      PasteVisualsToolPanel.access$1900(this.panel, event);
   }
}
