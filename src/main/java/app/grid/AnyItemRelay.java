package app.grid;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Passes item changes to the dialog's onAnyItemChanged handler.
 */
class AnyItemRelay implements ItemListener {
  final GridDesignerDialog owner;

  AnyItemRelay(GridDesignerDialog dialog) {
    this.owner = dialog;
  }

  public void itemStateChanged(ItemEvent event) {
    owner.onAnyItemChanged(event);
  }
}
