/*
 * Passes every settings-changed event on to the AutoSaver by asking it to reload its settings, and
 * ignores what the event itself carries.
 */
package app.core;

import app.setup.SettingsEvent;
import app.setup.SettingsListener;

class ActionDoneListener extends SettingsListener
{
    final AutoSaver owner;

    ActionDoneListener(AutoSaver saver)
    {
        super();
        owner = saver;
    }

    @Override public void onSettingsChanged(SettingsEvent event)
    {
        owner.loadSettings();
    }
}
