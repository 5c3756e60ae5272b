package app.printing;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Forwards item changes to the printer's onGridChanged handler.
 */
class PanelItemForwarder implements ItemListener {
    final VelviRaPrinter panel;

    PanelItemForwarder(VelviRaPrinter panel) {
        this.panel = panel;
    }
    @Override 
    public void itemStateChanged(ItemEvent e) {
        panel.onGridChanged(e);
    }
}
