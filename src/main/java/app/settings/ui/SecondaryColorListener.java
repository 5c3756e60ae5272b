package app.settings.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes the event unchanged to the panel's secondary color handler.
 */
class SecondaryColorListener implements ActionListener {
    final EaseOfAccessPanel owner;

    SecondaryColorListener(EaseOfAccessPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.onSecondaryColorClicked(event);
    }
}
