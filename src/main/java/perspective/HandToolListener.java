/*
 * Header-button handler that toggles the hand tool after deselecting tilt and zoom, so only one
 * tool stays active; Alt-click resets the camera instead.
 */
package perspective;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class HandToolListener extends MouseAdapter {
  final PerspectivePanel owner;

  HandToolListener(PerspectivePanel owner) {
    this.owner = owner;
  }

  @Override
  public void mousePressed(MouseEvent e) {
    // Ignored while the panel is collapsed.
    if (owner.viewMode == 1) {
      return;
    }
    if (e.isAltDown()) {
      owner.canvas.resetCamera();
    }
    else {
      owner.setZoomToolSelected(false);
      owner.setTiltToolSelected(false);
      owner.setHandToolSelected(!owner.handTool.isSelected());

    }
  }
}
