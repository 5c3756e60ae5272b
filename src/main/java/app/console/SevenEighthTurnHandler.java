/*
 * Forwards each mouse press to the owning direction panel's onDirectionPress, together with an
 * angle of 7pi/4 radians.
 */
package app.console;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class SevenEighthTurnHandler extends MouseAdapter {

    final LabelDirectionPanel owner;

    SevenEighthTurnHandler(LabelDirectionPanel panel) {
        this.owner = panel;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        owner.onDirectionPress(e, Math.PI * 7 / 4);
    }
}
