/*
 * Each click logs the bare event "Previous" through the label panel's owner.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PreviousListener implements ActionListener {
  final LabelToolPanel owner;

  PreviousListener(LabelToolPanel panel) {
    this.owner = panel;
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    this.owner.owner.logEvent("Previous");
  }
}
