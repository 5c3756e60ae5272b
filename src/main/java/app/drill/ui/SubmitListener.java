/*
 * Forwards Submit clicks to the dialog, which either imports a list through a file picker or
 * copies the named list into the profile folder.
 */
package app.drill.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SubmitListener implements ActionListener
{
    final PickCastListDialog dialog;
    
    SubmitListener(PickCastListDialog dialog)
    {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e)
    {
        dialog.onSubmit(e);
    }
}
