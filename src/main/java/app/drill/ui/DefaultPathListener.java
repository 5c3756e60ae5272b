/*
 * Resets the dialog to the profile's cast lists folder, which also disables the Default and Submit
 * buttons and reloads the list.
 */
package app.drill.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DefaultPathListener implements ActionListener
{
    final PickCastListDialog dialog;
    
    DefaultPathListener(PickCastListDialog dialog)
    {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e)
    {
        dialog.setDirectory(dialog.controller.getProfile().getCastListsDir());
    }

}
