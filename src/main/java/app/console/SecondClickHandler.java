package app.console;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * On mouse press, forwards the event to the panel's text handler.
 */
class SecondClickHandler extends MouseAdapter {

    final LabelDirectionPanel owner;

    SecondClickHandler(LabelDirectionPanel panel) {
        this.owner = panel;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        owner.onTextPress(e);
    }
}
