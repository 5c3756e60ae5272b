package app.grid;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Passes item state changes to the dialog's static onItemZ handler.
 */
class RelayItemZ implements ItemListener {
  final GridDesignerDialog owner;

  RelayItemZ(GridDesignerDialog dialog) {
    this.owner = dialog;
  }

  public void itemStateChanged(ItemEvent event) {
    owner.onStepChanged(event);
  }
}
