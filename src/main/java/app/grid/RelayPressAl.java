package app.grid;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Passes mouse presses to the dialog's handlePressAl method.
 */
class RelayPressAl extends MouseAdapter {
  final GridDesignerDialog owner;

  RelayPressAl(GridDesignerDialog dialog) {
    this.owner = dialog;
  }

  public void mousePressed(MouseEvent event) {
    owner.chooseFont(event);
  }
}
