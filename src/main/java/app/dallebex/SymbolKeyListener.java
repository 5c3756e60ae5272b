/*
 * Every key press logs "RepeatSymbols". A release that is not a navigation key marks the symbol
 * field as focused and logs "Symbol Changed" without sending the field's text.
 */
package app.dallebex;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class SymbolKeyListener extends KeyAdapter {
  final LabelToolPanel owner;

  SymbolKeyListener(LabelToolPanel panel) {
    this.owner = panel;
  }

  @Override
  public void keyPressed(KeyEvent event) {
    this.owner.owner.logEvent("RepeatSymbols");
  }

  @Override
  public void keyReleased(KeyEvent event) {
    if (!this.owner.isNavigationKey(event)) {
      this.owner.focusedField = this.owner.symbolField;
      this.owner.owner.logEvent("Symbol Changed");
    }
  }
}
