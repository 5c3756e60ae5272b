/*
 * Connects a button to OpenFileDialog's start-directory handler, holding nothing but the dialog
 * reference supplied when it is built.
 */
package app.drill2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the action to the dialog's onStartDir.
 */
class StartDirCommandListener implements ActionListener
{
   final OpenFileDialog target;
     StartDirCommandListener(OpenFileDialog owner){target=owner;}

    public void actionPerformed(ActionEvent ev)
    {
        target.onStartDir(ev);
    }
}
