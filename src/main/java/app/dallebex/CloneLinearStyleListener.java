package app.dallebex;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Picks the linear clone style of the fill panel on mouse press.
 */
class CloneLinearStyleListener extends MouseAdapter {
    final CloneToolPanel owner;

    CloneLinearStyleListener(CloneToolPanel owner) {
        this.owner = owner;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        // Acts on press, not click, so the style changes before the button is released.
        owner.selectLinearStyle(e);
    }
}
