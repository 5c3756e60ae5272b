package app.console;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * On mouse press, forwards the event to the panel's alternate handler.
 */
class AlternatePressListener extends MouseAdapter {

    final LabelDirectionPanel owner;

    AlternatePressListener(LabelDirectionPanel panel) {
        this.owner = panel;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        // Reacts on press rather than click, so the handler runs before the button is released.
        owner.onAlternatePress(e);
    }
}
