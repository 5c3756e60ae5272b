package app.upload;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends Done clicks to the dialog's mode-dependent handler.
 */
class DoneListener implements ActionListener {
  final UploadExportDialog dialog;

  DoneListener(UploadExportDialog dlg) {
    dialog = dlg;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    dialog.handleAction(e);
  }
}
