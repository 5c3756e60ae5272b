package app.grid;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action event to the owning dialog's onSwatchClick handler.
 */
class TextSwatchListener implements ActionListener {
  final GridColorDialog owner;

  TextSwatchListener(GridColorDialog dialog) {
    this.owner = dialog;
  }

  public void actionPerformed(ActionEvent event) {
    owner.onSwatchClick(event);
  }
}
