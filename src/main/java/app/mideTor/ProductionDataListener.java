package app.mideTor;

import javax.swing.SwingUtilities;

import app.drill.ClientEvent;
import app.drill.ClientListener;

class ProductionDataListener extends ClientListener {
	 final ProductionPanel panel;
    ProductionDataListener(ProductionPanel panel){
        this.panel = panel;
    }

    public void onDrillLoaded(ClientEvent ev) {
       panel.updateRowHeights(panel.table);
    }

    /**
     * Events from other threads are passed on to the event dispatch thread, so the table is only
     * updated there.
     */
    public void onStepsChanged(ClientEvent ev) {
    		
    		  if (!SwingUtilities.isEventDispatchThread()) {
    	            SwingUtilities.invokeLater(() -> onStepsChanged(ev));
    	            return; // Only update from the event dispatch thread
    	        }
    	        panel.selectSheet(panel.selectedColumn);
    		  
    		// The model is refreshed after the sheet is selected, so the rows shown belong to the
    		// new sheet.
    		panel.tableModel.fireTableDataChanged();
    		panel.updateRowHeights(panel.table);
       
    }

    /**
     * Tabs are rebuilt before the data change is fired.
     */
    public void onSelectionChanged(ClientEvent ev) {
        panel.refreshTabs();
        panel.tableModel.fireTableDataChanged();
    }
    
    public void onSymbolsChanged(ClientEvent ev) {
    	panel.tableModel.fireTableDataChanged();
        panel.updateRowHeights(panel.table);
    }
    
 
}
