/*
 * Forwards the delete-all button's click to MessagerDialog.onDeleteAllClicked, which asks twice
 * before giving every listed message a far-future timestamp.
 */
package app.notice;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeleteAllButtonListener implements ActionListener {

  final MessagerDialog dialog;

  DeleteAllButtonListener(MessagerDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    dialog.onDeleteAllClicked(e);
  }
}
