/*
 * Action listener for the first option button that passes each event to selectFirstOption, leaving
 * that option the only one selected.
 */
package app.dialogs3;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SnapFirstOptionListener implements ActionListener
{
    final SnapToEditorDialog dialog;

    SnapFirstOptionListener(SnapToEditorDialog dialog)
    {
        this.dialog = dialog;
    }
    public void actionPerformed(ActionEvent e)
    {
        dialog.selectFirstOption(e);
    }
}
