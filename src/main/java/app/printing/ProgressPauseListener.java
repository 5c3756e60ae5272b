package app.printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProgressPauseListener implements ActionListener {
  final QRCodePrintDialog dialog;
  ProgressPauseListener(QRCodePrintDialog dialog) {
    this.dialog = dialog;
  }
  /**
   * Passes the reset click to the dialog.
   */
  public void actionPerformed(ActionEvent evt) {
    dialog.onReset(evt);
  }
}
