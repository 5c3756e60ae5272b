/*
 * Only re-runs the owner's updateStartEnabled when its action fires; it does not mark the panel as
 * user-changed.
 */
package app.visuals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshEnabledListener implements ActionListener {
  final BodyFacingPanel owner;

  RefreshEnabledListener(BodyFacingPanel ref) {
    this.owner = ref;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    owner.updateStartEnabled();
  }
}
