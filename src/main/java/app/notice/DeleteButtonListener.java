/*
 * Forwards the delete button's click to MessagerDialog.onDeleteClicked, which asks for
 * confirmation and then hides the selected message for 10000 days.
 */
package app.notice;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeleteButtonListener implements ActionListener {

  final MessagerDialog dialog;

  DeleteButtonListener(MessagerDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    dialog.onDeleteClicked(e);
  }
}
