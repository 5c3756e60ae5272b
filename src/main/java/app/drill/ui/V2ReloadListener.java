package app.drill.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the reload action to the controller, reloading from the session profile's default path.
 */
class V2ReloadListener implements ActionListener {
    final SatelliteController controller;

    V2ReloadListener(final SatelliteController controller) {
        this.controller = controller;
    }

    public void actionPerformed(ActionEvent e) {
        controller.reloadFile(controller.session.getProfile().getDefaultPath());
    }
}
