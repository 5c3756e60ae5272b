/*
 * Passes each mouse press on the vertical lock button to the interval-lock panel's vertical
 * handler.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class VertLockPressListener extends MouseAdapter
{
    final IntervalLockPanel panel;

    VertLockPressListener(IntervalLockPanel panel)
    {
        this.panel = panel;
    }

    public void mousePressed(MouseEvent e)
    {
        panel.handleVertPress(e);
    }
}
