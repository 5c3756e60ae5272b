/*
 * Routes the OK button to PrinterSelectDialog.onOk, which records the selected printer and hides
 * the dialog.
 */
package app.printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectOkListener implements ActionListener {
  final PrinterSelectDialog dialog;
  SelectOkListener(PrinterSelectDialog dialog) {
    this.dialog = dialog;
  }
  public void actionPerformed(ActionEvent evt) {
    dialog.onOk(evt);
  }
}
