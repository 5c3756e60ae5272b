/*
 * Each click of the fixed-float panel's interval-lock check logs the bare event "IntervalLock",
 * without the check's selected state.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class IntervalLockListener implements ActionListener {
  final FixedFloatToolPanel owner;

  IntervalLockListener(FixedFloatToolPanel panel) {
    this.owner = panel;
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    this.owner.host.logEvent("IntervalLock");
  }
}
