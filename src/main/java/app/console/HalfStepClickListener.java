/*
 * Forwards each mouse press to the owning location panel's half-step handler, which selects that
 * button and sets precision 2.
 */
package app.console;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class HalfStepClickListener extends MouseAdapter {

    final LocationIndicatorPanel owner;

    HalfStepClickListener(LocationIndicatorPanel locationIndicatorPanel) {
        this.owner = locationIndicatorPanel;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        owner.halfStepActionPerformed(e);
    }
}
