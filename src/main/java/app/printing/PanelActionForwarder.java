/*
 * Forwards each action event unchanged to the panel's onOverrideFontToggled handler, holding
 * nothing but that panel reference.
 */
package app.printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelActionForwarder implements ActionListener {
    final VelviRaPrinter panel;

    PanelActionForwarder(VelviRaPrinter panel) {
        this.panel = panel;
    }
    @Override 
    public void actionPerformed(ActionEvent e) {
        panel.onOverrideFontToggled(e);
    }
}
