/*
 * Forwards the close button's action to HelperEditorDialog.onClose, which hides the dialog without
 * saving.
 */
package ui.help;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseListener implements ActionListener
{
    final HelperEditorDialog dialog;

    CloseListener( HelperEditorDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        dialog.onClose(e);
    }
}

// End of File
