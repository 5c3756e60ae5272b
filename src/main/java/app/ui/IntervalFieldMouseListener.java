/*
 * Opens the interval dialog through the panel on press; confirming sets and locks the interval,
 * while cancelling unlocks it.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class IntervalFieldMouseListener extends MouseAdapter {
    final SpacingPanel panel;

    IntervalFieldMouseListener(SpacingPanel panel) {
        this.panel = panel;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        panel.onIntervalEdited(e);
    }
}
