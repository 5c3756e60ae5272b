package app.grid;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Passes mouse presses to the dialog's handlePressAk method.
 */
class RelayPressAk extends MouseAdapter {
  final GridDesignerDialog owner;

  RelayPressAk(GridDesignerDialog dialog) {
    this.owner = dialog;
  }

  public void mousePressed(MouseEvent event) {
    owner.decreaseMarkerSize(event);
  }
}
