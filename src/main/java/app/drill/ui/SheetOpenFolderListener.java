package app.drill.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the open-folder button to the controller, which opens the production sheets folder.
 */
class SheetOpenFolderListener implements ActionListener {
    final PickMideTorDialog controller;

    SheetOpenFolderListener(final PickMideTorDialog controller) {
        this.controller = controller;
    }

    public void actionPerformed(ActionEvent e) {
        controller.onOpenFolder(e);
    }
}
