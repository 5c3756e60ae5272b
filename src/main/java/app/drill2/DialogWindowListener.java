/*
 * Hooks the dialog's window events: each activation re-reads the file listing through
 * onWindowActivated, and the first opening puts keyboard focus in the name field.
 */
package app.drill2;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Adapter for window event handling.
 */
class DialogWindowListener extends WindowAdapter {
  final OpenFileDialog dialog;

  DialogWindowListener(OpenFileDialog dialog) {
    this.dialog = dialog;
  }
  
  @Override
  public void windowActivated(WindowEvent e) {
    dialog.onWindowActivated(e);
  }
  
  @Override
  public void windowOpened(WindowEvent e) {
    dialog.nameField.requestFocus();
  }
  
}
