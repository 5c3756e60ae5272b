package app.drill2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the action to the dialog's onUserDir; the class name does not match the handler it
 * calls.
 */
class ApplyCommandListener implements ActionListener
{
   final OpenFileDialog target;

    ApplyCommandListener(OpenFileDialog owner)
    {
        target=owner;
    }

    public void actionPerformed(ActionEvent ev)
    {
        target.onUserDir(ev);
    }
}
