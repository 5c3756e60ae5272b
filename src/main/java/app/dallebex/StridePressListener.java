package app.dallebex;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Pressing the stride toggle turns it on or off before running the stride action.
 */
class StridePressListener extends MouseAdapter {
  final FollowTheLeaderToolPanel panel;

  StridePressListener(FollowTheLeaderToolPanel panel) {
    this.panel = panel;
  }

  @Override
  public void mousePressed(MouseEvent e) {
    this.panel.strideControl.toggleSelected();
    this.panel.host.logEvent("Stride");
  }
}
