/*
 * Forwards each action event from the surface button to RealViewPanel.onSurfaceSelect, which opens
 * the surface picker.
 */
package app.drill.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SurfaceListener implements ActionListener {
    final RealViewPanel panel;

    SurfaceListener(RealViewPanel p) {
        panel = p;
    }

    public void actionPerformed(ActionEvent e) {
        panel.onSurfaceSelect(e);
    }
}
