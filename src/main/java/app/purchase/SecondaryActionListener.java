/*
 * Forwards every action event to PurchasePanel.showUpdateDialog, passing the event along
 * unchanged.
 */
package app.purchase;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SecondaryActionListener implements ActionListener {

	final PurchasePanel owner;

	SecondaryActionListener(PurchasePanel forOwner) {
		owner = forOwner;
	}

	public void actionPerformed(ActionEvent ev) {
		owner.showUpdateDialog(ev);
	}


}
