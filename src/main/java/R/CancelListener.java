/*
 * Routes the cancel button's clicks to BackupDirectoryDialog2.cancel, which hides the dialog
 * without storing a path.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

  class CancelListener implements ActionListener {

  final BackupDirectoryDialog2 dialog;

  CancelListener(BackupDirectoryDialog2 dialog) {
    this.dialog = dialog;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    dialog.cancel(e);
  }
}
