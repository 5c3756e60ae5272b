/*
 * Selects the range radio on each key release in the end field, so editing it picks range mode.
 */
package app.track;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EndFieldKeyAdapter extends KeyAdapter {

  final AudioFileSyncDialog dialog;

  EndFieldKeyAdapter(AudioFileSyncDialog dialog) {
    this.dialog = dialog;
  }

  public void keyReleased(KeyEvent e) {
    dialog.rangeRadio.setSelected(true);
  }
}
