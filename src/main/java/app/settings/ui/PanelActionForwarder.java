/*
 * Forwards each action event to EaseOfAccessPanel.onToolBarViewToggled, passing the event through
 * and keeping no state of its own.
 */
package app.settings.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelActionForwarder implements ActionListener {
    final EaseOfAccessPanel owner;

    PanelActionForwarder(EaseOfAccessPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.onToolBarViewToggled(event);
    }
}
