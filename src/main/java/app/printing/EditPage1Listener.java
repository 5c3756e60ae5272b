/*
 * Loads the first cover page's text from a file, or offers to clear it, through loadPageText(1).
 */
package app.printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditPage1Listener implements ActionListener {
  final CoverSheetDialog dialog;
  EditPage1Listener(CoverSheetDialog dialog) {
    this.dialog = dialog;
  }
  public void actionPerformed(ActionEvent evt) {
    dialog.loadPageText(1);
  }
}
