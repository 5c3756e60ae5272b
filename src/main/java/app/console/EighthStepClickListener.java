/*
 * Forwards each mouse press to the owning location panel's eighth-step handler, which selects that
 * button and sets precision 8.
 */
package app.console;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class EighthStepClickListener extends MouseAdapter {

    final LocationIndicatorPanel owner;

    EighthStepClickListener(LocationIndicatorPanel locationIndicatorPanel) {
        this.owner = locationIndicatorPanel;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        owner.eighthStepActionPerformed(e);
    }
}
