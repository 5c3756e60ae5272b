package app.drill.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the browse button to the controller, which asks for a sheet file to import.
 */
class SheetBrowseListener implements ActionListener {
    final PickMideTorDialog controller;

    SheetBrowseListener(final PickMideTorDialog controller) {
        this.controller = controller;
    }

    public void actionPerformed(ActionEvent e) {
        controller.chooseFile();
    }
}
