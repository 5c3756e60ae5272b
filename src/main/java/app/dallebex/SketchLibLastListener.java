/*
 * Passes the event name "Last" to the host's logEvent, through the panel it was built with, each
 * time it fires.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SketchLibLastListener implements ActionListener {                                        
    final SketchLibToolPanel panel;
    SketchLibLastListener(SketchLibToolPanel panel) {
        this.panel = panel;
    }
    @Override
    public void actionPerformed(ActionEvent e) {
        panel.app.logEvent("Last");
    }
}
