/*
 * On each click of the overlaps box, hands the host the name Overlaps and whether the box is now
 * selected.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OverlapsListener implements ActionListener {
  final FollowTheLeaderToolPanel panel;

  OverlapsListener(FollowTheLeaderToolPanel panel) {
    this.panel = panel;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    this.panel.host.record("Overlaps", this.panel.overlapsCheckBox.isSelected());
  }
}
