package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Keeps select-all in step whenever the holding option box is toggled.
 */
class SyncSelectAllAction implements ActionListener {
    final PasteVisualsToolPanel owner;
    SyncSelectAllAction(PasteVisualsToolPanel owner) { this.owner = owner; }

    public void actionPerformed(ActionEvent e) {
        owner.syncSelectAll(owner.holdingCheckBox);
    }
}
