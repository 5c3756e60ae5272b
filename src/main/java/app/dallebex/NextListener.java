/*
 * Each click logs the bare event "Next" through the label panel's owner.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NextListener implements ActionListener {
  final LabelToolPanel owner;

  NextListener(LabelToolPanel panel) {
    this.owner = panel;
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    this.owner.owner.logEvent("Next");
  }
}
