/*
 * Forwards a close button click to CoverSheetDialog.hideDialog, which also detaches the helper and
 * resets the job.
 */
package app.printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseButtonListener implements ActionListener {
  final CoverSheetDialog dialog;
  CloseButtonListener(CoverSheetDialog dialog) {
    this.dialog = dialog;
  }
  public void actionPerformed(ActionEvent evt) {
    dialog.hideDialog();
  }
}
