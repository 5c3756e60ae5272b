/*
 * Lets the marker restore its saved display mode and snap on release, then clears dragging so that
 * the next press saves the mode again.
 */
package app.track;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MarkerReleaseListener extends MouseAdapter
{
    final PlayheadMarker marker;
    MarkerReleaseListener(PlayheadMarker marker)
    {
        this.marker = marker;
    }
    @Override
    public void mouseReleased(MouseEvent e)
    {
        marker.onRelease(e);
        marker.dragging = false;
    }
}
