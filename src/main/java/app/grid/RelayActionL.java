package app.grid;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes action events to the dialog's static onActionL handler.
 */
class RelayActionL implements ActionListener {
  final GridDesignerDialog owner;

  RelayActionL(GridDesignerDialog dialog) {
    this.owner = dialog;
  }

  public void actionPerformed(ActionEvent event) {
    owner.onSaveOptionsAndClose(event);
  }
}
