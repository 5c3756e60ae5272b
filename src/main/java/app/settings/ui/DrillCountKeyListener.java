package app.settings.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Any key release in the attached field marks the panel as modified, even navigation keys.
 */
class DrillCountKeyListener extends KeyAdapter {
    final EaseOfAccessPanel owner;

    DrillCountKeyListener(EaseOfAccessPanel owner) {
        this.owner = owner;
    }

    @Override
    public void keyReleased(KeyEvent event) {
        // Never cleared here, so it stays set even if the text is typed back.
        owner.modified = true;
    }
}
