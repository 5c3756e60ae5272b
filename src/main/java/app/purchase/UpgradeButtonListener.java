/*
 * Sends Upgrade button clicks to UpgradeTypePage.onUpgradeClicked, which opens the activation
 * welcome and hides the purchase dialog.
 */
package app.purchase;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UpgradeButtonListener implements ActionListener {

	final UpgradeTypePage owner;

	 UpgradeButtonListener(UpgradeTypePage forOwner) {
		 owner = forOwner;
	}

	public void actionPerformed(ActionEvent ev) {
		owner.onUpgradeClicked(ev);
	}

}
