package app.settings.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the action to the display panel's reset confirmation handler.
 */
class DisplayDefaultsButtonListener implements ActionListener {
    final DisplaySettingsPanel owner;

    DisplayDefaultsButtonListener(DisplaySettingsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // Sets no flag itself; all work is left to onConfirmReset.
        owner.onConfirmReset(event);
    }
}
