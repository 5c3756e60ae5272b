package app.grid;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Passes mouse presses to the dialog's applyLightPreset handler.
 */
class LightPresetPressRelay extends MouseAdapter {
  final GridDesignerDialog owner;

  LightPresetPressRelay(GridDesignerDialog dialog) {
    this.owner = dialog;
  }

  public void mousePressed(MouseEvent event) {
    owner.applyLightPreset(event);
  }
}
