/*
 * On every action event, calls setPlugInsEnabled(false) and then setPlugInsChecked(false) on its
 * PurchasePanel.
 */
package app.purchase;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelToggleOffListener implements ActionListener {

	final PurchasePanel owner;


	PanelToggleOffListener(PurchasePanel forOwner) {
		owner = forOwner;
	}


	public void actionPerformed(ActionEvent ev) {
		owner.setPlugInsEnabled(false);
		owner.setPlugInsChecked(false);
	}


}
