/*
 * Forwards mouse drags on the compass dial to FacingToolPanel.dragFromMouse, but only while that
 * panel reports itself enabled.
 */
package app.dallebex;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class CompassDragListener extends MouseMotionAdapter {
  final FacingToolPanel compass;

  CompassDragListener(FacingToolPanel compass) {
    this.compass = compass;
  }

  @Override
  public void mouseDragged(MouseEvent e) {
    if (this.compass.isEnabled()) {
      this.compass.dragFromMouse(e);
    }

  }
}
