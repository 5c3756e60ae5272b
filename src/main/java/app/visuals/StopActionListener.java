package app.visuals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The stop button: stops the simulator.
 */
class StopActionListener implements ActionListener {

    final UtilitiesPanel panel;

    StopActionListener(UtilitiesPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        // Forwards only; UtilitiesPanel.onStop gets the event and does the stopping.
        panel.onStop(e);
    }
}
