/*
 * Selects the range radio on each key release in the start field, so editing it picks range mode.
 */
package app.track;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class StartFieldKeyAdapter extends KeyAdapter {

  final AudioFileSyncDialog dialog;

  StartFieldKeyAdapter(AudioFileSyncDialog dialog) {
    this.dialog = dialog;
  }

  public void keyReleased(KeyEvent e) {
    dialog.rangeRadio.setSelected(true);
  }
}
