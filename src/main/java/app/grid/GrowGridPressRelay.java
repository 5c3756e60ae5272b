package app.grid;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Passes mouse presses to the dialog's growGrid handler.
 */
class GrowGridPressRelay extends MouseAdapter {
  final GridDesignerDialog owner;

  GrowGridPressRelay(GridDesignerDialog dialog) {
    this.owner = dialog;
  }

  public void mousePressed(MouseEvent event) {
    owner.growGrid(event);
  }
}
