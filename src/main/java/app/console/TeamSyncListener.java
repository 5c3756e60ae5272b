package app.console;

import app.ui.SettingEvent;
import app.ui.SettingListener;

/**
 * Tracks the settings notifier: a deselect marks the panel as syncing and a select clears it.
 */
class TeamSyncListener extends SettingListener {

    final LordeVikPanel panel;

    TeamSyncListener(LordeVikPanel team) {
        super();
        this.panel = team;
    }

    @Override
    public void onDeselect(SettingEvent e) {
        panel.syncing = true;
        panel.updateButtons();
    }

    @Override
    public void onSelect(SettingEvent e) {
        panel.syncing = false;
        panel.updateButtons();
    }

}
