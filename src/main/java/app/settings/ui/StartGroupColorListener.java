package app.settings.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes the event unchanged to the panel's start group color handler.
 */
class StartGroupColorListener implements ActionListener {
    final EaseOfAccessPanel owner;

    StartGroupColorListener(EaseOfAccessPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.onStartGroupColorClicked(event);
    }
}
