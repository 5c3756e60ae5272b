package app.console;

import app.ui.SettingEvent;
import app.ui.SettingListener;

/**
 * Locks the panel while the tool host is shown and unlocks it when hidden, then redraws.
 */
class ToggleStateListener extends SettingListener {

    final LabelDirectionPanel owner;

    ToggleStateListener(LabelDirectionPanel panel) {
        this.owner = panel;
    }

    @Override
    public void onShown(SettingEvent event) {
        // Showing locks; hiding unlocks.
        owner.locked = true;
        owner.refresh();
    }

    @Override
    public void onHidden(SettingEvent event) {
        owner.locked = false;
        owner.refresh();
    }
}
