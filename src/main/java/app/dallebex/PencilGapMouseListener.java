/*
 * On each mouse click on the component it is attached to, passes the event name "PencilGap" to the
 * owner host's logEvent.
 */
package app.dallebex;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PencilGapMouseListener extends MouseAdapter
{
    final FreeFormToolPanel owner;

    PencilGapMouseListener(FreeFormToolPanel owner)
    {
        this.owner = owner;
    }

    public void mouseClicked(MouseEvent e)
    {
        this.owner.host.logEvent("PencilGap");
    }
}
