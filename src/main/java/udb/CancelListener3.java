/*
 * Forwards the Cancel button's action to ActivationDialog.onCancel, which clears the confirmation
 * and hides the dialog.
 */
package udb;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener3 implements ActionListener {
  final ActivationDialog adaptee;

  CancelListener3(ActivationDialog adaptee) {
    this.adaptee = adaptee;
  }
  @Override
  public void actionPerformed(ActionEvent e) {
    adaptee.onCancel(e);
  }
}
