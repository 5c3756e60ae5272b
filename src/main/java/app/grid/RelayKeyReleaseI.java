package app.grid;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Passes key releases to the dialog's static onKeyReleaseI handler.
 */
class RelayKeyReleaseI extends KeyAdapter {
  final GridDesignerDialog owner;

  RelayKeyReleaseI(GridDesignerDialog dialog) {
    this.owner = dialog;
  }

  public void keyReleased(KeyEvent event) {
    owner.onCoverKey(event);
  }
}
