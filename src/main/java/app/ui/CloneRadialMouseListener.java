/*
 * Sends presses on the radial clone icon to the panel, which selects radial style and records it.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class CloneRadialMouseListener extends MouseAdapter {
    final SpacingPanel panel;

    CloneRadialMouseListener(SpacingPanel panel) {
        this.panel = panel;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        panel.onCloneRadialClicked(e);
    }
}
