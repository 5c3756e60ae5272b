/*
 * After each key release in the slope numerator field, locks the interval unless the key was an
 * arrow, then records the positions field value under "Interval".
 */
package app.ui;

import app.util.Utils;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class IntervalNumeratorKeyListener extends KeyAdapter {
    final SpacingPanel panel;

    IntervalNumeratorKeyListener(SpacingPanel panel) {
        this.panel = panel;
    }

    @Override
    public void keyReleased(KeyEvent e) {
        if (!Utils.isArrowKey(e.getKeyCode()))
            panel.intervalLock.select();
        panel.controller.record("Interval", panel.getPositions());
    }
}
