/*
 * Forwards the accept button's action to HelperEditorDialog.onAccept, which checks the selected
 * helper and refreshes the buttons.
 */
package ui.help;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AcceptListener implements ActionListener
{
    final HelperEditorDialog dialog;

    AcceptListener( HelperEditorDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        dialog.onAccept(e);
    }
}

// End of File
