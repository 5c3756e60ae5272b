package app.grid;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Passes item changes to the dialog's onInsideChanged handler.
 */
class InsideItemRelay implements ItemListener {
  final GridDesignerDialog owner;

  InsideItemRelay(GridDesignerDialog dialog) {
    this.owner = dialog;
  }

  public void itemStateChanged(ItemEvent event) {
    owner.onInsideChanged(event);
  }
}
