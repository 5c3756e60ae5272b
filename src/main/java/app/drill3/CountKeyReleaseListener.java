package app.drill3;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Refreshes the panel on key release
 */
class CountKeyReleaseListener extends KeyAdapter {

  final NewDrillPanel2 panel;

  /**
   * Panel refreshed as the count text is edited.
   */
  CountKeyReleaseListener(final NewDrillPanel2 panel) {
    super();
    this.panel = panel;
  }
  @Override
  public void keyReleased(KeyEvent e) {
    // update all other controls
    panel.updateControlStates();
  }
}
