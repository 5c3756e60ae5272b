/*
 * Turns mouse drags on a compass dial into handle selection, so the needle snaps to whichever
 * handle the pointer passes over.
 */
package app.ui;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class CompassDragListener extends MouseMotionAdapter
{
    final CompassDial dial;

    CompassDragListener(CompassDial dial)
    {
        this.dial = dial;
    }

    public void mouseDragged(MouseEvent e)
    {
        if (!dial.isEnabled())
            return;

        // The press listener sets this flag and the release clears it, so drags only select
        // handles between those two events.
        if (dial.dragging)
            dial.selectHandleAt(e.getPoint());
    }
}
