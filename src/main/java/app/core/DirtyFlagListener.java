/*
 * On each action event it receives, sets the owning AutoSaver's dirty flag to true; nothing in
 * this listener ever clears it.
 */
package app.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DirtyFlagListener implements ActionListener
{
    final AutoSaver owner;

    DirtyFlagListener(AutoSaver saver)
    {
        owner = saver;
    }

    @Override public void actionPerformed(ActionEvent event)
    {
        owner.dirty = true;
    }
}
