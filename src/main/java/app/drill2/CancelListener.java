/*
 * Forwards Cancel button clicks to the dialog's onCancel, which clears the dialog's result and
 * hides it.
 */
package app.drill2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listens for Cancel button clicks.
 */
class CancelListener implements ActionListener {
  final OpenFileDialog dialog;

  CancelListener(OpenFileDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    dialog.onCancel(e);
  }
}
