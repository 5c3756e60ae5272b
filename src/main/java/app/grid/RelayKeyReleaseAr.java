package app.grid;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Passes key releases to the dialog's static onKeyReleaseAr handler.
 */
class RelayKeyReleaseAr extends KeyAdapter {
  final GridDesignerDialog owner;

  RelayKeyReleaseAr(GridDesignerDialog dialog) {
    this.owner = dialog;
  }

  public void keyReleased(KeyEvent event) {
    owner.onMarkerYKey(event);
  }
}
