/*
 * Forwards every action event from its control to the panel's primary-change handler, ignoring the
 * event object.
 */
package app.visuals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ControlActionListener implements ActionListener {
    final VisualsPanel panel;

    ControlActionListener(VisualsPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        panel.onPrimaryChanged();
    }
}
