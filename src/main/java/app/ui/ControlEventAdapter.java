/*
 * Sends setting change events to MatchPanel.handleEvent so the panel's buttons follow the
 * settings; reset events are ignored.
 */
package app.ui;

 class ControlEventAdapter extends SettingListener
{
    final MatchPanel owner;

    ControlEventAdapter(MatchPanel panel)
    {
        super();
        owner = panel;
    }

    @Override public void onChange(SettingEvent aEvent)
    {
        owner.handleEvent(aEvent);
    }

    @Override public void onReset(SettingEvent aEvent) {}
}
