/*
 * Forwards cancel-button clicks to the dialog's onCancel, which stores CancelPressed and hides the
 * modal dialog.
 */
package app.lordevik;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelActionListener implements ActionListener {
  final LordeVikFileInfoDialog dialog;

  CancelActionListener(LordeVikFileInfoDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    dialog.onCancel(e);
  }
}
