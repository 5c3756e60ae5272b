package app.grid;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Passes mouse presses to the dialog's handlePressW method.
 */
class RelayPressW extends MouseAdapter {
  final GridDesignerDialog owner;

  RelayPressW(GridDesignerDialog dialog) {
    this.owner = dialog;
  }

  public void mousePressed(MouseEvent event) {
    owner.applyDarkPreset(event);
  }
}
