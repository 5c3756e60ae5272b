package app.grid;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Passes mouse presses to the dialog's chooseFont method.
 */
class ChooseFontPressRelay extends MouseAdapter {
  final GridDesignerDialog owner;

  ChooseFontPressRelay(GridDesignerDialog dialog) {
    this.owner = dialog;
  }

  public void mousePressed(MouseEvent event) {
    owner.chooseFont(event);
  }
}
