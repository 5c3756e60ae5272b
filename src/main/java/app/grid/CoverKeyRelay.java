package app.grid;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Passes key releases to the dialog's onCoverKey handler.
 */
class CoverKeyRelay extends KeyAdapter {
  final GridDesignerDialog owner;

  CoverKeyRelay(GridDesignerDialog dialog) {
    this.owner = dialog;
  }

  public void keyReleased(KeyEvent event) {
    owner.onCoverKey(event);
  }
}
