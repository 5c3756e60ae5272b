package app.portal;

import app.mideTor.ControlBar;
import app.mideTor.SheetListener;

/**
 * Updates the HUD with the set, result and view index from the control bar on every selection
 * change.
 */
class ViewerSheetListener extends SheetListener {
	
	final RealViewWindow owner;
	ViewerSheetListener(RealViewWindow owner){
		this.owner = owner;
	}
	@Override
	public void onSelectionChanged(ControlBar bar) {
		owner.updateHud(bar.getSetIndex(), bar.getResult(), bar.getViewIndex());
	}
}
