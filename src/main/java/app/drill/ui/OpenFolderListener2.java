/*
 * Forwards Open Folder clicks to the dialog, which opens the profile's cast lists folder outside
 * the application.
 */
package app.drill.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenFolderListener2 implements ActionListener
{
    final PickCastListDialog dialog;
    
    OpenFolderListener2(PickCastListDialog dialog)
    {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e)
    {
        dialog.onOpenFolder(e);
    }
}
