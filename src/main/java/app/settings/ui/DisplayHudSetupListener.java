package app.settings.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the action to the display panel's show options handler.
 */
class DisplayHudSetupListener implements ActionListener {
    final DisplaySettingsPanel owner;

    DisplayHudSetupListener(DisplaySettingsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // Sets no flag itself; any change is left to onShowOptions.
        owner.onShowOptions(event);
    }
}
