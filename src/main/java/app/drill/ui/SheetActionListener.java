package app.drill.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards edits of the text path field to the controller's path-change handler.
 */
class SheetActionListener implements ActionListener {
    final PickMideTorDialog controller;

    SheetActionListener(final PickMideTorDialog controller) {
        this.controller = controller;
    }

    public void actionPerformed(ActionEvent e) {
        // Each action event of the field goes to onOpenFolder unchanged.
        controller.onOpenFolder(e);
    }
}
