/*
 * Sends a mouse press on the compass dial to FacingToolPanel.setFromMouse, only while the owning
 * panel, not the dial, is enabled.
 */
package app.dallebex;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class CompassPressListener extends MouseAdapter {
  final FacingToolPanel compass;

  CompassPressListener(FacingToolPanel compass) {
    this.compass = compass;
  }

  @Override
  public void mousePressed(MouseEvent e) {
    if (this.compass.isEnabled()) {
      this.compass.setFromMouse(e);
    }
  }
}
