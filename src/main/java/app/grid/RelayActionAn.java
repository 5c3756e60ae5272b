package app.grid;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes action events to the dialog's static onActionAn handler.
 */
class RelayActionAn implements ActionListener {
  final GridDesignerDialog owner;

  RelayActionAn(GridDesignerDialog dialog) {
    this.owner = dialog;
  }

  public void actionPerformed(ActionEvent event) {
    owner.onFloorCoversToggled(event);
  }
}
