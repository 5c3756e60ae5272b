package app.drill.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the reload action to the controller, reloading from the session profile's default path.
 */
class SheetReloadListener implements ActionListener {
    final PickMideTorDialog controller;

    SheetReloadListener(final PickMideTorDialog controller) {
        this.controller = controller;
    }

    public void actionPerformed(ActionEvent e) {
        // The reload runs through onApply, with the event passed on unchanged.
        controller.onApply(e);
    }
}
