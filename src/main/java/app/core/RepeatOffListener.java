/*
 * On each action event, turns off repeating on the AutoSaver's saveSoonTimer and then calls its
 * autoSave.
 */
package app.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RepeatOffListener implements ActionListener
{
    final AutoSaver owner;

    RepeatOffListener(AutoSaver saver)
    {
        owner = saver;
    }

    @Override public void actionPerformed(ActionEvent event)
    {
        owner.saveSoonTimer.setRepeats(false);
        owner.autoSave();
    }
}
