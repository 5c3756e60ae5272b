package app.grid;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Passes mouse presses to the dialog's shrinkGrid handler.
 */
class ShrinkGridPressRelay extends MouseAdapter {
  final GridDesignerDialog owner;

  ShrinkGridPressRelay(GridDesignerDialog dialog) {
    this.owner = dialog;
  }

  public void mousePressed(MouseEvent event) {
    owner.shrinkGrid(event);
  }
}
