/*
 * Routes the confirm button's clicks to BackupDirectoryDialog2.onConfirm, which resolves the
 * chosen directory and asks before storing it.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

  class ConfirmListener implements ActionListener {

  final BackupDirectoryDialog2 dialog;

  ConfirmListener(BackupDirectoryDialog2 dialog) {
    this.dialog = dialog;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    dialog.onConfirm(e);
  }
}
