package app.grid;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Passes mouse presses to the dialog's static onPressAa handler.
 */
class RelayPressAa extends MouseAdapter {
  final GridDesignerDialog owner;

  RelayPressAa(GridDesignerDialog dialog) {
    this.owner = dialog;
  }

  public void mousePressed(MouseEvent event) {
    owner.growGrid(event);
  }
}
