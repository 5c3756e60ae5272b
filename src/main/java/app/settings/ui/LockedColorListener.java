package app.settings.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes the event unchanged to the panel's locked color handler.
 */
class LockedColorListener implements ActionListener {
    final EaseOfAccessPanel owner;

    LockedColorListener(EaseOfAccessPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.onLockedColorClicked(event);
    }
}
