package app.grid;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Passes mouse presses to the dialog's handlePressN method.
 */
class RelayPressN extends MouseAdapter {
  final GridDesignerDialog owner;

  RelayPressN(GridDesignerDialog dialog) {
    this.owner = dialog;
  }

  public void mousePressed(MouseEvent event) {
    owner.openWithPrompt(event);
  }
}
