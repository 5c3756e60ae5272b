/*
 * Sends presses on the hv icon to the panel, which toggles hv mode on or falls back to interval
 * mode.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class HvLockMouseListener extends MouseAdapter {
    final SpacingPanel panel;

    HvLockMouseListener(SpacingPanel panel) {
        this.panel = panel;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        panel.onHvLockClicked(e);
    }
}
