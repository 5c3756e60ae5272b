package app.printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BackClickListener implements ActionListener {
  final QRCodePrintDialog dialog;
  BackClickListener(QRCodePrintDialog dialog) {
    this.dialog = dialog;
  }
  /**
   * Passes the cancel click of the progress card to the dialog.
   */
  public void actionPerformed(ActionEvent evt) {
    dialog.onBack(evt);
  }
}
