/*
 * Forwards each action event unchanged to the panel's onRefresh and keeps no state of its own.
 */
package app.mideTor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddRowsListener implements ActionListener{

	final ProductionPanel panel ;
	AddRowsListener(ProductionPanel panel){
		this.panel = panel;
	}
	public void actionPerformed(ActionEvent e) {
		panel.onRefresh(e);
		
	}

}
