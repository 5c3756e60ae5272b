/*
 * Forwards mouse presses to the compass tool panel's press handler, but only while that panel is
 * enabled.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ComparePressListener extends MouseAdapter
{
    final CompassToolPanel panel;

    ComparePressListener(CompassToolPanel panel)
    {
        this.panel = panel;
    }

    public void mousePressed(MouseEvent e)
    {
        if (panel.isEnabled())
            panel.handleMousePress(e);
    }
}
