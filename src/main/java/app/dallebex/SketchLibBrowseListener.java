/*
 * Passes "Browse" to the host's logEvent, through the sketch library panel it was built with, each
 * time it fires.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SketchLibBrowseListener implements ActionListener {
    final SketchLibToolPanel panel;
    SketchLibBrowseListener(SketchLibToolPanel panel) {
        this.panel = panel;
    }
    @Override
    public void actionPerformed(ActionEvent e) {
        panel.app.logEvent("Browse");
    }
}
