package app.grid;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Passes mouse presses to the dialog's handlePressAp method.
 */
class RelayPressAp extends MouseAdapter {
  final GridDesignerDialog owner;

  RelayPressAp(GridDesignerDialog dialog) {
    this.owner = dialog;
  }

  public void mousePressed(MouseEvent event) {
    owner.editLineWeights(event);
  }
}
