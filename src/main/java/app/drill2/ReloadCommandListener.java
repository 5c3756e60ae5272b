package app.drill2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the action to the dialog's onRootDir; the class name does not match the handler it
 * calls.
 */
class ReloadCommandListener implements ActionListener
{
   final OpenFileDialog target;
   ReloadCommandListener(OpenFileDialog owner){target=owner;}

    public void actionPerformed(ActionEvent ev)
    {
        target.onRootDir(ev);
    }
}
