package app.settings.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the action to the production sheet toggle handler on the display panel.
 */
class DisplayMideTorListener implements ActionListener {
    final DisplaySettingsPanel owner;

    DisplayMideTorListener(DisplaySettingsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // Sets no flag itself; any change of state is left to onMideTorToggled.
        owner.onMideTorToggled(event);
    }
}
