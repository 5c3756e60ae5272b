/*
 * Writes four check states from the fixed-float panel back to the session preferences, under the
 * same sections and keys the panel's constructor reads. Those states then become the starting
 * states the next time the panel is built. The DimOthers state is never written.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveSettingsListener implements ActionListener {
  final FixedFloatToolPanel owner;

  SaveSettingsListener(FixedFloatToolPanel panel) {
    this.owner = panel;
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    this.owner.settings.setControlPanelBoolean("AllTools", "ShowSymbols",
        this.owner.showSymbolsCheck.isSelected());
    this.owner.settings.setControlPanelBoolean("AllTools", "ShowPaths",
        this.owner.showPathsCheck.isSelected());
    this.owner.settings.setControlPanelBoolean("FixedFloatIntervalTool", "CurvedPath",
        this.owner.curvedCheck.isSelected());
    this.owner.settings.setControlPanelBoolean("FixedFloatIntervalTool", "LockInterval",
        this.owner.intervalLockCheck.isSelected());
  }
}
