package app.drill2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the action to the dialog's onLastDir.
 */
class LastDirCommandListener implements ActionListener
{
   final OpenFileDialog target;

   LastDirCommandListener(OpenFileDialog owner){target=owner;}

    public void actionPerformed(ActionEvent ev)
    {
        target.onLastDir(ev);
    }
}// end LastDirCommandListener
