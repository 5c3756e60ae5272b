/*
 * Forwards OK button clicks to the dialog, which marks the choice confirmed, remembers the folder
 * and hides itself.
 */
package app.drill.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkListener2 implements ActionListener
{
    final PickCastListDialog dialog;
    
    OkListener2(PickCastListDialog dialog)
    {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e)
    {
        dialog.onOk(e);
    }
}
