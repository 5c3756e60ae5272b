/*
 * Action listener for the third option button that passes each event to selectThirdOption, leaving
 * that option the only one selected.
 */
package app.dialogs3;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SnapThirdOptionListener implements ActionListener
{
    final SnapToEditorDialog dialog;

    SnapThirdOptionListener(SnapToEditorDialog dialog)
    {
        this.dialog = dialog;
    }
    public void actionPerformed(ActionEvent e)
    {
        dialog.selectThirdOption(e);
    }
}
