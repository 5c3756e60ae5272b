/*
 * Reports an arrow-type action to the owner's event log as ArrowType; the event object itself is
 * not read or changed.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ArrowTypeListener implements ActionListener {
    final ArrowToolPanel panel;

    ArrowTypeListener(ArrowToolPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        panel.owner.logEvent("ArrowType");
    }
}
