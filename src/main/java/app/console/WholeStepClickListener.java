/*
 * Forwards each mouse press to the owning location panel's whole-step handler, which selects that
 * button and sets precision 1.
 */
package app.console;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class WholeStepClickListener extends MouseAdapter {

    final LocationIndicatorPanel owner;

    WholeStepClickListener(LocationIndicatorPanel locationIndicatorPanel) {
        this.owner = locationIndicatorPanel;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        owner.wholeStepActionPerformed(e);
    }
}
