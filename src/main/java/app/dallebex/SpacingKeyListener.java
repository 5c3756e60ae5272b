/*
 * On every key release in the spacing field, recomputes getSpacingRatio and records it as
 * "LockHVSpacing", so each keystroke sends a fresh value.
 */
package app.dallebex;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class SpacingKeyListener
extends KeyAdapter {

final MorphToolPanel owner;

    SpacingKeyListener(final MorphToolPanel parentPanel)
    {
        this.owner = parentPanel;
    }

    @Override
    public void keyReleased(KeyEvent e) {
        this.owner.app.record("LockHVSpacing", this.owner.getSpacingRatio());
    }
}
