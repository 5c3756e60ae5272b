package app.drill.ui;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Forwards every selection change on the surface list to the controller, including adjusting
 * events.
 */
class SheetSelectionListener implements ListSelectionListener {
    final PickMideTorDialog controller;

    SheetSelectionListener(final PickMideTorDialog controller) {
        this.controller = controller;
    }

    public void valueChanged(ListSelectionEvent e) {
        // getValueIsAdjusting is not checked, so a drag selection reaches the controller several
        // times.
        controller.onSelectionChanged(e);
    }
}
