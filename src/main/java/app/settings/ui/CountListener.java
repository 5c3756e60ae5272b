/*
 * Relays backup count combo actions to BackupSettingsPanel.onCountChanged, which only marks the
 * panel as having unsaved changes.
 */
package app.settings.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CountListener implements ActionListener {
    final BackupSettingsPanel owner;

    CountListener(BackupSettingsPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        this.owner.onCountChanged(e);
    }
}
