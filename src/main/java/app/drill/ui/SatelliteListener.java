/*
 * Forwards each action event from the satellite button to RealViewPanel.onSatelliteSelect, which
 * opens the satellite picker.
 */
package app.drill.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SatelliteListener implements ActionListener {
    final RealViewPanel panel;

    SatelliteListener(RealViewPanel p) {
        panel = p;
    }

    public void actionPerformed(ActionEvent e) {
        panel.onSatelliteSelect(e);
    }
}
