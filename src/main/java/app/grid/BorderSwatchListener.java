package app.grid;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action event to the owning dialog's onSwatchClick handler.
 */
class BorderSwatchListener implements ActionListener {
  final GridColorDialog owner;

  BorderSwatchListener(GridColorDialog dialog) {
    this.owner = dialog;
  }

  public void actionPerformed(ActionEvent event) {
    owner.onSwatchClick(event);
  }
}
