/*
 * On each click of the curved box, passes its current selected state to the host under the name
 * Curved.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CurvedListener implements ActionListener {
  final FollowTheLeaderToolPanel panel;

  CurvedListener(FollowTheLeaderToolPanel panel) {
    this.panel = panel;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    this.panel.host.record("Curved",this.panel.curvedCheckBox.isSelected());
  }
}
