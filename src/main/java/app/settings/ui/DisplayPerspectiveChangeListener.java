package app.settings.ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class DisplayPerspectiveChangeListener implements ChangeListener {
    final DisplaySettingsPanel owner;

    DisplayPerspectiveChangeListener(DisplaySettingsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void stateChanged(ChangeEvent event) {
        // On a button, change events also fire on rollover and press, not only on toggling.
        owner.onPerspectiveChanged(event);
    }
}
