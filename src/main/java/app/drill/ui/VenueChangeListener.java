/*
 * Marks the panel dirty on any action from the venue combo, so that saveToRecord writes the venue
 * back.
 */
package app.drill.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class VenueChangeListener implements ActionListener {
    final RealViewPanel panel;

    VenueChangeListener(RealViewPanel p) {
        panel = p;
    }

    public void actionPerformed(ActionEvent e) {
        panel.dirty = true;
    }
}
