package app.drill2;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Passes clicks on the list to the save dialog's static onListClicked with the owner supplied.
 */
class CanvasMouseHandler extends MouseAdapter
{
    final SaveFileDialog2 owner;

    CanvasMouseHandler(SaveFileDialog2 target)
    {
        owner=target;
    }

    public void mouseClicked(MouseEvent ev)
    {
        owner.onListClicked(ev);
    }
}
