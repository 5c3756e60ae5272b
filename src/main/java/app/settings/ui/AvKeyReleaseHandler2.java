package app.settings.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Forwards key releases to the panel's second key release handler.
 */
class AvKeyReleaseHandler2 extends KeyAdapter {
    final EaseOfAccessPanel owner;

    AvKeyReleaseHandler2(EaseOfAccessPanel owner) {
        this.owner = owner;
    }

    @Override
    public void keyReleased(KeyEvent event) {
        owner.onKeyReleased2(event);
    }
}
