/*
 * Forwards every action event it receives to the paste dialog's onOk, which marks the dialog
 * accepted and hides it.
 */
package app.tool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PasteOkListener implements ActionListener
{
    final PasteToolDialog dialog;
    PasteOkListener(PasteToolDialog dialog)
    {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e)
    {
        dialog.onOk(e);
    }
}
