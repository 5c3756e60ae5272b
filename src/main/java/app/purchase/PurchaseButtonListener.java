/*
 * Sends Purchase Now clicks on BillingSummaryPage to onContinueClicked, which fires the UserInput
 * property change with btnContinue.
 */
package app.purchase;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PurchaseButtonListener implements ActionListener {

	final BillingSummaryPage owner;

	PurchaseButtonListener(BillingSummaryPage forOwner) {
		owner = forOwner;
	}

	public void actionPerformed(ActionEvent ev) {
		owner.onContinueClicked(ev);
	}


}
