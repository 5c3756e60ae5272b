/*
 * Relays local browse button clicks to BackupSettingsPanel.browseLocalPath, which picks the
 * directory that is stored as the sync path.
 */
package app.settings.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LocalPathListener implements ActionListener {
    final BackupSettingsPanel owner;

    LocalPathListener(BackupSettingsPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        this.owner.browseLocalPath(e);
    }
}
