package app.grid;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Passes mouse presses to the dialog's handlePressM method.
 */
class RelayPressM extends MouseAdapter {
  final GridDesignerDialog owner;

  RelayPressM(GridDesignerDialog dialog) {
    this.owner = dialog;
  }

  public void mousePressed(MouseEvent event) {
    owner.onOpenGrid(event);
  }
}
