/*
 * Forwards every action event it receives to the regroup dialog's onOk, which sets the accepted
 * flag.
 */
package app.tool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RegroupOkListener implements ActionListener
{
    final RegroupPatternDialog dialog;
    RegroupOkListener(RegroupPatternDialog dialog)
    {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e)
    {
        dialog.onOk(e);
    }
}
