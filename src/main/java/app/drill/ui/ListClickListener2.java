/*
 * Passes mouse clicks on the cast list to the dialog, which treats a double click as pressing OK.
 */
package app.drill.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ListClickListener2 extends MouseAdapter
{
    final PickCastListDialog dialog;
    
    ListClickListener2(PickCastListDialog dialog)
    {
        this.dialog = dialog;
    }

    public void mouseClicked(MouseEvent e)
    {
        dialog.onListClicked(e);
    }
}
