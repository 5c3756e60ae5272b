/*
 * Forwards each mouse press to the owning direction panel's onResetPress, passing the event on
 * unchanged and adding no angle.
 */
package app.console;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ThirdClickHandler extends MouseAdapter {

    final LabelDirectionPanel owner;

    ThirdClickHandler(LabelDirectionPanel panel) {
        this.owner = panel;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        owner.onResetPress(e);
    }
}
