/*
 * Forwards each mouse press to the owning direction panel's onDirectionPress, together with an
 * angle of 5pi/4 radians.
 */
package app.console;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class FiveEighthTurnHandler extends MouseAdapter {

    final LabelDirectionPanel owner;

    FiveEighthTurnHandler(LabelDirectionPanel panel) {
        this.owner = panel;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        owner.onDirectionPress(e, Math.PI * 5 / 4);
    }
}
