/*
 * Runs print(false) on the cover sheet dialog, which prints directly or shows a preview depending
 * on the mode.
 */
package app.printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrintButtonListener implements ActionListener {
  final CoverSheetDialog dialog;
  PrintButtonListener(CoverSheetDialog dialog) {
    this.dialog = dialog;
  }
  public void actionPerformed(ActionEvent evt) {
    dialog.print(false);
  }
}
