package app.drill.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards edits of the text path field to the controller's path-change handler.
 */
class V2ActionListener implements ActionListener {
    final SatelliteController controller;

    V2ActionListener(final SatelliteController controller) {
        this.controller = controller;
    }

    public void actionPerformed(ActionEvent e) {
        controller.onTextPathChanged(e);
    }
}
