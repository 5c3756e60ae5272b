/*
 * Selects the adjust radio when the reverse check box is clicked, since reverse counts only in
 * adjust mode.
 */
package app.track;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReverseCheckListener implements ActionListener {

  final AudioFileSyncDialog dialog;

  ReverseCheckListener(AudioFileSyncDialog dialog) {
    this.dialog = dialog;
  }

  public void actionPerformed(ActionEvent e) {
    dialog.adjustRadio.setSelected(true);
  }
}
