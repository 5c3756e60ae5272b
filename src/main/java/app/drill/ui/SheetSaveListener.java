package app.drill.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the save action to the controller, which writes the text file.
 */
class SheetSaveListener implements ActionListener {
    final PickMideTorDialog controller;

    SheetSaveListener(final PickMideTorDialog controller) {
        this.controller = controller;
    }

    public void actionPerformed(ActionEvent e) {
        // The event is dropped; chooseFile is called without arguments.
        controller.chooseFile();
    }
}
