/*
 * Forwards each mouse press to the owning location panel's sixteenth-step handler, which selects
 * that button and sets the figure's precision to 16.
 */
package app.console;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class SixteenthStepClickListener extends MouseAdapter {

    final LocationIndicatorPanel owner;

    SixteenthStepClickListener(LocationIndicatorPanel locationIndicatorPanel) {
        this.owner = locationIndicatorPanel;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        owner.sixteenthStepActionPerformed(e);
    }
}
