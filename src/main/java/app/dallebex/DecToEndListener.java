/*
 * Reports a dec-to-end action: each click passes the label panel's label field text to its owner's
 * record method under "DecToEnd".
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DecToEndListener implements ActionListener {
  final LabelToolPanel owner;

  DecToEndListener(LabelToolPanel panel) {
    this.owner = panel;
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    this.owner.owner.record("DecToEnd", this.owner.labelTextField.getText());
  }
}
