package app.settings.ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Forwards classic view state changes to the display panel handler.
 */
class WChangeListener implements ChangeListener {
    final DisplaySettingsPanel owner;

    WChangeListener(DisplaySettingsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void stateChanged(ChangeEvent event) {
        owner.onClassicViewChanged(event);
    }
}
