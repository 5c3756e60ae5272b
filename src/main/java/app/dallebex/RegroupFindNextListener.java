package app.dallebex;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class RegroupFindNextListener
extends MouseAdapter {
    final RegroupToolPanel owner;

    RegroupFindNextListener(RegroupToolPanel parentPanel) {
        this.owner = parentPanel;
    }

    /**
     * Fires on mouse press rather than click, and asks the tool to find the next cut.
     */
    @Override
    public void mousePressed(MouseEvent e) {
        this.owner.workspace.logEvent("Predict");
    }
}
