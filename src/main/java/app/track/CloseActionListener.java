/*
 * Forwards the Close button's action to onClose, which sets result to zero and hides the dialog.
 */
package app.track;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseActionListener implements ActionListener {

  final AudioFileSyncDialog dialog;

  CloseActionListener(AudioFileSyncDialog dialog) {
    this.dialog = dialog;
  }

  public void actionPerformed(ActionEvent e) {
    dialog.onClose(e);
  }
}
