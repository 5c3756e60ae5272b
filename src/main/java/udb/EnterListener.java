/*
 * Routes the Enter button's action events to ActivateDialog2.onEnter, which decides whether to
 * mark the dialog activated and hide it.
 */
package udb;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EnterListener implements ActionListener
{
    private final ActivateDialog2 dialog;

    EnterListener(ActivateDialog2 dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        dialog.onEnter(e);
    }
}
