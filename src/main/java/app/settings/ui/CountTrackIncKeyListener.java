package app.settings.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Forwards key releases to the panel's first key release handler.
 */
class CountTrackIncKeyListener extends KeyAdapter {
    final EaseOfAccessPanel owner;

    CountTrackIncKeyListener(EaseOfAccessPanel owner) {
        this.owner = owner;
    }

    @Override
    public void keyReleased(KeyEvent event) {
        // Runs on release, after a text field has already taken the typed character.
        owner.onTextKey(event);
    }
}
