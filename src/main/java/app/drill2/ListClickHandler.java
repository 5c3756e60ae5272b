package app.drill2;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Passes clicks on the list to the save dialog's onListClicked.
 */
class ListClickHandler extends MouseAdapter
{
    final SaveFileDialog2 owner;

    ListClickHandler(SaveFileDialog2 target)
    {
        owner=target;
    }

    public void mouseClicked(MouseEvent ev)
    {
        owner.onListClicked(ev);
    }
}
