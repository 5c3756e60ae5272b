/*
 * Cancel button handler: it clears the owner's confirmed flag before hiding the dialog, so
 * showAndConfirm returns false.
 */
package app.settings.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HudCancelListener implements ActionListener {
  final HudSetupDialog owner;

  HudCancelListener(HudSetupDialog d) {
    this.owner = d;
  }

  public void actionPerformed(ActionEvent ev) {
    this.owner.confirmed = false;
    this.owner.setVisible(false);
  }
}
