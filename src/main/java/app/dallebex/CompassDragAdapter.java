/*
 * Forwards each mouse drag on the compass dial to placeAtPoint, so dragging keeps updating the
 * chosen position.
 */
package app.dallebex;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class CompassDragAdapter extends MouseMotionAdapter
{
    final LabelToolPanel panel;

    CompassDragAdapter(LabelToolPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public void mouseDragged(MouseEvent event)
    {
        panel.placeAtPoint(event);
    }
}
