/*
 * Action listener that passes every event, unchanged, to PurchasePanel.closeWindow.
 */
package app.purchase;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Messages implements ActionListener {
	final PurchasePanel owner;

	Messages(PurchasePanel forOwner) {
		owner = forOwner;
	}


	public void actionPerformed(ActionEvent ev) {
		owner.closeWindow(ev);
	}



}
