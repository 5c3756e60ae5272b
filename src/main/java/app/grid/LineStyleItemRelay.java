package app.grid;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Passes item changes to the dialog's onLineStyleChanged handler.
 */
class LineStyleItemRelay implements ItemListener {
  final GridDesignerDialog owner;

  LineStyleItemRelay(GridDesignerDialog dialog) {
    this.owner = dialog;
  }

  public void itemStateChanged(ItemEvent event) {
    owner.onLineStyleChanged(event);
  }
}
