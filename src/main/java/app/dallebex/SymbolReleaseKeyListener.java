/*
 * Passes every key release to the label panel's onLabelKey, which decides what to do with it.
 */
package app.dallebex;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class SymbolReleaseKeyListener extends KeyAdapter {
  final LabelToolPanel owner;

  SymbolReleaseKeyListener(LabelToolPanel panel) {
    this.owner = panel;
  }

  @Override
  public void keyReleased(KeyEvent event) {
    this.owner.onLabelKey(event);
  }
}
