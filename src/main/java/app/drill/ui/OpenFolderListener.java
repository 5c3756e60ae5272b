/*
 * Adapter that passes each action event to PickSurfaceDialog2.openFolder, which shows the surfaces
 * directory in the system browser.
 */
package app.drill.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenFolderListener implements ActionListener {
    final PickSurfaceDialog2 owner;

    OpenFolderListener(PickSurfaceDialog2 owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.owner.openFolder(e);
    }
}
