package app.settings.ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Forwards slider or spinner changes to the owning panel, which decides what to update.
 */
class AvStateChangeListener implements ChangeListener {
    final EaseOfAccessPanel owner;

    AvStateChangeListener(EaseOfAccessPanel owner) {
        this.owner = owner;
    }

    @Override
    public void stateChanged(ChangeEvent event) {
        owner.onStateChanged(event);
    }
}
