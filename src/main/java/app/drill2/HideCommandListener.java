package app.drill2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the action to the dialog's onParentDir, whatever the class name suggests.
 */
class HideCommandListener implements ActionListener
{
   final OpenFileDialog target;

   HideCommandListener(OpenFileDialog owner){target=owner;}

    public void actionPerformed(ActionEvent ev)
    {
        target.onParentDir(ev);
    }
}
