package app.settings.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DisplayPerspectiveListener implements ActionListener {
    final DisplaySettingsPanel owner;

    DisplayPerspectiveListener(DisplaySettingsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // Sets no flag itself; all handling is left to onPerspectiveToggled.
        owner.onPerspectiveToggled(event);
    }
}
