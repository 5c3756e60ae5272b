/*
 * Passes every mouse click on the file list to the dialog's onListClick, which acts only on
 * double-clicks.
 */
package app.drill2;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Adapter for mouse click handling.
 */
class FileListClickListener extends MouseAdapter {
  final OpenFileDialog dialog;

  FileListClickListener(OpenFileDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void mouseClicked(MouseEvent event) {
    dialog.onListClick(event);
  }
}
