/*
 * Timer callback that asks the dialog's FileTableModel whether it is marked modified and calls
 * onPollTick only then; otherwise a tick does nothing.
 */
package app.telrotec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshTimerListener implements ActionListener {
    final PortalLibrarianDialog owner;

    RefreshTimerListener(PortalLibrarianDialog pPortalLibrarianDialog) {
        owner = pPortalLibrarianDialog;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // notify the dialog when the table data has changed
        if (owner.refresher.isModified()) {
            owner.onPollTick();
        }
    }
}
