package app.grid;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to the owner's onCancel method.
 */
class CancelWeightsRelay implements ActionListener {
  final LineWeightsDialog owner;

  CancelWeightsRelay(LineWeightsDialog dialog) {
    this.owner = dialog;
  }

  public void actionPerformed(ActionEvent event) {
    owner.onCancel(event);
  }
}
