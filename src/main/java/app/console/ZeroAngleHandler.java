/*
 * Forwards each mouse press to the owning direction panel's onDirectionPress, together with an
 * angle of zero radians.
 */
package app.console;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ZeroAngleHandler extends MouseAdapter {

    final LabelDirectionPanel owner;

    ZeroAngleHandler(LabelDirectionPanel panel) {
        this.owner = panel;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        owner.onDirectionPress(e, 0);
    }
}
