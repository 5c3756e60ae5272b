/*
 * Logs ArrowType, the same name the plain type listener uses, and then passes the event to the
 * panel's resetArrowOptions.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ArrowTypeResetListener implements ActionListener {
    final ArrowToolPanel panel;

    ArrowTypeResetListener(ArrowToolPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // The log entry is written before the reset runs, so it appears even if resetArrowOptions
        // throws.
        panel.owner.logEvent("ArrowType");
        panel.resetArrowOptions(event);
    }
}
