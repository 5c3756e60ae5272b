package app.grid;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Passes mouse presses to the dialog's onChooseFloorCover method.
 */
class FloorCoverPressRelay extends MouseAdapter {
  final GridDesignerDialog owner;

  FloorCoverPressRelay(GridDesignerDialog dialog) {
    this.owner = dialog;
  }

  public void mousePressed(MouseEvent event) {
    owner.onChooseFloorCover(event);
  }
}
