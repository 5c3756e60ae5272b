/*
 * Passes each mouse press on the horizontal lock button to the interval-lock panel's horizontal
 * handler.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class HorzLockPressListener extends MouseAdapter
{
    final IntervalLockPanel panel;

    HorzLockPressListener(IntervalLockPanel panel)
    {
        this.panel = panel;
    }

    public void mousePressed(MouseEvent e)
    {
        panel.handleHorzPress(e);
    }
}
