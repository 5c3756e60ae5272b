package app.mideTor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends the selection action to the panel's select handler.
 */
class ProductionActionListener implements ActionListener {
	 final ProductionPanel send;
	    
	    ProductionActionListener(ProductionPanel send){
	        this.send = send;
	    }
	    public void actionPerformed(ActionEvent e) {
	        send.deleteRow(e);
	    }

}
