package app.settings.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes the event unchanged to the panel's performer color handler.
 */
class PerformerColorListener implements ActionListener {
    final EaseOfAccessPanel owner;

    PerformerColorListener(EaseOfAccessPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.onPerformerColorClicked(event);
    }
}
