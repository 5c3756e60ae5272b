/*
 * Forwards each mouse press to the owning direction panel's onDirectionPress, together with an
 * angle of pi/2 radians.
 */
package app.console;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class QuarterTurnHandler extends MouseAdapter {

    final LabelDirectionPanel owner;

    QuarterTurnHandler(LabelDirectionPanel panel) {
        this.owner = panel;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        owner.onDirectionPress(e, Math.PI / 2);
    }
}
