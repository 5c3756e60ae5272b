package app.grid;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to the owner's onOk method.
 */
class OkWeightsRelay implements ActionListener {
  final LineWeightsDialog owner;

  OkWeightsRelay(LineWeightsDialog dialog) {
    this.owner = dialog;
  }

  public void actionPerformed(ActionEvent event) {
    owner.onOk(event);
  }
}
