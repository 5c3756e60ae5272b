package app.grid;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Passes mouse presses to the dialog's static onPressAb handler.
 */
class RelayPressAb extends MouseAdapter {
  final GridDesignerDialog owner;

  RelayPressAb(GridDesignerDialog dialog) {
    this.owner = dialog;
  }

  public void mousePressed(MouseEvent event) {
    owner.shrinkGrid(event);
  }
}
