package app.grid;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Passes mouse presses to the dialog's save method.
 */
class SavePressRelay extends MouseAdapter {
  final GridDesignerDialog owner;

  SavePressRelay(GridDesignerDialog dialog) {
    this.owner = dialog;
  }

  public void mousePressed(MouseEvent event) {
    owner.save(event);
  }
}
