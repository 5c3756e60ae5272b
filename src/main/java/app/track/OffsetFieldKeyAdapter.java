/*
 * Selects the none radio on each key release in the offset field, since the offset is saved only
 * in that mode.
 */
package app.track;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class OffsetFieldKeyAdapter extends KeyAdapter {

  final AudioFileSyncDialog dialog;

  OffsetFieldKeyAdapter(AudioFileSyncDialog dialog) {
    this.dialog = dialog;
  }

  public void keyReleased(KeyEvent e) {
    dialog.noneRadio.setSelected(true);
  }
}
