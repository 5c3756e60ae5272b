package app.grid;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes action events to the dialog's onDoneClicked handler.
 */
class DoneClickRelay implements ActionListener {
  final GridDesignerDialog owner;

  DoneClickRelay(GridDesignerDialog dialog) {
    this.owner = dialog;
  }

  public void actionPerformed(ActionEvent event) {
    owner.onDoneClicked(event);
  }
}
