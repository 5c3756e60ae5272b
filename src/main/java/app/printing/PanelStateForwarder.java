package app.printing;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Forwards item changes to the printer's onDefaultsChanged handler.
 */
class PanelStateForwarder implements ItemListener {
    final VelviRaPrinter panel;

    PanelStateForwarder(VelviRaPrinter panel) {
        this.panel = panel;
    }
    @Override 
    public void itemStateChanged(ItemEvent e) {
        panel.onDefaultsChanged(e);
    }
}
