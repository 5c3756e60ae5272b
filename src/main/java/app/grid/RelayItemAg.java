package app.grid;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Passes item changes to the dialog's static onItemAg handler.
 */
class RelayItemAg implements ItemListener {
  final GridDesignerDialog owner;

  RelayItemAg(GridDesignerDialog dialog) {
    this.owner = dialog;
  }

  public void itemStateChanged(ItemEvent event) {
    owner.onAnyItemChanged(event);
  }
}
