/*
 * Each click first logs "RepeatSymbols", then records the symbol field's text under "Repeat
 * Symbol", always in that order.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RepeatSymbolListener implements ActionListener {
  final LabelToolPanel owner;

  RepeatSymbolListener(LabelToolPanel panel) {
    this.owner = panel;
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    this.owner.owner.logEvent("RepeatSymbols");
    this.owner.owner.record("Repeat Symbol", this.owner.symbolField.getText());
  }
}
