package app.settings.ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Forwards classic view state changes to the display panel handler.
 */
class DisplayClassicViewListener implements ChangeListener {
    final DisplaySettingsPanel owner;

    DisplayClassicViewListener(DisplaySettingsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void stateChanged(ChangeEvent event) {
        // On a button, change events also fire on rollover and press, not only on selection.
        owner.onClassicViewChanged(event);
    }
}
