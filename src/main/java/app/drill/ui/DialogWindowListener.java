/*
 * Each time the dialog window is activated, reloads the file list and re-selects the name held in
 * pathField, so changes on disk appear.
 */
package app.drill.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DialogWindowListener extends WindowAdapter {
    final PickSurfaceDialog2 owner;

    DialogWindowListener(PickSurfaceDialog2 owner) {
        this.owner = owner;
    }

    @Override
    public void windowActivated(WindowEvent e) {
        this.owner.selectFile(this.owner.pathField.getText());
    }
}
