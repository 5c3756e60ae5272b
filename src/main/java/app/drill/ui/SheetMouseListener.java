package app.drill.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Forwards every mouse click on the surface to the controller, whatever the click count.
 */
class SheetMouseListener extends MouseAdapter {
    final PickMideTorDialog controller;

    SheetMouseListener(final PickMideTorDialog controller) {
        this.controller = controller;
    }

    public void mouseClicked(MouseEvent e) {
        // No click count is checked here; onListClicked gets every click event.
        controller.onListClicked(e);
    }
}
