package app.visuals;

import app.ui.SettingEvent;
import app.ui.SettingListener;

/**
 * Leaving the visuals tool stores the open tab and removes the facing marker; choosing a tool
 * reloads the tabs.
 */
class ToolViewListener extends SettingListener {

    final VisualsEditorPanel owner;

    ToolViewListener(VisualsEditorPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onDeselect(SettingEvent e) {
        // Leaving stores the open tab through saveSettings.
        owner.saveSettings();
    }

    @Override
    public void onSelect(SettingEvent e) {
        // Selecting only reloads through updateInfoPanel; nothing is stored here.
        owner.updateInfoPanel();
    }
}
