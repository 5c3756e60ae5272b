package app.drill.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the apply button to the controller, which applies the sheet or asks for a file.
 */
class SheetApplyListener implements ActionListener {
    final PickMideTorDialog controller;

    SheetApplyListener(final PickMideTorDialog controller) {
        this.controller = controller;
    }

    public void actionPerformed(ActionEvent e) {
        controller.onApply(e);
    }
}
