/*
 * Passes each action event to PurchasePanel.firePurchase, unchanged.
 */
package app.purchase;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrimaryActionListener implements ActionListener {

	final PurchasePanel owner;

	PrimaryActionListener(PurchasePanel forOwner) {
		owner = forOwner;
	}


	public void actionPerformed(ActionEvent ev) {
		owner.firePurchase(ev);
	}


}
