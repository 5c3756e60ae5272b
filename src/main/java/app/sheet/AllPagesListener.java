/*
 * Forwards each action event it receives to the owning print-options dialog's selectAllPages
 * handler.
 */
package app.sheet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AllPagesListener implements ActionListener {
  final ZoomPrintOptionsDialog dialog;
  AllPagesListener(ZoomPrintOptionsDialog dialog) {
    this.dialog = dialog;
  }
  @Override
  public void actionPerformed(ActionEvent e) {
    dialog.selectAllPages(e);
  }
}
