package app.console;

import app.ui.SettingEvent;
import app.ui.SettingListener;

/**
 * Tracks the settings notifier: showing it marks the panel as syncing and hiding it clears that.
 */
class TeamSyncListener extends SettingListener {

    final LordeVikPanel panel;

    TeamSyncListener(LordeVikPanel team) {
        super();
        this.panel = team;
    }

    @Override
    public void onShown(SettingEvent e) {
        panel.syncing = true;
        panel.updateButtons();
    }

    @Override
    public void onHidden(SettingEvent e) {
        panel.syncing = false;
        panel.updateButtons();
    }

}
