/*
 * Loads the second cover page's text from a file, or offers to clear it, through loadPageText(2).
 */
package app.printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditPage2Listener implements ActionListener {
  final CoverSheetDialog dialog;
  EditPage2Listener(CoverSheetDialog dialog) {
    this.dialog = dialog;
  }
  public void actionPerformed(ActionEvent evt) {
    dialog.loadPageText(2);
  }
}
