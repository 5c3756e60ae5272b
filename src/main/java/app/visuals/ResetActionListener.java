package app.visuals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The reset button: resets the simulator.
 */
class ResetActionListener implements ActionListener {

    final UtilitiesPanel panel;

    ResetActionListener(UtilitiesPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        panel.onReset(e);
    }
}
