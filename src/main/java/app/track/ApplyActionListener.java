/*
 * Forwards the Apply button's action to onApply, which saves the chosen sync style and hides the
 * dialog.
 */
package app.track;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyActionListener implements ActionListener {

  final AudioFileSyncDialog dialog;

  ApplyActionListener(AudioFileSyncDialog dialog) {
    this.dialog = dialog;
  }

  public void actionPerformed(ActionEvent e) {
    dialog.onApply(e);
  }
}
