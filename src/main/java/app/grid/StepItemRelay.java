package app.grid;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Passes item state changes to the dialog's onStepChanged handler.
 */
class StepItemRelay implements ItemListener {
  final GridDesignerDialog owner;

  StepItemRelay(GridDesignerDialog dialog) {
    this.owner = dialog;
  }

  public void itemStateChanged(ItemEvent event) {
    owner.onStepChanged(event);
  }
}
