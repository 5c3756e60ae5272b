package app.dallebex;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Hands key releases in the alpha field to the fill panel's interval handler.
 */
class AlphaKeyListener extends KeyAdapter {
    final CloneToolPanel owner;

    AlphaKeyListener(CloneToolPanel owner) {
        this.owner = owner;
    }

    @Override
    public void keyReleased(KeyEvent e) {
        // Runs on release, so the handler sees the alpha field text with the key applied.
        owner.onFirstKeyReleased(e);
    }
}
