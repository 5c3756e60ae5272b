package app.settings.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Forwards key releases to the panel's fourth key release handler.
 */
class AvKeyReleaseHandler4 extends KeyAdapter {
    final EaseOfAccessPanel owner;

    AvKeyReleaseHandler4(EaseOfAccessPanel owner) {
        this.owner = owner;
    }

    @Override
    public void keyReleased(KeyEvent event) {
        owner.onKeyReleased4(event);
    }
}
