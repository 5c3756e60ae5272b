/*
 * Forwards Cancel button clicks to the dialog, which clears its confirmed flag and hides itself.
 */
package app.drill.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener2 implements ActionListener
{
    final PickCastListDialog dialog;
    
    CancelListener2(PickCastListDialog dialog)
    {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e)
    {
        dialog.onCancel(e);
    }
}
