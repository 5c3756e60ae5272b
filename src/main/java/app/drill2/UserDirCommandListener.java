/*
 * Connects a button to OpenFileDialog's user-directory handler, holding nothing but the dialog
 * reference supplied when it is built.
 */
package app.drill2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the action to the dialog's onUserDir.
 */
class UserDirCommandListener implements ActionListener
{
   final OpenFileDialog target;

    UserDirCommandListener(OpenFileDialog owner)
    {
        target=owner;
    }

    public void actionPerformed(ActionEvent ev)
    {
        target.onUserDir(ev);
    }
}
