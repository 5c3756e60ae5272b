/*
 * Relays sync retention combo actions to BackupSettingsPanel.onCountChanged, the same
 * dirty-setting handler that the backup count combo uses.
 */
package app.settings.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RetentionListener implements ActionListener {
    final BackupSettingsPanel owner;

    RetentionListener(BackupSettingsPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        this.owner.onCountChanged(e);
    }
}
