package app.mideTor;

import app.setup.SettingsEvent;
import app.setup.SettingsListener;

/**
 * Reloads the panel's effects whenever the settings change.
 */
class MideTorRefreshListener extends SettingsListener {
	 final ProductionPanel send;
	    
	 MideTorRefreshListener(ProductionPanel send){
	        this.send = send;
	    }

	    public void onSettingsChanged(SettingsEvent vt) {
	    	send.reloadEffects();
	    }
	    
}
