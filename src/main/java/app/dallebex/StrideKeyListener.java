package app.dallebex;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Releasing any key in the angle field releases the stride toggle and reruns the stride action, so
 * typing updates the stride at once.
 */
class StrideKeyListener extends KeyAdapter {
  final FollowTheLeaderToolPanel panel;

  StrideKeyListener(FollowTheLeaderToolPanel panel) {
    this.panel = panel;
  }

  @Override
  public void keyReleased(KeyEvent e) {
    this.panel.strideControl.deselect();
    this.panel.host.logEvent("Stride");
  }
}
