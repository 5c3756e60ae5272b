package app.grid;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Passes mouse presses to the dialog's onOpenGrid method.
 */
class OpenGridPressRelay extends MouseAdapter {
  final GridDesignerDialog owner;

  OpenGridPressRelay(GridDesignerDialog dialog) {
    this.owner = dialog;
  }

  public void mousePressed(MouseEvent event) {
    owner.onOpenGrid(event);
  }
}
