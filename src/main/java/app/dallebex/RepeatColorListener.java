/*
 * Each click records the label panel's symbol field text under "Repeat Color" through the panel's
 * owner.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RepeatColorListener implements ActionListener {
  final LabelToolPanel owner;

  RepeatColorListener(LabelToolPanel panel) {
    this.owner = panel;
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    this.owner.owner.record("Repeat Color", this.owner.symbolField.getText());
  }
}
