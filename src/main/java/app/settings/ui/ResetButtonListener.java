package app.settings.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Delegates the defaults action to the owning panel's defaults handler.
 */
class ResetButtonListener implements ActionListener {
    final EaseOfAccessPanel owner;

    ResetButtonListener(EaseOfAccessPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // Goes to onDefaults, a different handler from the one ResetColorsListener calls
        // (onReset).
        owner.onDefaults(event);
    }
}
