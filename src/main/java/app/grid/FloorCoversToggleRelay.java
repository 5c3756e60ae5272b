package app.grid;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes action events to the dialog's onFloorCoversToggled handler.
 */
class FloorCoversToggleRelay implements ActionListener {
  final GridDesignerDialog owner;

  FloorCoversToggleRelay(GridDesignerDialog dialog) {
    this.owner = dialog;
  }

  public void actionPerformed(ActionEvent event) {
    owner.onFloorCoversToggled(event);
  }
}
