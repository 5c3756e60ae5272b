package app.drill3;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener that handles user creating a new surface
 */
class AddSurfaceListener implements ActionListener {

  final NewFileDialog dialog;

  AddSurfaceListener(final NewFileDialog dialog) {
    super();
    this.dialog = dialog;
  }

  @Override
  public void actionPerformed(final ActionEvent e) {
    // Opens the surface picker and adds the chosen file to the surface combo.
    dialog.createSurfaceEntry();
  }
}
