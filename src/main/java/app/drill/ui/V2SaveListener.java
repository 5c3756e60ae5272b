package app.drill.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the save action to the controller, which writes the text file.
 */
class V2SaveListener implements ActionListener {
    final SatelliteController controller;

    V2SaveListener(final SatelliteController controller) {
        this.controller = controller;
    }

    public void actionPerformed(ActionEvent e) {
        controller.writeTextFile(e);
    }
}
