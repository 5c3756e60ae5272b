package app.portal;

import app.mideTor.ProductionSheetEvent;
import app.mideTor.SheetListener;

/**
 * Updates the HUD with the page number, set entry and tab index from the sheet event on every
 * selection change.
 */
class ViewerSheetListener extends SheetListener {
	
	final RealViewWindow owner;
	ViewerSheetListener(RealViewWindow owner){
		this.owner = owner;
	}
	@Override
	public void onSelectionChanged(ProductionSheetEvent event) {
		owner.updateHud(event.getPageNumber(), event.getEntry(), event.getTabIndex());
	}
}
