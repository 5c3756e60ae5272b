/*
 * Routes the import button to the dialog's file chooser, which then shows the chosen file's
 * directory and selects that file.
 */
package app.drill.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PickSurfacePickListener implements ActionListener {
    final PickSurfaceDialog dialog;

    PickSurfacePickListener(final PickSurfaceDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.onPickClicked(e);
    }
}
