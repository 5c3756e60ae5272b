/*
 * Logs the event name Transparent with the text tool panel's host on each action, ignoring the
 * event.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TransparentListener implements ActionListener {
	final TextToolPanel panel;

	TransparentListener(TextToolPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.host.logEvent("Transparent"); //$NON-NLS-1$
	}
}
