/*
 * Reports the show-paths toggle: each click records the check's current selected state with the
 * host under "ShowPaths".
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowPathsListener implements ActionListener {
  final FixedFloatToolPanel owner;

  ShowPathsListener(FixedFloatToolPanel panel) {
    this.owner = panel;
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    this.owner.host.record("ShowPaths", this.owner.showPathsCheck.isSelected());
  }
}
