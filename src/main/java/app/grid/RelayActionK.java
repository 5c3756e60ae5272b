package app.grid;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes action events to the dialog's static onActionK handler.
 */
class RelayActionK implements ActionListener {
  final GridDesignerDialog owner;

  RelayActionK(GridDesignerDialog dialog) {
    this.owner = dialog;
  }

  public void actionPerformed(ActionEvent event) {
    owner.onDoneClicked(event);
  }
}
