/*
 * Forwards clicks on the dialog's close button to MessagerDialog.onCloseClicked, which unregisters
 * the refresh listener and hides the dialog.
 */
package app.notice;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseButtonListener implements ActionListener {

  final MessagerDialog dialog;

  CloseButtonListener(MessagerDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    dialog.onCloseClicked(e);
  }
}
