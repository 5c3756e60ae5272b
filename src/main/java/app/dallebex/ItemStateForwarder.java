package app.dallebex;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Forwards item state changes to the panel through its onItemChanged handler.
 */
class ItemStateForwarder implements ItemListener {

   final PasteVisualsToolPanel panel;

   ItemStateForwarder(PasteVisualsToolPanel panel) {
      this.panel = panel;
   }

   @Override
   public void itemStateChanged(ItemEvent event) {
      this.panel.onItemChanged(event);
   }
}
