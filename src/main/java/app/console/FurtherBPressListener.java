package app.console;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * On mouse press, forwards the event to the panel's increase handler.
 */
class FurtherBPressListener extends MouseAdapter {

    final LabelDirectionPanel owner;

    FurtherBPressListener(LabelDirectionPanel panel) {
        this.owner = panel;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        owner.onIncreasePress(e);
    }
}
