/*
 * Turns each press of the panel's Revert button into a Revert event logged through the panel's
 * host.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RevertListener implements ActionListener {
  final FollowTheLeaderToolPanel panel;

  RevertListener(FollowTheLeaderToolPanel panel) {
    this.panel = panel;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    this.panel.host.logEvent("Revert");
  }
}
