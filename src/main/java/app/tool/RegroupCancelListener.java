/*
 * Forwards every action event it receives to the regroup dialog's onCancel, which clears the
 * accepted flag and hides it.
 */
package app.tool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RegroupCancelListener implements ActionListener
{
    final RegroupPatternDialog dialog;
    RegroupCancelListener(RegroupPatternDialog dialog)
    {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e)
    {
        dialog.onCancel(e);
    }
}
