/*
 * Turns each press of the panel's Reset button into a Reset event logged through the panel's host.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetListener implements ActionListener {
  final FollowTheLeaderToolPanel panel;

  ResetListener(FollowTheLeaderToolPanel panel) {
    this.panel = panel;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    this.panel.host.logEvent("Reset");
  }
}
