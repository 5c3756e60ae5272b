/*
 * Forwards every action event from its control to the panel's secondary-change handler, ignoring
 * the event object.
 */
package app.visuals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ControlActionListener2 implements ActionListener {
    final VisualsPanel panel;

    ControlActionListener2(VisualsPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        panel.onSecondaryChanged();
    }
}
