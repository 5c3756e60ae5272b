package app.mideTor;

import app.ui.SettingEvent;
import app.ui.SettingListener;

class EnabledToggleListener extends SettingListener {
	
	final ProductionPanel send;
	
	EnabledToggleListener(ProductionPanel send){
		this.send = send;
	}

	/**
	 * Mirrors the setting's selection in the panel's enabled state.
	 */
	public void onDeselect(SettingEvent evt) {
		send.setEnabled( false );
	}

	public void onSelect(SettingEvent evt) {
		send.setEnabled( true );
	}

}
