package app.mideTor;

import app.track.PageTabButton;
import app.track.TrackAdapter;
import app.track.TrackEvent;

class ProductionSelectionListener extends TrackAdapter {
	 final ProductionPanel panel;
    ProductionSelectionListener(ProductionPanel panel){
        this.panel = panel;
    }
    
    /**
     * Every handler except onPlayheadMoved does nothing while a row update is running, to avoid feeding
     * back into it.
     */
    public void onTabSelected(TrackEvent evt) {
    	if (panel.updatingRow)
    		return;
    	
    	// userData must be a PageTabButton, otherwise the cast throws.
    	PageTabButton page = (PageTabButton) evt.userData;
    	// The combo and the sheet both take the tab's track as their index.
    	panel.tabCombo.setSelectedIndex(page.getTrack());
    	panel.selectSheet(page.getTrack());
    }
    
    public void onRangeSelected(TrackEvent evt) {
    	if (panel.updatingRow)
    		return;
    	
    	panel.selectMarker(evt.getLeftCount());
    	panel.updateRowHeights(panel.table);
    }

    public void onReset(TrackEvent evt) {
    	if (panel.updatingRow)
    		return;
    	panel.tableModel.fireTableDataChanged();
    	panel.updateRowHeights(panel.table);
    }
    
    public void onPlayheadMoved(TrackEvent evt) {
    	panel.showMarker(evt.getLeftCountCopy());
    	panel.updateRowHeights(panel.table);
    }
}
