/*
 * Action listener that passes each event to the dialog's onConfirm, which snaps, saves the
 * location, commits and hides.
 */
package app.dialogs3;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SnapConfirmListener implements ActionListener
{
    final SnapToEditorDialog dialog;

    SnapConfirmListener(SnapToEditorDialog dialog)
    {
        this.dialog = dialog;
    }
    public void actionPerformed(ActionEvent e)
    {
        dialog.onConfirm(e);
    }
}
