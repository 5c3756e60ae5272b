/*
 * Relays each action event to the dialog's confirm handler, which sets the confirmed flag and
 * hides the dialog.
 */
package app.sheet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkListener implements ActionListener {
  final ZoomPrintOptionsDialog dialog;
  OkListener(ZoomPrintOptionsDialog dialog) {
    this.dialog = dialog;
  }
  @Override
  public void actionPerformed(ActionEvent e) {
    dialog.confirm(e);
  }
}
