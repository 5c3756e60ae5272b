package app.printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProgressResumeListener implements ActionListener {
  final QRCodePrintDialog dialog;
  ProgressResumeListener(QRCodePrintDialog dialog) {
    this.dialog = dialog;
  }
  /**
   * Passes the cancel click of the progress card to the dialog.
   */
  public void actionPerformed(ActionEvent evt) {
    dialog.onBack(evt);
  }
}
