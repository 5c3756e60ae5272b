/*
 * Turns each press of the panel's DelHalf button into a DelHalf event logged through the panel's
 * host.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DelHalfListener implements ActionListener {
  final FollowTheLeaderToolPanel panel;

  DelHalfListener(FollowTheLeaderToolPanel panel) {
    this.panel = panel;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    this.panel.host.logEvent("DelHalf");
  }
}
