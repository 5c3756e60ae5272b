/*
 * Drill title checkbox handler: each click makes the HUD dialog rebuild its preview through
 * updatePreview.
 */
package app.settings.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HudDrillTitleListener implements ActionListener {
  final HudSetupDialog owner;

  HudDrillTitleListener(HudSetupDialog d) {
    this.owner = d;
  }

  public void actionPerformed(ActionEvent ev) {
    this.owner.updatePreview();
  }
}
