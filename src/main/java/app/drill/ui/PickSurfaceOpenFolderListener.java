/*
 * Routes the open folder button to the dialog, which opens the satellite views directory through
 * BrowserLauncher2, ignoring failures.
 */
package app.drill.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PickSurfaceOpenFolderListener implements ActionListener {
    final PickSurfaceDialog dialog;

    PickSurfaceOpenFolderListener(final PickSurfaceDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.onOpenFolderClicked(e);
    }
}
