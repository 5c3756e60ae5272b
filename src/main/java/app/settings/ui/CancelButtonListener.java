package app.settings.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes the event to SettingsDialog.closeDialog; the listener changes no setting itself.
 */
class CancelButtonListener implements ActionListener {
    final SettingsDialog owner;

    CancelButtonListener(SettingsDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.closeDialog(event);
    }
}
