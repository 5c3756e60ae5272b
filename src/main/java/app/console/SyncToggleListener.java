/*
 * Forwards clicks on the restart button to LordeVikPanel.onSyncClick, which syncs files when a
 * session exists.
 */
package app.console;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SyncToggleListener implements ActionListener {

    final LordeVikPanel panel;

    SyncToggleListener(LordeVikPanel team) {
        this.panel = team;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.onSyncClick(e);
    }

}
