/*
 * Relays backup checkbox toggles to BackupSettingsPanel.onFlagChanged, which only marks the panel
 * as having unsaved changes.
 */
package app.settings.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FlagListener implements ActionListener {
    final BackupSettingsPanel owner;

    FlagListener(BackupSettingsPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        this.owner.onFlagChanged(e);
    }
}
