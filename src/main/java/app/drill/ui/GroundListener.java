/*
 * Forwards each action event from the ground button to RealViewPanel.onGroundSelect, which opens
 * the ground picker.
 */
package app.drill.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GroundListener implements ActionListener {
    final RealViewPanel panel;

    GroundListener(RealViewPanel p) {
        panel = p;
    }

    public void actionPerformed(ActionEvent e) {
        panel.onGroundSelect(e);
    }
}
