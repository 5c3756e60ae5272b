package app.grid;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Passes mouse presses to the dialog's handlePressP method.
 */
class RelayPressP extends MouseAdapter {
  final GridDesignerDialog owner;

  RelayPressP(GridDesignerDialog dialog) {
    this.owner = dialog;
  }

  public void mousePressed(MouseEvent event) {
    owner.saveAs(event);
  }
}
