package app.grid;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Passes item changes to the dialog's static onItemAf handler.
 */
class RelayItemAf implements ItemListener {
  final GridDesignerDialog owner;

  RelayItemAf(GridDesignerDialog dialog) {
    this.owner = dialog;
  }

  public void itemStateChanged(ItemEvent event) {
    owner.onLineStyleChanged(event);
  }
}
