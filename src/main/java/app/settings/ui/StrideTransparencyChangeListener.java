package app.settings.ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Forwards slider or spinner changes to the owning panel, which decides what to update.
 */
class StrideTransparencyChangeListener implements ChangeListener {
    final EaseOfAccessPanel owner;

    StrideTransparencyChangeListener(EaseOfAccessPanel owner) {
        this.owner = owner;
    }

    @Override
    public void stateChanged(ChangeEvent event) {
        // Called on every intermediate change while a slider is dragged, not only on release.
        owner.onStrideChanged(event);
    }
}
