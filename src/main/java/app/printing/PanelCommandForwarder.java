/*
 * Forwards each action event unchanged to the panel's onNotesToggled handler, holding nothing but
 * that panel reference.
 */
package app.printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelCommandForwarder implements ActionListener {
    final VelviRaPrinter panel;

    PanelCommandForwarder(VelviRaPrinter panel) {
        this.panel = panel;
    }
    @Override 
    public void actionPerformed(ActionEvent e) {
        panel.onNotesToggled(e);
    }
}
