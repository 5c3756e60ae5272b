/*
 * Relays autosave checkbox toggles to BackupSettingsPanel.onOptionToggled, which only marks the
 * panel as having unsaved changes.
 */
package app.settings.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OptionListener implements ActionListener {
    final BackupSettingsPanel owner;

    OptionListener(BackupSettingsPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        this.owner.onOptionToggled(e);
    }
}
