/*
 * Reports the first arrow-head control's action to the owner's event log as ArrowHead1; the event
 * object itself is not read.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ArrowHead1Listener implements ActionListener {
    final ArrowToolPanel panel;

    ArrowHead1Listener(ArrowToolPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        panel.owner.logEvent("ArrowHead1");
    }
}
