/*
 * Passes every list-selection change to the regroup dialog, which enables Remove only while a row
 * is selected.
 */
package app.tool;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class RegroupSelectionListener implements ListSelectionListener
{
    final RegroupPatternDialog dialog;
    RegroupSelectionListener(RegroupPatternDialog dialog)
    {
        this.dialog = dialog;
    }

    public void valueChanged(ListSelectionEvent e)
    {
        dialog.onSelectionChanged(e);
    }
}
