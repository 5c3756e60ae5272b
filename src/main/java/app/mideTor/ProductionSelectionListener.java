package app.mideTor;

import app.track.PageTabButton;
import app.track.TrackAdapter;
import app.track.TrackEvent;

class ProductionSelectionListener extends TrackAdapter {
	 final ProductionPanel send;
    ProductionSelectionListener(ProductionPanel send){
        this.send = send;
    }
    
    /**
     * Every handler except onClose does nothing while a row update is running, to avoid feeding
     * back into it.
     */
    public void onEnable(TrackEvent evt) {
    	if (send.updatingRow)
    		return;
    	
    	// userData must be a PageTabButton, otherwise the cast throws.
    	PageTabButton page = (PageTabButton) evt.userData;
    	// The combo and the sheet both take the page number as their index.
    	send.tabCombo.setSelectedIndex(page.getPageNumber());
    	send.selectSheet(page.getPageNumber());
    }
    
    public void onOpen(TrackEvent evt) {
    	if (send.updatingRow)
    		return;
    	
    	send.selectMarker(evt.getLeftCount());
    	send.updateRowHeights(send.table);
    }

    public void onReset(TrackEvent evt) {
    	if (send.updatingRow)
    		return;
    	send.tableModel.fireTableDataChanged();
    	send.updateRowHeights(send.table);
    }
    
    public void onClose(TrackEvent evt) {
    	send.showMarker(evt.getLeftCountCopy());
    	send.updateRowHeights(send.table);
    }
}
