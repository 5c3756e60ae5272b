package activator;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Refreshes the panel's state on each key released in the key field.
 */
class KeyInputListener extends KeyAdapter {
  final ActivationCodePanel panel;

  KeyInputListener(ActivationCodePanel panel) {
    this.panel = panel;
  }

  @Override
  public void keyReleased(KeyEvent e) {
    // Runs on release, when the field already holds the typed character.
    panel.onKeyTyped(e);
  }
}
