/*
 * Logs the event name Font Down, space included, with the text tool panel's host on each action.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FontDownListener implements ActionListener {
	final TextToolPanel panel;

	FontDownListener(TextToolPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.host.logEvent("Font Down"); //$NON-NLS-1$
	}
}
