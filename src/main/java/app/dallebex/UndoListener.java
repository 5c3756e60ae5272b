/*
 * Turns each press of the panel's Undo button into an UndoLast event logged through the panel's
 * host.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UndoListener implements ActionListener {
  final FollowTheLeaderToolPanel panel;

  UndoListener(FollowTheLeaderToolPanel panel) {
    this.panel = panel;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    this.panel.host.logEvent("UndoLast");
  }
}
