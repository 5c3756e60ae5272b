/*
 * Forwards list selection changes to the dialog, which enables OK only while an entry is selected
 * and copies its name into the name field.
 */
package app.drill.ui;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionListener2 implements ListSelectionListener
{
    final PickCastListDialog dialog;
    
    SelectionListener2(PickCastListDialog dialog)
    {
        this.dialog = dialog;
    }

    public void valueChanged(ListSelectionEvent e)
    {
        dialog.onSelectionChanged(e);
    }
}
