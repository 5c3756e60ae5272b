package app.grid;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Passes item changes to the dialog's onLabelModeChanged handler.
 */
class LabelModeItemRelay implements ItemListener {
  final GridDesignerDialog owner;

  LabelModeItemRelay(GridDesignerDialog dialog) {
    this.owner = dialog;
  }

  public void itemStateChanged(ItemEvent event) {
    owner.onLabelModeChanged(event);
  }
}
