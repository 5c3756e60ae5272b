/*
 * On each activation, re-reads the dialog's directory and re-selects the name in its file field,
 * picking up changes on disk.
 */
package app.drill.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class PickSurfaceWindowListener extends WindowAdapter {
    final PickSurfaceDialog dialog;

    PickSurfaceWindowListener(final PickSurfaceDialog dialog) {
        this.dialog = dialog;
    }

    public void windowActivated(WindowEvent e) {
        dialog.selectItem(dialog.fileNameField.getText());
    }
}
