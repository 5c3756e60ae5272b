package app.dallebex;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Hands key releases in the scale field to the fill panel's interval handler.
 */
class ScaleKeyListener extends KeyAdapter {
    final CloneToolPanel owner;

    ScaleKeyListener(CloneToolPanel owner) {
        this.owner = owner;
    }

    @Override
    public void keyReleased(KeyEvent e) {
        // Only key releases are forwarded. Presses and typed characters reach the field without
        // passing through here.
        owner.onSecondKeyReleased(e);
    }
}
