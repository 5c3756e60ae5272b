package app.mideTor;

import app.ui.SettingEvent;
import app.ui.SettingListener;

class EnabledToggleListener extends SettingListener {
	
	final ProductionPanel panel;
	
	EnabledToggleListener(ProductionPanel panel){
		this.panel = panel;
	}

	/**
	 * Mirrors the setting's selection in the panel's enabled state.
	 */
	public void onDeselect(SettingEvent evt) {
		panel.setEnabled( false );
	}

	public void onSelect(SettingEvent evt) {
		panel.setEnabled( true );
	}

}
