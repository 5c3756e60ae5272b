/*
 * Handles hover and button events on a compass dial. Entering or leaving switches the rollover
 * image, pressing selects a handle and starts a drag, and releasing ends the drag. Each handler
 * does nothing while the dial is disabled.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class CompassPressListener extends MouseAdapter
{
    final CompassDial dial;

    CompassPressListener(CompassDial dial)
    {
        this.dial = dial;
    }

    public void mouseExited(MouseEvent e)
    {
        if (!dial.isEnabled())
            return;

        dial.hovered = false;
        dial.repaint();
    }

    public void mouseEntered(MouseEvent e)
    {
        if (!dial.isEnabled())
            return;

        dial.hovered = true;
        dial.repaint();
    }

    public void mousePressed(MouseEvent e)
    {
        if (!dial.isEnabled())
            return;

        dial.selectHandleAt(e.getPoint());
        // The flag is raised after the first selection, so the drag listener continues from the
        // pressed handle.
        dial.dragging = true;
    }

    public void mouseReleased(MouseEvent e)
    {
        if (!dial.isEnabled())
            return;

        dial.dragging = false;
    }
}
