/*
 * Toggles the positions lock on each press, logs it, and records the result.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PositionsLockMouseListener extends MouseAdapter {
    final SpacingPanel panel;

    PositionsLockMouseListener(SpacingPanel panel) {
        this.panel = panel;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        // The toggle precedes the record so the recorded value reflects the new state.
        panel.positionsLock.toggleSelected();
        panel.controller.logEvent("PosnsLock");
        panel.controller.record("PositionsLock", panel.isPositionsLocked());
    }
}
