/*
 * Forwards the enable button's action to HelperEditorDialog.onEnable, which checks every helper in
 * the list.
 */
package ui.help;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EnableListener implements ActionListener
{
    final HelperEditorDialog dialog;

    EnableListener( HelperEditorDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        dialog.onEnable(e);
    }
}

// End of File
