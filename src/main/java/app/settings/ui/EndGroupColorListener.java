package app.settings.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes the event unchanged to the panel's end group color handler.
 */
class EndGroupColorListener implements ActionListener {
    final EaseOfAccessPanel owner;

    EndGroupColorListener(EaseOfAccessPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.onEndGroupColorClicked(event);
    }
}
