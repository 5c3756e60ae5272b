package app.drill.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener that forwards the action to the owner's {@code onUseOrImport}.
 */
class UseOrImportListener implements ActionListener {

    final PickGroundDialog owner;

    UseOrImportListener(PickGroundDialog entry) {
        this.owner = entry;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Only forwards; the owner chooses between accepting and browsing.
        owner.onUseOrImport(e);
    }
}
