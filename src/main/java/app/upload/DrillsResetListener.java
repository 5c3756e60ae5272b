package app.upload;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Enables the list when export is chosen. setSelectedIndex(0) is ignored if the list is empty.
 */
class DrillsResetListener implements ActionListener {

final UploadExportDialog dialog;

  DrillsResetListener(UploadExportDialog dlg) {
    dialog = dlg;
  }

@Override
public void actionPerformed(ActionEvent e) {
  dialog.fileList.setEnabled(true);
  dialog.fileList.setSelectedIndex(0);
}
}
