package app.grid;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Passes mouse presses to the dialog's static onPressAe handler.
 */
class RelayPressAe extends MouseAdapter {
  final GridDesignerDialog owner;

  RelayPressAe(GridDesignerDialog dialog) {
    this.owner = dialog;
  }

  public void mousePressed(MouseEvent event) {
    owner.decreaseOffset(event);
  }
}
