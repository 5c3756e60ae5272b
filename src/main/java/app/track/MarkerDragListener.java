/*
 * Forwards each mouse drag on a playhead marker to its onDrag, which moves the marker to the index
 * under the pointer.
 */
package app.track;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class MarkerDragListener extends MouseMotionAdapter
{
    final PlayheadMarker marker;
    MarkerDragListener(PlayheadMarker marker)
    {
        this.marker = marker;
    }
    @Override
    public void mouseDragged(MouseEvent e)
    {
        marker.onDrag(e);
    }
}
