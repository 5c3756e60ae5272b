/*
 * Routes the Cancel button to PrinterSelectDialog.onCancel, which leaves accepted false and hides
 * the modal dialog.
 */
package app.printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectCancelListener implements ActionListener {
  final PrinterSelectDialog dialog;
  SelectCancelListener(PrinterSelectDialog dialog) {
    this.dialog = dialog;
  }
  public void actionPerformed(ActionEvent evt) {
    dialog.onCancel(evt);
  }
}
