/*
 * Applies display settings on every settings change: shadows (default on), FPS and stats (default
 * off) are read again, and the HUD is refreshed.
 */
package app.portal;

import app.setup.SettingsEvent;
import app.setup.SettingsListener;

class ViewerSettingsListener extends SettingsListener{

	final RealViewWindow owner;
	ViewerSettingsListener(RealViewWindow owner){
		this.owner = owner;
	}
	@Override
	public void onSettingsChanged(SettingsEvent event){
		// A full view reset happens only for changes in the RealView section.
		if(event.matchesSection("RealView")){
			owner.viewController.requestFullReset();
		}
		owner.viewport.setShadowsEnabled(owner.settings.getDisplayBoolean("PerspectiveUseShadows", true));
        owner.updateHud(owner.currentSetIndex, null, 0);
        owner.viewport.setFpsVisible(owner.settings.getDisplayBoolean("ShowFPS", false));
        owner.viewport.setStatsVisible(owner.settings.getDisplayBoolean("ShowStats", false));
	}
}
