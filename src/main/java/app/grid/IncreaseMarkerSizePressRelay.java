package app.grid;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Passes mouse presses to the dialog's increaseMarkerSize method.
 */
class IncreaseMarkerSizePressRelay extends MouseAdapter {
  final GridDesignerDialog owner;

  IncreaseMarkerSizePressRelay(GridDesignerDialog dialog) {
    this.owner = dialog;
  }

  public void mousePressed(MouseEvent event) {
    owner.increaseMarkerSize(event);
  }
}
