/*
 * Forwards every action event it receives to the regroup dialog's onRemove, which deletes the
 * selected pattern.
 */
package app.tool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RegroupRemoveListener implements ActionListener
{
    final RegroupPatternDialog dialog;
    RegroupRemoveListener(RegroupPatternDialog dialog)
    {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e)
    {
        dialog.onRemove(e);
    }
}
