package app.grid;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * On each key release, rereads markerHalfSize from the text field and marks the dialog as
 * modified.
 */
class ValueKeyReleaseHandler extends KeyAdapter {
  final GridDesignerDialog owner;

  ValueKeyReleaseHandler(GridDesignerDialog gridDesignerDialog) {
    this.owner = gridDesignerDialog;
  }

  public void keyReleased(KeyEvent e) {
    // Empty or non-numeric text is ignored, and the value is not clamped here.
    try {
      owner.markerHalfSize = Float.valueOf(owner.markerSizeField.getText());
    } catch (NumberFormatException ex) {
      return;
    }
    owner.recalcPixelCount();
    owner.applyMarkerFields();
    owner.canvas.repaint();
    owner.modified = true;
  }
}
