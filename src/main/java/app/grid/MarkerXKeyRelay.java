package app.grid;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Passes key releases to the dialog's onMarkerXKey handler.
 */
class MarkerXKeyRelay extends KeyAdapter {
  final GridDesignerDialog owner;

  MarkerXKeyRelay(GridDesignerDialog dialog) {
    this.owner = dialog;
  }

  public void keyReleased(KeyEvent event) {
    owner.onMarkerXKey(event);
  }
}
