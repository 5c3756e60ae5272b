/*
 * Hides the StartupManager dialog when fired; the close timer uses it after startup finishes.
 */
package app.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogHideListener implements ActionListener
{
	final StartupManager owner;

	DialogHideListener(StartupManager owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.setVisible(false);
	}
}
