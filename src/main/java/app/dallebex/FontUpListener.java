/*
 * Logs the event name Font Up with the text tool panel's host on each action.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FontUpListener implements ActionListener {
	final TextToolPanel panel;

	FontUpListener(TextToolPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.host.logEvent("Font Up"); //$NON-NLS-1$
	}
}
