/*
 * Routes each action event from the launch button to StartupManager.confirmClose, which asks
 * before closing startup.
 */
package app.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmCloseListener implements ActionListener
{
	final StartupManager owner;

	ConfirmCloseListener(StartupManager owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.confirmClose(e);
	}
}
