/*
 * Runs StartupManager.startCopy when the continue button fires, starting the copy queue.
 */
package app.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StartCopyListener implements ActionListener
{
	final StartupManager owner;

	StartCopyListener(StartupManager owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.startCopy(e);
	}
}
