/*
 * Marks the panel dirty on any action from the sky combo, so that saveToRecord writes the sky
 * back.
 */
package app.drill.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SkyChangeListener implements ActionListener {
    final RealViewPanel panel;

    SkyChangeListener(RealViewPanel p) {
        panel = p;
    }

    public void actionPerformed(ActionEvent e) {
        panel.dirty = true;
    }
}
