/*
 * Forwards every mouse click it receives to the owning spotlight panel's handleMouseClick, adding
 * no filtering of its own.
 */
package app.dallebex;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Listener for mouse clicking events.
 */
class SpotlightMouseClickListener extends MouseAdapter {
    final SpotlightToolPanel owner;

    SpotlightMouseClickListener(SpotlightToolPanel owner) {
        this.owner = owner;
    }

    @Override
    public void mouseClicked(MouseEvent evt) {
        owner.handleMouseClick(evt);
    }
}
