package app.visuals;

import app.ui.SettingEvent;
import app.ui.SettingListener;

/**
 * Showing the tool host stores the open tab and removes the facing marker; hiding it reloads the
 * tabs.
 */
class ToolViewListener extends SettingListener {

    final VisualsEditorPanel owner;

    ToolViewListener(VisualsEditorPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onShown(SettingEvent e) {
        owner.saveSettings();
    }

    @Override
    public void onHidden(SettingEvent e) {
        owner.updateInfoPanel();
    }
}
