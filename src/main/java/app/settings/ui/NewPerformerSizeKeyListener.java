package app.settings.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Forwards key releases to the panel's fourth key release handler.
 */
class NewPerformerSizeKeyListener extends KeyAdapter {
    final EaseOfAccessPanel owner;

    NewPerformerSizeKeyListener(EaseOfAccessPanel owner) {
        this.owner = owner;
    }

    @Override
    public void keyReleased(KeyEvent event) {
        // No key is filtered here; modifier and navigation key releases reach the handler too.
        owner.onCountTrackColorKey(event);
    }
}
