/*
 * Forwards each mouse press to the owning direction panel's onDirectionPress, together with an
 * angle of pi/4 radians.
 */
package app.console;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class EighthTurnHandler extends MouseAdapter {

    final LabelDirectionPanel owner;

    EighthTurnHandler(LabelDirectionPanel panel) {
        this.owner = panel;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        owner.onDirectionPress(e, Math.PI / 4);
    }
}
