/*
 * Forwards each mouse press to the owning direction panel's onDirectionPress, together with an
 * angle of 3pi/2 radians.
 */
package app.console;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ThreeQuarterTurnHandler extends MouseAdapter {

    final LabelDirectionPanel owner;

    ThreeQuarterTurnHandler(LabelDirectionPanel panel) {
        this.owner = panel;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        owner.onDirectionPress(e, Math.PI * 3 / 2);
    }
}
