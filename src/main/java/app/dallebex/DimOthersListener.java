/*
 * On each click of the dim-others box, hands the host the name DimOthers and whether the box is
 * now selected.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DimOthersListener implements ActionListener {
  final FollowTheLeaderToolPanel panel;
  DimOthersListener(FollowTheLeaderToolPanel panel) {
    this.panel = panel;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    this.panel.host.record("DimOthers",this.panel.dimOthersCheckBox.isSelected());
  }
}
