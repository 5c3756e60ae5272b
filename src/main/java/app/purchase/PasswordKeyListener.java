/*
 * Re-runs GroupInstallPage.updateContinueState after every key release in the password field.
 */
package app.purchase;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class PasswordKeyListener extends KeyAdapter {
	final GroupInstallPage owner;

	PasswordKeyListener(GroupInstallPage forOwner) {
		owner = forOwner;
	}


	public void keyReleased(KeyEvent ev) {
		owner.updateContinueState();
	}


}
