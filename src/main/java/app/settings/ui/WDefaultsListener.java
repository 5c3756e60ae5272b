package app.settings.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the action to the production sheet toggle handler on the display panel.
 */
class WDefaultsListener implements ActionListener {
    final DisplaySettingsPanel owner;

    WDefaultsListener(DisplaySettingsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.onMideTorToggled(event);
    }
}
