package app.grid;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Passes key releases to the dialog's onMarkerYKey handler.
 */
class MarkerYKeyRelay extends KeyAdapter {
  final GridDesignerDialog owner;

  MarkerYKeyRelay(GridDesignerDialog dialog) {
    this.owner = dialog;
  }

  public void keyReleased(KeyEvent event) {
    owner.onMarkerYKey(event);
  }
}
