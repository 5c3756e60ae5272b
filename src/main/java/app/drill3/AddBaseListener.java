package app.drill3;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener that handles user creating a new field template
 */
class AddBaseListener implements ActionListener {

  final NewFileDialog dialog;

  AddBaseListener(final NewFileDialog dialog) {
    super();
    this.dialog = dialog;
  }

  @Override
  public void actionPerformed(final ActionEvent e) {
    // Opens the template picker and selects the chosen template.
    dialog.createBaseEntry();
  }
}
