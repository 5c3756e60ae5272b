/*
 * Sends the default-directory button's clicks to BackupDirectoryDialog2.setDefaultDirectory, which
 * creates and selects the profile's documents folder.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

  class DefaultDirectoryListener implements ActionListener {

  final BackupDirectoryDialog2 dialog;

  DefaultDirectoryListener(BackupDirectoryDialog2 dialog) {
    this.dialog = dialog;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    dialog.setDefaultDirectory(e);
  }
}
