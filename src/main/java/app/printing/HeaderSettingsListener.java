/*
 * Opens and shows a DrillOptionsDialog for the cover dialog's printerSource and coverData with
 * argument 0; the header button triggers it.
 */
package app.printing;

import app.drill.ui.DrillOptionsDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HeaderSettingsListener implements ActionListener {
  final CoverSheetDialog dialog;
  HeaderSettingsListener(CoverSheetDialog dialog) {
    this.dialog = dialog;
  }
  public void actionPerformed(ActionEvent evt) {
    DrillOptionsDialog dlg = new DrillOptionsDialog(dialog.printerSource,
      dialog.coverData, 0);
    dlg.setVisible(true);
  }
}
