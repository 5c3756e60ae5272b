package app.dallebex;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Picks the radial clone style of the fill panel on mouse press.
 */
class CloneRadialStyleListener extends MouseAdapter {
    final CloneToolPanel owner;

    CloneRadialStyleListener(CloneToolPanel owner) {
        this.owner = owner;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        // Acts on press, not click, so the style changes before the button is released.
        owner.selectRadialStyle(e);
    }
}
