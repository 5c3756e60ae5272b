/*
 * Calls BillingSummaryPage.onShown on every componentShown event, so billing and shipping text is
 * refilled each time the page appears.
 */
package app.purchase;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class BillingShownAdapter extends ComponentAdapter {

	final BillingSummaryPage owner;

	BillingShownAdapter(BillingSummaryPage forOwner) {
		owner = forOwner;
	}


	public void componentShown(ComponentEvent e) {
		owner.onShown(e);
	}


}
