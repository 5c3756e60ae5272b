/*
 * Passes the event name "Add" to the host's logEvent, through the panel it was built with, each
 * time it fires.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SketchLibAddListener implements ActionListener {                                        
    final SketchLibToolPanel panel;
    SketchLibAddListener(SketchLibToolPanel panel) {
        this.panel = panel;
    }
    @Override
    public void actionPerformed(ActionEvent e) {
        panel.app.logEvent("Add");
    }
}
