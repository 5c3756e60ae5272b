/*
 * Opens and shows a DrillOptionsDialog for the cover dialog's printerSource and coverData with
 * argument 1; the font button triggers it.
 */
package app.printing;

import app.drill.ui.DrillOptionsDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FontSettingsListener implements ActionListener {
  final CoverSheetDialog dialog;
  FontSettingsListener(CoverSheetDialog dialog) {
    this.dialog = dialog;
  }
  public void actionPerformed(ActionEvent evt) {
    DrillOptionsDialog dlg = new DrillOptionsDialog(dialog.printerSource,
      dialog.coverData, 1);
    dlg.setVisible(true);
  }
}
