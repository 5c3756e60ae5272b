/*
 * Passes the event name "Next" to the host's logEvent, through the panel it was built with, each
 * time it fires.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SketchLibNextListener implements ActionListener {                                        
    final SketchLibToolPanel panel;
    SketchLibNextListener(SketchLibToolPanel panel) {
        this.panel = panel;
    }
    @Override
    public void actionPerformed(ActionEvent e) {
        panel.app.logEvent("Next");
    }
}
