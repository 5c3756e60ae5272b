package app.tool;

import app.ui.SettingEvent;
import app.ui.SettingListener;

/**
 * Hands the tool host's events to the running tool: a changed setting or command from its panel,
 * the panel being hidden, and the host's refresh, which finishes the tool.
 */
class ToolCallbackAdapter extends SettingListener {
    final ToolButton owner;

    ToolCallbackAdapter(ToolButton owner) {
        this.owner = owner;
    }

    @Override
    public void onChange(SettingEvent e) {
        owner.onSettingChanged(e);
    }

    @Override
    public void onHidden(SettingEvent e) {
        owner.onPanelHidden(e);
    }

    @Override
    public void onReset(SettingEvent e) {
        owner.onSettingReset(e);
    }
}
