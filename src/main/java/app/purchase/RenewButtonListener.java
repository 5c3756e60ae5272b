/*
 * Routes Renew button clicks to UpgradeTypePage.onRenewClicked, which fires a UserChoice property
 * change naming upgradePanel.
 */
package app.purchase;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RenewButtonListener implements ActionListener {

	final UpgradeTypePage owner;

	RenewButtonListener(UpgradeTypePage forOwner) {
		owner = forOwner;
	}


	public void actionPerformed(ActionEvent ev) {
		owner.onRenewClicked(ev);
	}

}
