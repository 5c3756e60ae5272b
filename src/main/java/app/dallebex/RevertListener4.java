/*
 * Each click of the fixed-float panel's revert button logs the bare event "Revert" to the host,
 * with no value.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RevertListener4 implements ActionListener {
  final FixedFloatToolPanel owner;

  RevertListener4(FixedFloatToolPanel panel) {
    this.owner = panel;
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    this.owner.host.logEvent("Revert");
  }
}
