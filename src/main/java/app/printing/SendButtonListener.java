/*
 * Runs print(true) on the cover sheet dialog, which saves the cover pages to a PDF file.
 */
package app.printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SendButtonListener implements ActionListener {
  final CoverSheetDialog dialog;
  SendButtonListener(CoverSheetDialog dialog) {
    this.dialog = dialog;
  }
  public void actionPerformed(ActionEvent evt) {
    dialog.print(true);
  }
}
