/*
 * Relays documents browse button clicks to BackupSettingsPanel.browseCustomPath, which opens the
 * documents directory dialog.
 */
package app.settings.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CustomPathListener implements ActionListener {
    final BackupSettingsPanel owner;

    CustomPathListener(BackupSettingsPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        this.owner.browseCustomPath(e);
    }
}
