/*
 * Lets the playhead marker handle a press, then sets dragging, so onPress still sees the previous
 * value; a double click also returns the marker to standard mode and snaps it.
 */
package app.track;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MarkerPressListener extends MouseAdapter
{
    final PlayheadMarker marker;
    MarkerPressListener(PlayheadMarker marker)
    {
        this.marker = marker;
    }
    @Override
    public void mousePressed(MouseEvent e)
    {
        marker.onPress(e);
        marker.dragging = true;
        if (e.getClickCount() > 1)
        {
            marker.onDoubleClick(e);
        }
    }
}
