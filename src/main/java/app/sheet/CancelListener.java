/*
 * Relays each action event to the owning dialog's cancel handler, which clears the confirmed flag
 * and hides the dialog.
 */
package app.sheet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener implements ActionListener {
  final ZoomPrintOptionsDialog dialog;
  CancelListener(ZoomPrintOptionsDialog dialog) {
    this.dialog = dialog;
  }
  @Override
  public void actionPerformed(ActionEvent e) {
    dialog.cancel(e);
  }
}
