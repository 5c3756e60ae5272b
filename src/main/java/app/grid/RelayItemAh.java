package app.grid;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Passes item changes to the dialog's static onItemAh handler.
 */
class RelayItemAh implements ItemListener {
  final GridDesignerDialog owner;

  RelayItemAh(GridDesignerDialog dialog) {
    this.owner = dialog;
  }

  public void itemStateChanged(ItemEvent event) {
    owner.onInsideChanged(event);
  }
}
