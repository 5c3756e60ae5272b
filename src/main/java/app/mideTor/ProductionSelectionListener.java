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
    	ProductionPanel.selectSheet(send, page.getPageNumber());
    }
    
    public void onOpen(TrackEvent evt) {
    	if (send.updatingRow)
    		return;
    	
    	ProductionPanel.applyLeftCount(send, evt.getLeftCount());
    	send.refreshTable(send.table);
    }

    public void onReset(TrackEvent evt) {
    	if (send.updatingRow)
    		return;
    	send.tableModel.fireTableDataChanged();
    	send.refreshTable(send.table);
    }
    
    public void onClose(TrackEvent evt) {
    	ProductionPanel.applyLeftCountCopy(send, evt.getLeftCountCopy());
    	send.refreshTable(send.table);
    }
}
