package app.dallebex;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Releasing any key in the angle field sets the stride lock and reruns the stride action, so the
 * typed stride takes hold at once (the tool keeps a typed stride only while the lock is set).
 */
class StrideKeyListener extends KeyAdapter {
  final FollowTheLeaderToolPanel panel;

  StrideKeyListener(FollowTheLeaderToolPanel panel) {
    this.panel = panel;
  }

  @Override
  public void keyReleased(KeyEvent e) {
    this.panel.strideControl.select();
    this.panel.host.logEvent("Stride");
  }
}
