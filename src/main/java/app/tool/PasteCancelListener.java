/*
 * Forwards every action event it receives to the paste dialog's onCancel, which restores the saved
 * checkbox states.
 */
package app.tool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PasteCancelListener implements ActionListener
{
    final PasteToolDialog dialog;
    PasteCancelListener(PasteToolDialog dialog)
    {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e)
    {
        dialog.onCancel(e);
    }
}
