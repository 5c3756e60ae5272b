/*
 * Action listener for the second option button that passes each event to selectSecondOption,
 * leaving that option the only one selected.
 */
package app.dialogs3;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SnapSecondOptionListener implements ActionListener
{
    final SnapToEditorDialog dialog;

    SnapSecondOptionListener(SnapToEditorDialog dialog)
    {
        this.dialog = dialog;
    }
    public void actionPerformed(ActionEvent e)
    {
        dialog.selectSecondOption(e);
    }
}
