package app.upload;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Cancel saves the typed name and closes the dialog. It does not discard changes.
 */
class CancelListener implements ActionListener {
  final UploadExportDialog dialog;

  CancelListener(UploadExportDialog dlg) {
    dialog = dlg;
  }

@Override
public void actionPerformed(ActionEvent e) {
  dialog.commitAndClose();
  }
}
