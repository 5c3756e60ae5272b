/*
 * After each key release in the group name field, asks GroupInstallPage to re-evaluate whether
 * Continue is enabled.
 */
package app.purchase;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class GroupNameKeyListener extends KeyAdapter {

	final GroupInstallPage owner;

	GroupNameKeyListener(GroupInstallPage forOwner) {
		owner = forOwner;
	}

	public void keyReleased(KeyEvent ev) {
		owner.updateContinueState();
	}


}
