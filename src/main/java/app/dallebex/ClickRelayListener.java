/*
 * Turns any mouse click on its component into a programmatic click of the owning
 * RegroupToolPanel's clickButton, which fires that button's action listeners.
 */
package app.dallebex;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ClickRelayListener
extends MouseAdapter {
    final RegroupToolPanel owner;

    ClickRelayListener(RegroupToolPanel parentPanel) {
        this.owner = parentPanel;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        this.owner.clickButton.doClick();
    }
}
