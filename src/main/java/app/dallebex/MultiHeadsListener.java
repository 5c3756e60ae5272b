/*
 * Reports the multiple-heads control's action to the owner's event log as MultiHeads; the event
 * object is not read.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MultiHeadsListener implements ActionListener {
    final ArrowToolPanel panel;

    MultiHeadsListener(ArrowToolPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        panel.owner.logEvent("MultiHeads");
    }
}
