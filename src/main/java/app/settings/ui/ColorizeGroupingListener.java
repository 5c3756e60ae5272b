package app.settings.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Only marks the owning panel as modified; nothing is applied until the panel saves.
 */
class ColorizeGroupingListener implements ActionListener {
    final EaseOfAccessPanel owner;

    ColorizeGroupingListener(EaseOfAccessPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // Set on every event, even when the control returns to its saved value.
        owner.modified = true;
    }
}
