/*
 * Forwards each action event from the apply button to RealViewPanel.onApply on the panel it was
 * built with.
 */
package app.drill.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyListener implements ActionListener {
    final RealViewPanel panel;

    ApplyListener(RealViewPanel p) {
        panel = p;
    }

    public void actionPerformed(ActionEvent e) {
        panel.onApply(e);
    }
}
