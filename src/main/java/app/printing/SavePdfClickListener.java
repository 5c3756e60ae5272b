/*
 * Hands the click event unchanged to QRCodePrintDialog.onSavePdf; the listener keeps only the
 * dialog reference.
 */
package app.printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SavePdfClickListener implements ActionListener {
  final QRCodePrintDialog dialog;
  SavePdfClickListener(QRCodePrintDialog dialog) {
    this.dialog = dialog;
  }
  /**
   * Passes the PDF click to the dialog.
   */
  public void actionPerformed(ActionEvent evt) {
    dialog.onSavePdf(evt);
  }
}
