package app.settings.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Delegates the reset action to the owning panel's reset handler unchanged.
 */
class ResetColorsListener implements ActionListener {
    final EaseOfAccessPanel owner;

    ResetColorsListener(EaseOfAccessPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // Goes to onReset, not onDefaults; ResetButtonListener is the one that calls onDefaults.
        owner.onReset(event);
    }
}
