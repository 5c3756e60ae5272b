/*
 * Passes Back button action events to BillingSummaryPage.onBackClicked, which turns them into a
 * UserInput property change.
 */
package app.purchase;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BillingBackButtonListener implements ActionListener {

	final BillingSummaryPage owner;

	BillingBackButtonListener(BillingSummaryPage forOwner) {
		owner = forOwner;
	}


	public void actionPerformed(ActionEvent ev) {
		owner.onBackClicked(ev);
	}


}
