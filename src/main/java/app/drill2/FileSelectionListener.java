package app.drill2;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Listens for selection list changes in the file open dialog.
 */
class FileSelectionListener implements ListSelectionListener {
  /**
   * Sends every list selection change to the dialog.
   */
  final OpenFileDialog dialog;

  FileSelectionListener(OpenFileDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void valueChanged(ListSelectionEvent e) {
    // The event is passed on unchanged; onSelectionChanged reads the selection from the list
    // itself.
    dialog.onSelectionChanged(e);
  }
}
