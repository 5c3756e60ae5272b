package app.grid;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Passes mouse presses to the dialog's onColorDialogButton method.
 */
class ColorDialogPressRelay extends MouseAdapter {
  final GridDesignerDialog owner;

  ColorDialogPressRelay(GridDesignerDialog dialog) {
    this.owner = dialog;
  }

  public void mousePressed(MouseEvent event) {
    owner.onColorDialogButton(event);
  }
}
