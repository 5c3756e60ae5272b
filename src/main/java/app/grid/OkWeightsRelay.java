package app.grid;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to the owner's onActionA method.
 */
class OkWeightsRelay implements ActionListener {
  final ExtraSizeListener owner;

  OkWeightsRelay(ExtraSizeListener dialog) {
    this.owner = dialog;
  }

  public void actionPerformed(ActionEvent event) {
    owner.onActionA(event);
  }
}
