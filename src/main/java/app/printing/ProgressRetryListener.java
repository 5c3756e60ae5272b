package app.printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProgressRetryListener implements ActionListener {
  final QRCodePrintDialog dialog;
  ProgressRetryListener(QRCodePrintDialog dialog) {
    this.dialog = dialog;
  }
  /**
   * Closes the dialog; no retry is attempted here.
   */
  public void actionPerformed(ActionEvent evt) {
    dialog.closeDialog();
  }
}
