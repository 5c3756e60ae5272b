package app.mideTor;

import javax.swing.SwingUtilities;

import app.drill.ClientEvent;
import app.drill.ClientListener;

class ProductionDataListener extends ClientListener {
	 final ProductionPanel send;
    ProductionDataListener(ProductionPanel send){
        this.send = send;
    }

    public void onTaskQueued(ClientEvent ev) {
       send.updateRowHeights(send.table);
    }

    /**
     * Events from other threads are passed on to the event dispatch thread, so the table is only
     * updated there.
     */
    public void onProgressChanged(ClientEvent ev) {
    		
    		  if (!SwingUtilities.isEventDispatchThread()) {
    	            SwingUtilities.invokeLater(() -> onProgressChanged(ev));
    	            return; // Only update from the event dispatch thread
    	        }
    	        send.selectSheet(send.selectedColumn);
    		  
    		// The model is refreshed after the sheet is selected, so the rows shown belong to the
    		// new sheet.
    		send.tableModel.fireTableDataChanged();
    		send.updateRowHeights(send.table);
       
    }

    /**
     * Tabs are rebuilt before the data change is fired.
     */
    public void onRateChanged(ClientEvent ev) {
        send.refreshTabs();
        send.tableModel.fireTableDataChanged();
    }
    
    public void onErrorRaised(ClientEvent ev) {
    	send.tableModel.fireTableDataChanged();
        send.updateRowHeights(send.table);
    }
    
 
}
