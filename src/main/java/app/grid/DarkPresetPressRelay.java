package app.grid;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Passes mouse presses to the dialog's applyDarkPreset method.
 */
class DarkPresetPressRelay extends MouseAdapter {
  final GridDesignerDialog owner;

  DarkPresetPressRelay(GridDesignerDialog dialog) {
    this.owner = dialog;
  }

  public void mousePressed(MouseEvent event) {
    owner.applyDarkPreset(event);
  }
}
