/*
 * Forwards every mouse click on its component, event included, to the owning RegroupToolPanel's
 * handleMouseClick.
 */
package app.dallebex;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MouseClickListener
extends MouseAdapter {
    final RegroupToolPanel owner;

    MouseClickListener(RegroupToolPanel parentPanel) {
        this.owner = parentPanel;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        this.owner.handleMouseClick(e);
    }
}
