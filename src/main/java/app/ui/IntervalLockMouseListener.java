/*
 * Toggles the interval lock on each press, then records its state.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class IntervalLockMouseListener extends MouseAdapter {
    final SpacingPanel panel;

    IntervalLockMouseListener(SpacingPanel panel) {
        this.panel = panel;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        // Toggling first makes the recorded value the new state.
        panel.intervalLock.toggleSelected();
        panel.controller.record("IntervalLock", panel.isIntervalLocked());
    }
}
