/*
 * Save button handler: it passes the event to the HUD dialog's saveOptions, which stores the
 * choices and hides the dialog.
 */
package app.settings.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HudSaveListener implements ActionListener {
  final HudSetupDialog owner;

  HudSaveListener(HudSetupDialog d) {
    this.owner = d;
  }

  public void actionPerformed(ActionEvent ev) {
    this.owner.saveOptions(ev);
  }
}
