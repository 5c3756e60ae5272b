/*
 * Action listener that passes each event to the dialog's onApply, so the apply button snaps
 * performers without closing the dialog.
 */
package app.dialogs3;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SnapApplyListener implements ActionListener
{
    final SnapToEditorDialog dialog;

    SnapApplyListener(SnapToEditorDialog dialog)
    {
        this.dialog = dialog;
    }
    public void actionPerformed(ActionEvent e)
    {
        dialog.onApply(e);
    }
}
