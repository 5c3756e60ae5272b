package app.settings.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the action to the display panel's reset confirmation handler.
 */
class WApplyListener implements ActionListener {
    final DisplaySettingsPanel owner;

    WApplyListener(DisplaySettingsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.onConfirmReset(event);
    }
}
