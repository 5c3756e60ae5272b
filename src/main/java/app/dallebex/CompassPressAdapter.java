/*
 * Forwards a mouse press on the compass dial to placeAtPoint, which selects the position under the
 * pointer.
 */
package app.dallebex;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class CompassPressAdapter extends MouseAdapter
{
    final LabelToolPanel panel;

    CompassPressAdapter(LabelToolPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public void mousePressed(MouseEvent event)
    {
        panel.placeAtPoint(event);
    }
}
