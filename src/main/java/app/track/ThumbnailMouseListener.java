/*
 * Passes the pointer entering or leaving a thumbnail to its owner's highlight and unhighlight
 * methods, which swap the panel background.
 */
package app.track;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ThumbnailMouseListener extends MouseAdapter
{
    final ThumbnailPanel owner;

    ThumbnailMouseListener(ThumbnailPanel owner)
    {
        this.owner = owner;
    }

    @Override
    public void mouseEntered(MouseEvent e)
    {
        owner.highlight(e);
    }

    @Override
    public void mouseExited(MouseEvent e)
    {
        owner.unhighlight(e);
    }
}
