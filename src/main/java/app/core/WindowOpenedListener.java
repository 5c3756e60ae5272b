/*
 * Calls StartupManager.onOpened when the dialog first opens, which starts copying or offers
 * migration.
 */
package app.core;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowOpenedListener extends WindowAdapter
{
	final StartupManager owner;

	WindowOpenedListener(StartupManager owner) {
		this.owner = owner;
	}

	public void windowOpened(WindowEvent e) {
		owner.onOpened(e);
	}
}
