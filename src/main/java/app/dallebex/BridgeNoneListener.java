/*
 * Logs the event name BridgeNone with the spotlight panel's editor on each action, ignoring the
 * event's contents.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BridgeNoneListener implements ActionListener {
	final SpotlightToolPanel panel;

	BridgeNoneListener(SpotlightToolPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.editor.logEvent("BridgeNone"); //$NON-NLS-1$
	}
}
