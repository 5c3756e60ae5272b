/*
 * Passes "GoToManager" to the host's logEvent, through the sketch library panel it was built with,
 * each time it fires.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SketchLibGoToManagerListener implements ActionListener {
    final SketchLibToolPanel panel;
    SketchLibGoToManagerListener(SketchLibToolPanel panel) {
        this.panel = panel;
    }
    @Override
    public void actionPerformed(ActionEvent e) {
        panel.app.logEvent("GoToManager");
    }
}
