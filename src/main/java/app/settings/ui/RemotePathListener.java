/*
 * Relays remote browse button clicks to BackupSettingsPanel.browseRemotePath, which picks the
 * directory that is stored as the backup path.
 */
package app.settings.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemotePathListener implements ActionListener {
    final BackupSettingsPanel owner;

    RemotePathListener(BackupSettingsPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        this.owner.browseRemotePath(e);
    }
}
