/*
 * Forwards a close click on QRCodePrintDialog to its closeDialog method; the event itself is not
 * passed on.
 */
package app.printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseClickListener implements ActionListener {
  final QRCodePrintDialog dialog;
  CloseClickListener(QRCodePrintDialog dialog) {
    this.dialog = dialog;
  }
  public void actionPerformed(ActionEvent evt) {
    dialog.closeDialog();
  }
}
