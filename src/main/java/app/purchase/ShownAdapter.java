/*
 * Calls PurchasePanel.refreshState with the event whenever the component it listens to becomes
 * visible.
 */
package app.purchase;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ShownAdapter extends ComponentAdapter {

	final PurchasePanel owner;

	ShownAdapter(PurchasePanel forOwner) {
		owner = forOwner;
	}

	public void componentShown(ComponentEvent ev) {
		owner.refreshState(ev);
	}


} // end class
