package app.stride.ui;

import app.setup.SettingsEvent;
import app.setup.SettingsListener;

/**
 * Passes changes of the stored settings to the stage.
 */
class ValueListener extends SettingsListener {
	/**
	 * The stage that receives every settings change this listener hears.
	 */
	final StageWindowPanel owner;

	ValueListener(StageWindowPanel owner) {
		this.owner = owner;
	}

	@Override
	public void onSettingsChanged(SettingsEvent event) {
		// Every settings change goes on to the stage without any filtering here.
		owner.onSettingsChanged(event);
	}
}
