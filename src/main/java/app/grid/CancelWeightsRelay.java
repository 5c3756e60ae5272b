package app.grid;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to the owner's onActionC method.
 */
class CancelWeightsRelay implements ActionListener {
  final ExtraSizeListener owner;

  CancelWeightsRelay(ExtraSizeListener dialog) {
    this.owner = dialog;
  }

  public void actionPerformed(ActionEvent event) {
    owner.onActionC(event);
  }
}
