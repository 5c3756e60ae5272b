package app.drill3;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener that handles user creating a new ground
 */
class AddGroundListener implements ActionListener {

  final NewFileDialog dialog;

  AddGroundListener(final NewFileDialog dialog) {
    super();
    this.dialog = dialog;
  }

  @Override
  public void actionPerformed(final ActionEvent e) {
    // Opens the ground picker and selects the chosen image.
    dialog.createGroundEntry();
  }
}
