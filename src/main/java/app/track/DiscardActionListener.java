/*
 * Forwards the reset button's action to onDiscard, which asks for confirmation before clearing
 * session.getFileIo().
 */
package app.track;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DiscardActionListener implements ActionListener {

  final AudioFileSyncDialog dialog;

  DiscardActionListener(AudioFileSyncDialog dialog) {
    this.dialog = dialog;
  }

  public void actionPerformed(ActionEvent e) {
    dialog.onDiscard(e);
  }
}
