package app.settings.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DisplayResetLayoutListener implements ActionListener {
    final DisplaySettingsPanel owner;

    DisplayResetLayoutListener(DisplaySettingsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // Sets no flag itself; any change is left to onResetDefaults.
        owner.onResetDefaults(event);
    }
}
