/*
 * When the symbol field gains focus, marks it as the label panel's focusedField, recording
 * nothing.
 */
package app.dallebex;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class SymbolFocusListener extends FocusAdapter {
  final LabelToolPanel owner;

  SymbolFocusListener(LabelToolPanel panel) {
    this.owner = panel;
  }

  @Override
  public void focusGained(FocusEvent event) {
    this.owner.focusedField = this.owner.symbolField;
  }
}
