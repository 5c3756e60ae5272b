/*
 * Once the dialog is initialized, loads the file behind the selected skin; select and deselect
 * events both arrive, and the lastPath check in applyFile skips the repeat.
 */
package app.drill3;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Listener that loads the file of the selected skin
 */
class SkinFileListener implements ItemListener {

  final NewFileDialog dialog;

  SkinFileListener(final NewFileDialog dialog) {
    super();
    this.dialog = dialog;
  }

  @Override
  public void itemStateChanged(ItemEvent e) {
    if (dialog.initialized) {
      FileItem item = (FileItem)dialog.skinCombo.getSelectedItem();
      dialog.applyFile(item.rawPath);
    }
  }
}
