/*
 * Each click of the fixed-float panel's reset button logs the bare event "Reset" to the host.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetListener2 implements ActionListener {
  final FixedFloatToolPanel owner;

  ResetListener2(FixedFloatToolPanel panel) {
    this.owner = panel;
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    this.owner.host.logEvent("Reset");
  }
}
