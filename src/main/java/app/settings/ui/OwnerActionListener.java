/*
 * Calls saveAndClose on the owning SettingsDialog for each action event and passes the event
 * through unchanged.
 */
package app.settings.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OwnerActionListener implements ActionListener {
    final SettingsDialog owner;

    OwnerActionListener(SettingsDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.saveAndClose(event);
    }
}
