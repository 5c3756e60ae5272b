/*
 * Has the panel recompute its control states after each key release, so typed edits take effect at
 * once.
 */
package app.drill3;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Refreshes the panel on key release
 */
class KeyReleaseRefresher extends KeyAdapter {

  final NewDrillPanel2 panel;

  KeyReleaseRefresher(final NewDrillPanel2 panel) {
    super();
    this.panel = panel;
  }

  @Override
  public void keyReleased(KeyEvent e) {
    panel.updateControlStates();
  }
}
