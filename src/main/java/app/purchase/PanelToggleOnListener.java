/*
 * On every action event, calls setPlugInsEnabled(true) and then setPlugInsChecked(false), so
 * checked is cleared even while enabling.
 */
package app.purchase;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelToggleOnListener implements ActionListener {

	final PurchasePanel owner;


	PanelToggleOnListener(PurchasePanel forOwner) {
		owner = forOwner;
	}

	public void actionPerformed(ActionEvent ev) {
		owner.setPlugInsEnabled(true);
		owner.setPlugInsChecked(false);
	}


}
