package app.grid;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Passes mouse presses to the dialog's handlePressV method.
 */
class RelayPressV extends MouseAdapter {
  final GridDesignerDialog owner;

  RelayPressV(GridDesignerDialog dialog) {
    this.owner = dialog;
  }

  public void mousePressed(MouseEvent event) {
    owner.onColorDialogButton(event);
  }
}
