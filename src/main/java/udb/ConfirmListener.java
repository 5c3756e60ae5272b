/*
 * Forwards the OK button's action to ActivationDialog.onConfirm, which checks the selection before
 * hiding the dialog.
 */
package udb;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmListener implements ActionListener {
  final ActivationDialog adaptee;

  ConfirmListener(ActivationDialog adaptee) {
    this.adaptee = adaptee;
  }
  @Override
  public void actionPerformed(ActionEvent e) {
    adaptee.onConfirm(e);
  }
}
