package app.mideTor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends the selection action to the panel's select handler.
 */
class DeleteRowListener implements ActionListener {
	 final ProductionPanel send;
	    
	    DeleteRowListener(ProductionPanel send){
	        this.send = send;
	    }
	    public void actionPerformed(ActionEvent e) {
	        send.deleteRow(e);
	    }

}
