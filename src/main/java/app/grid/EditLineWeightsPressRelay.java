package app.grid;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Passes mouse presses to the dialog's editLineWeights method.
 */
class EditLineWeightsPressRelay extends MouseAdapter {
  final GridDesignerDialog owner;

  EditLineWeightsPressRelay(GridDesignerDialog dialog) {
    this.owner = dialog;
  }

  public void mousePressed(MouseEvent event) {
    owner.editLineWeights(event);
  }
}
