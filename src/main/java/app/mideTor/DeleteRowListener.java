/*
 * Holds the panel it was built with and keeps no other state, so each event reaches deleteRow
 * unchanged.
 */
package app.mideTor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends the action to the panel's deleteRow.
 */
class DeleteRowListener implements ActionListener {
	 final ProductionPanel panel;
	    
	    DeleteRowListener(ProductionPanel panel){
	        this.panel = panel;
	    }
	    public void actionPerformed(ActionEvent e) {
	        panel.deleteRow(e);
	    }

}
