package app.mideTor;

import app.ui.SettingEvent;
import app.ui.SettingListener;

class EnabledToggleListener extends SettingListener {
	
	final ProductionPanel panel;
	
	EnabledToggleListener(ProductionPanel panel){
		this.panel = panel;
	}

	/**
	 * Disables the panel while the tool host is shown and enables it when hidden.
	 */
	public void onShown(SettingEvent evt) {
		panel.setEnabled( false );
	}

	public void onHidden(SettingEvent evt) {
		panel.setEnabled( true );
	}

}
