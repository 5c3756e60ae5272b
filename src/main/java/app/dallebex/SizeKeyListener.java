package app.dallebex;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Hands key releases in the size field to the fill panel's interval handler.
 */
class SizeKeyListener extends KeyAdapter {
    final CloneToolPanel owner;

    SizeKeyListener(CloneToolPanel owner) {
        this.owner = owner;
    }

    @Override
    public void keyReleased(KeyEvent e) {
        // Only key releases are forwarded. Presses and typed characters reach the field without
        // passing through here.
        owner.onLinkKeyReleased(e);
    }
}
