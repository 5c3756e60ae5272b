/*
 * Forwards the remind button's click to MessagerDialog.onRemindClicked, which asks for
 * confirmation and snoozes the selected message for its reminder days.
 */
package app.notice;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemindButtonListener implements ActionListener {

  final MessagerDialog dialog;

  RemindButtonListener(MessagerDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    dialog.onRemindClicked(e);
  }
}
