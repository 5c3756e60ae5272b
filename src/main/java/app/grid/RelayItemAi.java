package app.grid;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Passes item changes to the dialog's static onItemAi handler.
 */
class RelayItemAi implements ItemListener {
  final GridDesignerDialog owner;

  RelayItemAi(GridDesignerDialog dialog) {
    this.owner = dialog;
  }

  public void itemStateChanged(ItemEvent event) {
    owner.onLabelModeChanged(event);
  }
}
