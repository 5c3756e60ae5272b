package app.visuals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The check button: applies the range.
 */
class CheckActionListener implements ActionListener {

    final UtilitiesPanel panel;

    CheckActionListener(UtilitiesPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        // The event is passed on unchanged; the panel decides what checking does.
        panel.onCheck(e);
    }
}
