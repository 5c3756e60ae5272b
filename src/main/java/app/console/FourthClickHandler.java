package app.console;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * On mouse press, forwards the event to the panel's increase handler.
 */
class FourthClickHandler extends MouseAdapter {

    final LabelDirectionPanel owner;

    FourthClickHandler(LabelDirectionPanel panel) {
        this.owner = panel;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        owner.onIncreasePress(e);
    }
}
