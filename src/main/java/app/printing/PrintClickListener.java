/*
 * Hands the click event unchanged to QRCodePrintDialog.onPrint; the listener keeps only the dialog
 * reference.
 */
package app.printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrintClickListener implements ActionListener {
  final QRCodePrintDialog dialog;
  PrintClickListener(QRCodePrintDialog dialog) {
    this.dialog = dialog;
  }
  /**
   * Passes the print click to the dialog.
   */
  public void actionPerformed(ActionEvent evt) {
    dialog.onPrint(evt);
  }
}
