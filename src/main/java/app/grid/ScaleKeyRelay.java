package app.grid;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Passes key releases to the dialog's onScaleKey handler.
 */
class ScaleKeyRelay extends KeyAdapter {
  final GridDesignerDialog owner;

  ScaleKeyRelay(GridDesignerDialog dialog) {
    this.owner = dialog;
  }

  public void keyReleased(KeyEvent event) {
    owner.onScaleKey(event);
  }
}
