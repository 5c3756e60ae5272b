package app.drill.ui;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Forwards every selection change on the surface list to the controller, including adjusting
 * events.
 */
class V2SelectionListener implements ListSelectionListener {
    final SatelliteController controller;

    V2SelectionListener(final SatelliteController controller) {
        this.controller = controller;
    }

    public void valueChanged(ListSelectionEvent e) {
        controller.onSurfaceSelectionChanged(e);
    }
}
