package app.grid;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Passes mouse presses to the dialog's decreaseMarkerSize method.
 */
class DecreaseMarkerSizePressRelay extends MouseAdapter {
  final GridDesignerDialog owner;

  DecreaseMarkerSizePressRelay(GridDesignerDialog dialog) {
    this.owner = dialog;
  }

  public void mousePressed(MouseEvent event) {
    owner.decreaseMarkerSize(event);
  }
}
