/*
 * Forwards each mouse press to the owning location panel's quarter-step handler, which selects
 * that button and sets precision 4.
 */
package app.console;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class QuarterStepClickListener extends MouseAdapter {

    final LocationIndicatorPanel owner;

    QuarterStepClickListener(LocationIndicatorPanel locationIndicatorPanel) {
        this.owner = locationIndicatorPanel;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        owner.quarterStepActionPerformed(e);
    }
}
