/*
 * Reports an add-to-end action: each click passes the label panel's label field text to its
 * owner's record method under "AddToEnd".
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddToEndListener implements ActionListener {
  final LabelToolPanel owner;

  AddToEndListener(LabelToolPanel panel) {
    this.owner = panel;
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    this.owner.owner.record("AddToEnd", this.owner.labelTextField.getText());
  }
}
