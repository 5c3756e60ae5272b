package app.grid;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Passes mouse presses to the dialog's static onPressY handler.
 */
class RelayPressY extends MouseAdapter {
  final GridDesignerDialog owner;

  RelayPressY(GridDesignerDialog dialog) {
    this.owner = dialog;
  }

  public void mousePressed(MouseEvent event) {
    owner.applyLightPreset(event);
  }
}
