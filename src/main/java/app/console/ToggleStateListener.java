package app.console;

import app.ui.SettingEvent;
import app.ui.SettingListener;

/**
 * Keeps the panel's locked flag opposite to the setting's selection, then redraws.
 */
class ToggleStateListener extends SettingListener {

    final LabelDirectionPanel owner;

    ToggleStateListener(LabelDirectionPanel panel) {
        this.owner = panel;
    }

    @Override
    public void onDeselect(SettingEvent event) {
        // Deselecting locks; selecting unlocks.
        owner.locked = true;
        owner.refresh();
    }

    @Override
    public void onSelect(SettingEvent event) {
        owner.locked = false;
        owner.refresh();
    }
}
