/*
 * Hands action events from GroupInstallPage's Continue button to onContinueClicked, which fires
 * the UserInput btnContinue property change.
 */
package app.purchase;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ContinueButtonListener implements ActionListener {

	final GroupInstallPage owner;

	ContinueButtonListener(GroupInstallPage forOwner) {
		owner = forOwner;
	}


	public void actionPerformed(ActionEvent ev) {
		owner.onContinueClicked(ev);
	}


}
