/*
 * Hands the click event unchanged to QRCodePrintDialog.onReset; the listener keeps only the dialog
 * reference.
 */
package app.printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetClickListener implements ActionListener {
  final QRCodePrintDialog dialog;
  ResetClickListener(QRCodePrintDialog dialog) {
    this.dialog = dialog;
  }
  /**
   * Passes the reset click to the dialog.
   */
  public void actionPerformed(ActionEvent evt) {
    dialog.onReset(evt);
  }
}
