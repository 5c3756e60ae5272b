package app.drill.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener that hands the profile's layout root folder to the owner's {@code openFolder}.
 */
class OpenFolderActionListener implements ActionListener {

    final PickGroundDialog owner;

    OpenFolderActionListener(PickGroundDialog entry) {
        this.owner = entry;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The event is not passed on; the folder handed over is always the profile's layout root.
        owner.openFolder(e);
    }
}
