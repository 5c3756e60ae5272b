package app.drill.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener that forwards the action to the owner's {@code openFolder}, which opens the grounds folder.
 */
class OpenFolderActionListener implements ActionListener {

    final PickGroundDialog owner;

    OpenFolderActionListener(PickGroundDialog entry) {
        this.owner = entry;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // openFolder ignores the event; the folder it opens is always the profile's grounds folder.
        owner.openFolder(e);
    }
}
