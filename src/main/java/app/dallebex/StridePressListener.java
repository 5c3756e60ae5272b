package app.dallebex;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Pressing the stride toggle sets it pressed before running the stride action.
 */
class StridePressListener extends MouseAdapter {
  final FollowTheLeaderToolPanel panel;

  StridePressListener(FollowTheLeaderToolPanel panel) {
    this.panel = panel;
  }

  @Override
  public void mousePressed(MouseEvent e) {
    this.panel.strideControl.select();
    this.panel.host.logEvent("Stride");
  }
}
