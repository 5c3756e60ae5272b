/*
 * Connects a button to OpenFileDialog's parent-directory handler; the listener keeps only the
 * dialog reference given at construction.
 */
package app.drill2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the action to the dialog's onParentDir.
 */
class ParentDirCommandListener implements ActionListener
{
   final OpenFileDialog target;

   ParentDirCommandListener(OpenFileDialog owner){target=owner;}

    public void actionPerformed(ActionEvent ev)
    {
        target.onParentDir(ev);
    }
}
