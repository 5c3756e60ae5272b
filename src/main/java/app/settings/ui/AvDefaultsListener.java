package app.settings.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Delegates the defaults action to the owning panel's defaults handler.
 */
class AvDefaultsListener implements ActionListener {
    final EaseOfAccessPanel owner;

    AvDefaultsListener(EaseOfAccessPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.onDefaults(event);
    }
}
