/*
 * Selects the trim radio when ignoreSilenceBox is clicked, since that box counts only under trim.
 */
package app.track;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TrimCheckListener implements ActionListener {

  final AudioFileSyncDialog dialog;

  TrimCheckListener(AudioFileSyncDialog dialog) {
    this.dialog = dialog;
  }

  public void actionPerformed(ActionEvent e) {
    dialog.trimRadio.setSelected(true);
  }
}
