package app.drill.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Forwards every mouse click on the surface to the controller, whatever the click count.
 */
class V2MouseListener extends MouseAdapter {
    final SatelliteController controller;

    V2MouseListener(final SatelliteController controller) {
        this.controller = controller;
    }

    public void mouseClicked(MouseEvent e) {
        controller.onSurfaceClicked(e);
    }
}
