/*
 * Handles arrow-key presses by stepping the owner's marker half-size. It writes the new value back
 * to the field rounded to two places, then recomputes the pixel count, reapplies the marker
 * fields, repaints and flags the dialog as modified.
 */
package app.grid;

import app.util.Utils;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * The Up and Down arrows step markerHalfSize by 0.01 within 0.30 to 10.0; after any other key,
 * ValueKeyReleaseHandler rereads it from the field on release.
 */
class ScaleKeyHandler extends KeyAdapter {
  final GridDesignerDialog owner;

  ScaleKeyHandler(GridDesignerDialog dialog) {
    this.owner = dialog;
  }

  public void keyPressed(KeyEvent event) {
    if (event.getKeyCode() == KeyEvent.VK_UP) {
      owner.markerHalfSize = owner.markerHalfSize + 0.010f;
      if (owner.markerHalfSize > 10.0f) {
        owner.markerHalfSize = 10.0f;
      }
      // Repeated float steps can drift slightly, so the field shows the value rounded to two
      // places rather than the raw float.
      owner.markerSizeField.setText(Float.toString(Utils.roundFloat(owner.markerHalfSize, 2)));
      owner.recalcPixelCount();
      owner.applyMarkerFields();
      owner.canvas.repaint();
      owner.modified = true;
    }
    else if (event.getKeyCode() == KeyEvent.VK_DOWN) {
      owner.markerHalfSize = owner.markerHalfSize - 0.010f;
      if (owner.markerHalfSize < 0.3) {
        owner.markerHalfSize = 0.30f;
      }
      owner.markerSizeField.setText(Float.toString(Utils.roundFloat(owner.markerHalfSize, 2)));
      owner.recalcPixelCount();
      owner.applyMarkerFields();
      owner.canvas.repaint();
      owner.modified = true;
    }
  }
}
