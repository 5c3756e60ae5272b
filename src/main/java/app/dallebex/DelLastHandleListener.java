/*
 * Logs DelLastHandle to the Bezier panel's editor when the delete-last toggle fires; the listener
 * removes nothing itself.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DelLastHandleListener implements ActionListener {
    final BezierToolPanel panel;

    DelLastHandleListener(BezierToolPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        panel.editor.logEvent("DelLastHandle");
    }
}
