/*
 * Routes Exit button action events to UpgradeTypePage.onExitClicked, which hides the host purchase
 * dialog.
 */
package app.purchase;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExitButtonListener implements ActionListener {

	final UpgradeTypePage owner;


	ExitButtonListener(UpgradeTypePage forOwner) {
		owner  = forOwner;
	}


	public void actionPerformed(ActionEvent e) {
		owner.onExitClicked(e);
	}


}
