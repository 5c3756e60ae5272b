package app.grid;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Passes mouse presses to the dialog's handlePressO method.
 */
class RelayPressO extends MouseAdapter {
  final GridDesignerDialog owner;

  RelayPressO(GridDesignerDialog dialog) {
    this.owner = dialog;
  }

  public void mousePressed(MouseEvent event) {
    owner.save(event);
  }
}
