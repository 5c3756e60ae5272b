/*
 * Forwards every action event it receives to the regroup dialog's onAdd, which appends the typed
 * pattern.
 */
package app.tool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RegroupAddListener implements ActionListener
{
    final RegroupPatternDialog dialog;
    RegroupAddListener(RegroupPatternDialog dialog)
    {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e)
    {
        dialog.onAdd(e);
    }
}
