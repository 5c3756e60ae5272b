/*
 * Forwards each mouse press to the owning location panel's third-step handler, which selects that
 * button and sets precision 3.
 */
package app.console;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ThirdStepClickListener extends MouseAdapter {

    final LocationIndicatorPanel owner;

    ThirdStepClickListener(LocationIndicatorPanel locationIndicatorPanel) {
        this.owner = locationIndicatorPanel;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        owner.thirdStepActionPerformed(e);
    }
}
