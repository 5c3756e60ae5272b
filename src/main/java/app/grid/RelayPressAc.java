package app.grid;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Passes mouse presses to the dialog's static onPressAc handler.
 */
class RelayPressAc extends MouseAdapter {
  final GridDesignerDialog owner;

  RelayPressAc(GridDesignerDialog dialog) {
    this.owner = dialog;
  }

  public void mousePressed(MouseEvent event) {
    owner.increaseOffset(event);
  }
}
