/*
 * Selects the adjust radio when the loop check box is clicked, since loop counts only in adjust
 * mode.
 */
package app.track;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LoopCheckListener implements ActionListener {

  final AudioFileSyncDialog dialog;

  LoopCheckListener(AudioFileSyncDialog dialog) {
    this.dialog = dialog;
  }

  public void actionPerformed(ActionEvent e) {
    dialog.adjustRadio.setSelected(true);
  }
}
