/*
 * Logs the event name Serif with the text tool panel's host on each action, ignoring the event.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SerifListener implements ActionListener {
	final TextToolPanel panel;

	SerifListener(TextToolPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.host.logEvent("Serif"); //$NON-NLS-1$
	}
}
