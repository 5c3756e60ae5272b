/*
 * Action listener that passes each event to the dialog's onCancel, which restores the pending
 * snapshot and hides the dialog.
 */
package app.dialogs3;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SnapCancelListener implements ActionListener
{
    final SnapToEditorDialog dialog;

    SnapCancelListener(SnapToEditorDialog dialog)
    {
        this.dialog = dialog;
    }
    public void actionPerformed(ActionEvent e)
    {
        dialog.onCancel(e);
    }
}
