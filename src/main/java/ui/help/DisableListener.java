/*
 * Forwards the disable button's action to HelperEditorDialog.onDisable, which unchecks every
 * helper in the list.
 */
package ui.help;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DisableListener implements ActionListener
{
    final HelperEditorDialog dialog;

    DisableListener( HelperEditorDialog dialog )
    {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        dialog.onDisable(e);
    }
}

// End of File
