package app.grid;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Passes mouse presses to the dialog's handlePressAj method.
 */
class RelayPressAj extends MouseAdapter {
  final GridDesignerDialog owner;

  RelayPressAj(GridDesignerDialog dialog) {
    this.owner = dialog;
  }

  public void mousePressed(MouseEvent event) {
    owner.increaseMarkerSize(event);
  }
}
