package app.drill3;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener that handles user creating a new layout
 */
class AddSkinListener implements ActionListener {

  final NewFileDialog dialog;

  AddSkinListener(final NewFileDialog dialog) {
    super();
    this.dialog = dialog;
  }

  @Override
  public void actionPerformed(final ActionEvent e) {
    // Adding a skin selects it, which then loads it through SkinFileListener.
    dialog.createSkinEntry();
  }
}
