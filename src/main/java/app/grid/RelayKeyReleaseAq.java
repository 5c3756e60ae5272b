package app.grid;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Passes key releases to the dialog's static onKeyReleaseAq handler.
 */
class RelayKeyReleaseAq extends KeyAdapter {
  final GridDesignerDialog owner;

  RelayKeyReleaseAq(GridDesignerDialog dialog) {
    this.owner = dialog;
  }

  public void keyReleased(KeyEvent event) {
    owner.onMarkerXKey(event);
  }
}
