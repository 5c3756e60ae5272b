/*
 * Reloads the panel's effects whenever settings change; the event itself is not read.
 */
package app.mideTor;

import app.setup.SettingsEvent;
import app.setup.SettingsListener;

class MideTorRefreshListener extends SettingsListener {
	 final ProductionPanel panel;
	    
	 MideTorRefreshListener(ProductionPanel panel){
	        this.panel = panel;
	    }

	    public void onSettingsChanged(SettingsEvent vt) {
	    	panel.reloadEffects();
	    }
	    
}
