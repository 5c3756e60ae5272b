package app.drill2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listens for the file open dialog working directory button.
 */
class WorkDirListener implements ActionListener {
  /**
   * Despite its name, this listener is attached to refreshButton.
   */
  final OpenFileDialog dialog;

  WorkDirListener(OpenFileDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    // Moves the dialog to the working directory.
    dialog.onWorkDir(e);
  }
}
