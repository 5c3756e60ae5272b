/*
 * Logs the event name Reset with the track panel's editor on each action, ignoring the event's
 * contents.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetListener5 implements ActionListener {
	final CurvedPathToolPanel panel;

	ResetListener5(CurvedPathToolPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.editor.logEvent("Reset"); //$NON-NLS-1$
	}
}
