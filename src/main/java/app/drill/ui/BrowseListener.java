/*
 * Forwards clicks on the Browse button to the dialog, which opens a file picker and switches to
 * the chosen file's folder.
 */
package app.drill.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BrowseListener implements ActionListener
{
    final PickCastListDialog dialog;
    
    BrowseListener(PickCastListDialog dialog)
    {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e)
    {
        dialog.onBrowse(e);
    }
}
