package app.grid;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Passes mouse presses to the dialog's increaseOffset handler.
 */
class IncreaseOffsetPressRelay extends MouseAdapter {
  final GridDesignerDialog owner;

  IncreaseOffsetPressRelay(GridDesignerDialog dialog) {
    this.owner = dialog;
  }

  public void mousePressed(MouseEvent event) {
    owner.increaseOffset(event);
  }
}
