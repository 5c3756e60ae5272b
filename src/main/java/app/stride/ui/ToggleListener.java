package app.stride.ui;

import app.ui.SettingEvent;
import app.ui.SettingListener;

/**
 * Disables the layer switches while the tool host is shown, so the layer cannot change under a
 * running tool, and enables them when it is hidden again.
 */
class ToggleListener extends SettingListener {
	final StageWindowPanel owner;

	ToggleListener(StageWindowPanel owner) {
		this.owner = owner;
	}

	@Override
	public void onShown(SettingEvent e) {
		owner.setLayerTogglesEnabled(false);
	}

	@Override
	public void onHidden(SettingEvent e) {
		owner.setLayerTogglesEnabled(true);
	}
}
