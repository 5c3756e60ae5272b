/*
 * Routes the Cancel button's action events to ActivateDialog2.onCancel, which clears the activated
 * flag and hides the dialog.
 */
package udb;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener2 implements ActionListener
{
    private final ActivateDialog2 dialog;

    CancelListener2(ActivateDialog2 dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        dialog.onCancel(e);
    }
}
