package app.grid;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Passes mouse presses to the dialog's saveAs method.
 */
class SaveAsPressRelay extends MouseAdapter {
  final GridDesignerDialog owner;

  SaveAsPressRelay(GridDesignerDialog dialog) {
    this.owner = dialog;
  }

  public void mousePressed(MouseEvent event) {
    owner.saveAs(event);
  }
}
