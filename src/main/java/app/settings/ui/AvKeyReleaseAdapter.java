package app.settings.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Any key release in the attached field marks the panel as modified, even navigation keys.
 */
class AvKeyReleaseAdapter extends KeyAdapter {
    final EaseOfAccessPanel owner;

    AvKeyReleaseAdapter(EaseOfAccessPanel owner) {
        this.owner = owner;
    }

    @Override
    public void keyReleased(KeyEvent event) {
        owner.modified = true;
    }
}
