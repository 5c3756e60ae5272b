package app.grid;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes action events to the dialog's onSaveOptionsAndClose handler.
 */
class SaveOptionsAndCloseRelay implements ActionListener {
  final GridDesignerDialog owner;

  SaveOptionsAndCloseRelay(GridDesignerDialog dialog) {
    this.owner = dialog;
  }

  public void actionPerformed(ActionEvent event) {
    owner.onSaveOptionsAndClose(event);
  }
}
