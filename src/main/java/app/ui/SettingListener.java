package app.ui;

import java.util.EventListener;

/**
 * SettingListener receives SettingEvent objects for changed setting values.  All handlers
 * do nothing by default.
 */
public class SettingListener implements EventListener
{
    /**
     * Subclasses override only the handlers they need; the base methods ignore the event.
     */
    public void onHidden(SettingEvent e)
    { }

    public void onShown(SettingEvent e)
    { }

    public void onChange(SettingEvent e)
    {   }

    public void onReset(SettingEvent e)
    { }
}
