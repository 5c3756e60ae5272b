package app.grid;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Passes key releases to the dialog's static onKeyReleaseAo handler.
 */
class RelayKeyReleaseAo extends KeyAdapter {
  final GridDesignerDialog owner;

  RelayKeyReleaseAo(GridDesignerDialog dialog) {
    this.owner = dialog;
  }

  public void keyReleased(KeyEvent event) {
    owner.onScaleKey(event);
  }
}
