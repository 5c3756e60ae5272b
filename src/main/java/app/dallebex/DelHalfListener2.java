/*
 * Each click of the fixed-float panel's del-half button logs the bare event "DelHalf" to the host,
 * with no value.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DelHalfListener2 implements ActionListener {
  final FixedFloatToolPanel owner;

  DelHalfListener2(FixedFloatToolPanel panel) {
    this.owner = panel;
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    this.owner.host.logEvent("DelHalf");
  }
}
