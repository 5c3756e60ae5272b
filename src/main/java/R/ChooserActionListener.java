/*
 * Forwards the embedded chooser's action events to BackupDirectoryDialog2.onChooserAction, whose
 * body is empty, so they have no effect.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

  class ChooserActionListener implements ActionListener {

  final BackupDirectoryDialog2 dialog;

  ChooserActionListener(BackupDirectoryDialog2 dialog) {
    this.dialog = dialog;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    dialog.onChooserAction(e);
  }
}
