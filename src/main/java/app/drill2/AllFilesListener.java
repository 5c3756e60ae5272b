/*
 * Forwards each state change of the all-files filter button to the dialog's onAllFilesChanged,
 * which rebuilds the listing.
 */
package app.drill2;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Listens for All-files filter selection changes.
 */
class AllFilesListener implements ItemListener {
  final OpenFileDialog dialog;

  AllFilesListener(OpenFileDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void itemStateChanged(ItemEvent e) {
    dialog.onAllFilesChanged(e);
  }
}
