/*
 * Reloads the dialog's list from the profile's satellite views directory on click; loadDirectory
 * then disables this button, since that directory is now shown.
 */
package app.drill.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PickSurfaceSatelliteFolderListener implements ActionListener {
    final PickSurfaceDialog dialog;

    PickSurfaceSatelliteFolderListener(final PickSurfaceDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.loadDirectory(dialog.host.getProfile().getSatelliteViewsDir());
    }
}
