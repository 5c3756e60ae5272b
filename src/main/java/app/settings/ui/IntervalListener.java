/*
 * Relays autosave interval combo actions to BackupSettingsPanel.onIntervalChanged, which only
 * marks the panel as having unsaved changes.
 */
package app.settings.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class IntervalListener implements ActionListener {
    final BackupSettingsPanel owner;

    IntervalListener(BackupSettingsPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        this.owner.onIntervalChanged(e);
    }
}
