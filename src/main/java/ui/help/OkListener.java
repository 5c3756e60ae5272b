/*
 * Forwards the OK button's action to HelperEditorDialog.onOk, which saves the helper checks and
 * hides the dialog.
 */
package ui.help;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkListener implements ActionListener
{
    final HelperEditorDialog dialog;

    OkListener( HelperEditorDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        dialog.onOk(e);
    }
}

// End of File
