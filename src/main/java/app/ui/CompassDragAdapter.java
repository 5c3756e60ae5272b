/*
 * Forwards mouse drags to the compass tool panel's drag handler, and drops them whenever the panel
 * is disabled.
 */
package app.ui;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class CompassDragAdapter extends MouseMotionAdapter
{
    final CompassToolPanel panel;

    CompassDragAdapter(CompassToolPanel panel)
    {
        this.panel = panel;
    }

    public void mouseDragged(MouseEvent e)
    {
        if (panel.isEnabled())
            panel.handleMouseDrag(e);
    }
}
