package app.settings.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Forwards key releases to the panel's second key release handler.
 */
class SymbolsAsDotsSizeKeyListener extends KeyAdapter {
    final EaseOfAccessPanel owner;

    SymbolsAsDotsSizeKeyListener(EaseOfAccessPanel owner) {
        this.owner = owner;
    }

    @Override
    public void keyReleased(KeyEvent event) {
        // Nothing is filtered here; releases of any key, navigation included, reach
        // onSymbolsPreviewKey.
        owner.onSymbolsPreviewKey(event);
    }
}
