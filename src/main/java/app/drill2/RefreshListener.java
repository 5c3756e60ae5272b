package app.drill2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listens for the file open dialog's Refresh button, which re-reads the working directory.
 */
class RefreshListener implements ActionListener {
  /**
   * The dialog whose working directory is re-read.
   */
  final OpenFileDialog dialog;

  RefreshListener(OpenFileDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    // Moves the dialog to the working directory.
    dialog.onWorkDir(e);
  }
}
