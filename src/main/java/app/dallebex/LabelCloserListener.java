/*
 * Each click records a fixed "Closer" value under "Label Position" through the label panel's
 * owner.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LabelCloserListener implements ActionListener {
  final LabelToolPanel owner;

  LabelCloserListener(LabelToolPanel panel) {
    this.owner = panel;
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    this.owner.owner.record("Label Position", "Closer");
  }
}
