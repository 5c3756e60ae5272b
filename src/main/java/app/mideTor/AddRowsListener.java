package app.mideTor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends every action of this source to the panel's shared handler.
 */
class AddRowsListener implements ActionListener{

	final ProductionPanel send ;
	AddRowsListener(ProductionPanel send){
		this.send = send;
	}
	public void actionPerformed(ActionEvent e) {
		send.onRefresh(e);
		
	}

}
