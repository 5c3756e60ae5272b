/*
 * Selects the adjust radio on each key release in the adjust field, so typing there picks adjust
 * mode.
 */
package app.track;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class AdjustFieldKeyAdapter extends KeyAdapter {

  final AudioFileSyncDialog dialog;

  AdjustFieldKeyAdapter(AudioFileSyncDialog dialog) {
    this.dialog = dialog;
  }

  public void keyReleased(KeyEvent e) {
    dialog.adjustRadio.setSelected(true);
  }
}
