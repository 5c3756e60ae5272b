package app.grid;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Passes mouse presses to the dialog's decreaseOffset handler.
 */
class DecreaseOffsetPressRelay extends MouseAdapter {
  final GridDesignerDialog owner;

  DecreaseOffsetPressRelay(GridDesignerDialog dialog) {
    this.owner = dialog;
  }

  public void mousePressed(MouseEvent event) {
    owner.decreaseOffset(event);
  }
}
