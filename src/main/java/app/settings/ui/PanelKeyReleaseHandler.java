package app.settings.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Forwards key releases to the panel's third key release handler.
 */
class PanelKeyReleaseHandler extends KeyAdapter {
    final EaseOfAccessPanel owner;

    PanelKeyReleaseHandler(EaseOfAccessPanel owner) {
        this.owner = owner;
    }

    @Override
    public void keyReleased(KeyEvent event) {
        // No key is filtered here; every release, modifier keys included, reaches onSymbolsKey.
        owner.onSymbolsKey(event);
    }
}
